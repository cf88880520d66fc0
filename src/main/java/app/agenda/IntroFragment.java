/*
 * Displays one block of description text whose content and color come from the fragment arguments.
 * A factory method packs the text, and optionally a flag, into a Bundle. initView reads them after
 * the layout is inflated and falls back to a string resource when no arguments or no text were
 * supplied. The flag switches the text to a resource color.
 */
package app.agenda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseFragment;

import com.calvolio.meeting.R;

public class IntroFragment extends BaseFragment {

    public TextView introText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meeting_intro;
    }

    @Override
    public void initView(View view) {
        String desc = getString(R.string.empty_trans);
        boolean intro = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            desc = bundle.getString("desc", getString(R.string.empty_trans));
            intro = bundle.getBoolean("intro", false);
        }
        introText = view.findViewById(R.id.tv_intro);
        setIntroText(desc);

        if (intro) {
            introText.setTextColor(getResources().getColor(R.color.c_B0B8C7));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public static IntroFragment newInstance(String desc) {
        IntroFragment fragment = new IntroFragment();
        Bundle arg = new Bundle();
        arg.putString("desc", desc);
        fragment.setArguments(arg);

        return fragment;
    }

    public static IntroFragment newInstanceWithIntro(String desc, boolean intro) {
        IntroFragment fragment = new IntroFragment();
        Bundle arg = new Bundle();
        arg.putString("desc", desc);
        arg.putBoolean("intro", intro);
        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Null or empty text is ignored, so the view keeps what it already shows. Only usable after
     * initView has assigned introText, and it can be called again later to replace the text.
     */
    public void setIntroText(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            introText.setText(desc);
        }
    }
}
