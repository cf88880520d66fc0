/*
 * Shows the service language of one interpretation channel as read-only text. newInstance stores
 * the config in the fragment's arguments under "spConf", and onCreateView reads it back from
 * there. Because fragment arguments are kept when the system recreates a fragment, the text can be
 * rebuilt after recreation.
 */
package com.calvolio.org.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvolio.corelib.entity.businessMeeting.BMSpConfRsp;
import com.calvolio.org.R;

/**
 * Read-only interpretation row of a meeting that has started (BMTransInfoShowActivity): the
 * service language of one interpretation channel; the editable variant is TransFromFragment.
 */
public class TransFromShowFragment extends Fragment {

    public static TransFromShowFragment newInstance(BMSpConfRsp spConf) {
        TransFromShowFragment fragment = new TransFromShowFragment();
        Bundle args = new Bundle();
        // The config must be Serializable to travel in the arguments bundle, and the key must
        // match the one read in onCreateView.
        args.putSerializable("spConf", spConf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trans_from_show, container, false);
        BMSpConfRsp spConf = getArguments() == null ? null : (BMSpConfRsp) getArguments().getSerializable("spConf");
        TextView lngText = view.findViewById(R.id.tv_lng);
        // With no arguments, a null config or no language, the text view keeps whatever its layout
        // sets.
        if (spConf != null && spConf.spTransServiceLanguages != null) {
            lngText.setText(spConf.spTransServiceLanguages.display);
        }
        return view;
    }
}
