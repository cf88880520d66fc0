/*
 * Builds the dialog through newInstance, which stores the title and text as fragment arguments so
 * they survive the fragment being recreated; onCreateView reads them back and the confirm button
 * dismisses the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calvolio.user.R;

/**
 * Shows a title and a text list (service languages, issuers of a language card) with a close
 * button. Used by LngPageDetailActivity and LngPageDetailBuyActivity.
 */
public class TransFromListDialog extends DialogFragment {

    /**
     * Use this rather than the constructor: onCreateView takes its texts only from the arguments.
     */
    public static TransFromListDialog newInstance(String title, String text) {
        TransFromListDialog dialog = new TransFromListDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_dialog_trans_from_list, container, false);
        Bundle args = getArguments();
        // Without arguments, both text views keep what the layout gives them.
        if (args != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("title"));
            ((TextView) view.findViewById(R.id.tv_text)).setText(args.getString("text"));
        }
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
