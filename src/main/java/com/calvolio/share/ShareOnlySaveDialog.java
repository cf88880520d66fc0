/*
 * Shows the same bottom sheet as ShareDialog, but with a single entry whose label and reported id
 * depend on two flags. newInstance stores the flags in the fragment arguments and onAttach reads
 * them back, so they are still present after recreation. A tap reaches onClick, which passes 21,
 * 30 or 20 to the listener and then dismisses. onResume applies the bottom window layout again
 * each time the sheet becomes visible.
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

public class ShareOnlySaveDialog extends BaseDialog {

    /**
     * If both flags are true, saveToAlbum takes precedence: the entry shows the album icon and
     * reports 21.
     */
    public boolean saveToAlbum = false;
    public boolean copyLink = false;

    /**
     * A plain field, so it is lost on recreation.
     */
    public OnShareListener listener;

    /**
     * 用户点击分享平台时回调，传入对应的平台编号
     */
    public interface OnShareListener {
        /**
         * Only 20, 21 or 30 come from this dialog, always without extra arguments.
         */
        void onShare(int platformId, String... arg);
    }

    public static ShareOnlySaveDialog newInstance(boolean saveToAlbum, boolean copyLink) {
        ShareOnlySaveDialog instance = new ShareOnlySaveDialog();
        Bundle args = new Bundle();
        args.putBoolean("saveToAlbum", saveToAlbum);
        // The key "copy" must stay equal to the one read in onAttach.
        args.putBoolean("copy", copyLink);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_only_save;
    }

    @Override
    public void initViews(View view) {
        // With neither flag set, the entry keeps the layout's defaults and a tap reports 20.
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
                // Outside taps close the sheet; this is set again on every resume.
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Full width and content height at the bottom edge, with the decor padding removed
                // so the layout reaches the sides of the screen.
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
        // Null arguments leave both flags false, which selects id 20.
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

    // 平台编号: 20 二维码图片, 21 保存到相册, 30 复制链接
    @OnClick({R.id.share_qr_code})
    public void onClick(View view) {
        // Only share_qr_code is bound, so any other id skips the switch and just dismisses.
        switch (view.getId()) {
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

        // Closes the sheet after the tap, whether or not a listener was set.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyBottomWindow();
    }

    /**
     * Call before show; a later call replaces the earlier listener.
     */
    public void setClickListener(OnShareListener listener) {
        this.listener = listener;
    }

}
