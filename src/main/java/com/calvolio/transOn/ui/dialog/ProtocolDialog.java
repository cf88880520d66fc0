/*
 * Shows the policy text with two tappable links, one opening the user terms and one opening the
 * privacy policy in an external viewer. The Cancel and Confirm buttons are forwarded to an
 * optional OnProtocolListener. Confirm records the privacy-policy grant through ShareUtils before
 * the listener is told.
 */
package com.calvolio.transOn.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.share.ShareUtils;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.calvolio.transOn.R;

/**
 * Protocol Dialog
 */
public class ProtocolDialog extends BaseDialog {

    @BindView(R.id.dialog_desc)
    public TextView descText;

    public OnProtocolListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    public void initViews(View view) {
        descText.setText(buildAgreementText());
        // Without LinkMovementMethod, taps on the ClickableSpans in this TextView are not
        // delivered.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.dialog_cancel, R.id.dialog_confirm})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.dialog_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_confirm:

                // The grant is recorded even when no listener is set, and always before onConfirm
                // runs.
                ShareUtils.submitPrivacyPolicyGrant();

                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    /**
     * 构建协议
     *
     * @return string
     */
    public final SpannableString buildAgreementText() {

        View.OnClickListener userListener = view -> openUserTerms(view);
        View.OnClickListener proListener = view -> openPrivacyPolicy(view);
        // Each array holds one document's title in several languages, and whichever title appears
        // in the localized policy_desc_1 text receives the span. If several titles match, the last
        // one in array order wins, using its first occurrence. If none match, both offsets stay 0.
        // Example: in "Read Terms of Service and Privacy Policy", "Terms of Service" starts at 5
        // and is 16 long, which gives 5..21.
        String[] userKits = {"《用户协议》", "Terms of Service", "이용약관", "利用規約", "Términos de Servicio", "Nutzungsbedingungen",
                "conditions de service", "использования"};
        String[] proKits = {"《隐私条款》", "Privacy Policy", "개인정보 취급방침", "プライバシーポリシー",
                "Política de Privacidad", "Datenschutzrichtlinien", "politique de confidentialité", "конфиденциальности"};

        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.policy_desc_1));

        int fristStart = 0;
        int firstEnd = 0;
        for (String kit : userKits) {
            if (sb.toString().contains(kit)) {
                fristStart = sb.toString().indexOf(kit);
                firstEnd = fristStart + kit.length();
            }
        }
        int secondStart = 0;
        int secondEnd = 0;
        for (String kit : proKits) {
            if (sb.toString().contains(kit)) {
                secondStart = sb.toString().indexOf(kit);
                secondEnd = secondStart + kit.length();
            }
        }

        // The offsets were measured on an earlier read of the same resource, so they line up with
        // this fresh copy.
        SpannableString spannableString = new SpannableString(getString(R.string.policy_desc_1));
        spannableString.setSpan(new ClickableLinkSpan(userListener), fristStart, firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableLinkSpan(proListener), secondStart, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * open User terms
     */
    private void openUserTerms(View v) {
        String url = "https://www.app.example/privacyPolicy/userTerms.html";
        openUrl(url);
    }


    /**
     * open Privacy Policy
     */
    private void openPrivacyPolicy(View view) {
        String url = "https://www.app.example/privacyPolicy/privacyPolicy.html";
        openUrl(url);
    }

    /**
     * Open URL
     */
    public final void openUrl(String url) {

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    /**
     * The listener may stay null, and both button paths check for that before calling it.
     */
    public void setOnProtocolListener(OnProtocolListener mListener) {
        listener = mListener;
    }

    /**
     * Protocol Listener
     */
    public interface OnProtocolListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Delegates the tap to the wrapped listener. It draws the link in the theme color without an
     * underline.
     */
    public class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

        public final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(activity.getResources().getColor(R.color.theme_color));
            ds.setUnderlineText(false);
        }
    }

}
