/*
 * Shows a share sheet pinned to the bottom of the screen and turns a tap into a numeric platform
 * id for a registered listener. Two flags set the third entry's label and the id it reports.
 * newInstance stores them in the fragment arguments and onAttach reads them back, so they survive
 * recreation. Clicks reach onClick, which reports the id and then dismisses the sheet. The
 * listener is only a field, so it must be set before the dialog is shown.
 */
package com.calvolio.share;

import com.calvolio.transOn.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.BaseDialog;

import butterknife.OnClick;

public class ShareDialog extends BaseDialog {

    /**
     * When both flags are true, saveToAlbum wins in initViews and in onClick alike, so (true,
     * true) behaves as (true, false).
     */
    public boolean saveToAlbum = false;
    public boolean copyLink = false;

    /**
     * Not kept in the arguments or in saved state; while it is null, a tap only dismisses the
     * sheet.
     */
    public OnShareListener listener;

    /**
     * 用户点击分享平台时回调，传入对应的平台编号
     */
    public interface OnShareListener {
        /**
         * In this dialog platformId is 2, 5, 20, 21 or 30, and no extra arguments are passed, so
         * arg arrives as an empty array.
         */
        void onShare(int platformId, String... arg);
    }

    public static ShareDialog newInstance(boolean saveToAlbum, boolean copyLink) {
        ShareDialog instance = new ShareDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read in onAttach; a mismatch makes that flag silently
        // fall back to false.
        args.putBoolean("saveToAlbum", saveToAlbum);
        args.putBoolean("copy", copyLink);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void initViews(View view) {
        // With neither flag set, the third entry keeps the layout's own text and icon, and onClick
        // reports 20 for it.
        if (saveToAlbum) {
            TextView tv = view.findViewById(R.id.tv_third);
            tv.setText(getString(R.string.save_to_album));
            ImageView iv = view.findViewById(R.id.iv_third);
            iv.setImageResource(R.drawable.ic_save_album);
        } else if (copyLink) {
            TextView tv = view.findViewById(R.id.tv_third);
            tv.setText(getString(R.string.copy_link));
            ImageView iv = view.findViewById(R.id.iv_third);
            iv.setImageResource(R.drawable.ic_copy_link);
        }
    }

    /**
     * 设置对话框从底部弹出的窗口样式
     */
    public final void applyBottomWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                // BOTTOM gravity, full width, content height and zero decor padding together give
                // a strip that hugs the bottom edge of the screen.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            saveToAlbum = args.getBoolean("saveToAlbum", false);
            copyLink = args.getBoolean("copy", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is not kept across recreation, so a restored dialog closes.
        if (savedInstanceState != null && listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    // 平台编号: 2 微信, 5 朋友圈, 20 二维码图片, 21 保存到相册, 30 复制链接
    @OnClick({R.id.share_friends, R.id.share_wechat, R.id.share_qr_code})
    public void onClick(View view) {
        // For share_qr_code the id follows the same precedence as initViews; for example,
        // saveToAlbum false with copyLink true reports 30.
        switch (view.getId()) {
            case R.id.share_friends:
                if (listener != null) {
                    listener.onShare(5);
                }
                break;
            case R.id.share_wechat:
                if (listener != null) {
                    listener.onShare(2);
                }
                break;
            case R.id.share_qr_code:
                if (listener != null) {
                    if (saveToAlbum) {
                        listener.onShare(21);
                    } else if (copyLink) {
                        listener.onShare(30);
                    } else {
                        listener.onShare(20);
                    }
                }
                break;
        }

        // Reached after every click, even when no listener is set, so the sheet always closes
        // after one tap.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bottom layout and its animation are applied again whenever
        // the dialog returns to the foreground.
        applyBottomWindow();
    }

    public void setClickListener(OnShareListener listener) {
        this.listener = listener;
    }

}
