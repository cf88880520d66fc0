/*
 * Bottom-anchored share dialog with three buttons that report a share code to a listener: 5 for
 * Moments, 2 for WeChat, 20 for the QR code. A click is reported to the listener, if one is set,
 * and the dialog then dismisses itself. newInstance stores the type in the fragment arguments. The
 * window layout and animation are applied on every resume. ShareDialog_ViewBinding wires the
 * clicks to onClick.
 */
package com.calvolio.transOn.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import base.BaseDialog;
import com.calvolio.transOn.R;

public class ShareDialog extends BaseDialog {
    private OnClickListener shareListener;

    /**
     * Putting the type in the arguments keeps it when the system recreates the fragment, unlike
     * the listener.
     */
    public static ShareDialog newInstance(String type) {
        ShareDialog fragment = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            getArguments().getString("type");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is not kept across recreation, so a restored dialog closes.
        if (savedInstanceState != null && shareListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog's window exists by onResume, so styling is done here and repeated on every
        // resume.
        initDialog();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);// 手动设置外部可以被点击
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;// 设置对话框显示位置
                // Full width with height that fits its content, anchored to the bottom, so it
                // shows as a bottom sheet.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                // Replaces the transparent background set above with a default ColorDrawable,
                // whose color is 0, which is also fully transparent.
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @OnClick({R.id.share_friends, R.id.share_wechat, R.id.share_qr_code})
    public void onClick(View view) {
        // Maps each button to its share code. Without a listener the click only closes the dialog.
        switch (view.getId()) {
            case R.id.share_friends:
                if (shareListener != null) {
                    shareListener.setOnOKClickListener(5);
                }
                break;
            case R.id.share_wechat:
                if (shareListener != null) {
                    shareListener.setOnOKClickListener(2);
                }
                break;
            case R.id.share_qr_code:
                if (shareListener != null) {
                    shareListener.setOnOKClickListener(20);
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids the switch does not handle.
        dismiss();
    }

    /**
     * Set after newInstance and before show. It is not kept in the arguments, so a dialog
     * recreated by the system closes.
     */
    public void setClickListener(OnClickListener listener) {
        this.shareListener = listener;
    }

    /**
     * Receives the chosen code. This dialog passes no childCode values.
     */
    public interface OnClickListener {
        void setOnOKClickListener(int code, String... childCode);
    }
}
