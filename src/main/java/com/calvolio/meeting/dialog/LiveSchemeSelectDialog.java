/*
 * Bottom sheet that lets the user pick one of two schemes, scene or live, and reports the choice
 * as 0 or 1. newInstance stores the starting type in the arguments and the listener in a static
 * field. onAttach reads the type back into schemeType, and initView marks the matching option.
 * Taps on the two rows move the selected state between the two ImageViews, which are the only
 * record of the current choice, and the confirm tap reports it. onResume calls setupWindow each
 * time to pin the window to the bottom at full width.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.calvolio.meeting.R;

/**
 * 直播方案选择
 */

public class LiveSchemeSelectDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.ll_scene)
    public LinearLayout mLLScene;
    @BindView(R.id.tv_scene_tips)
    public TextView mTvSceneTips;
    @BindView(R.id.img_select_scene)
    public ImageView mImgSelectScene;

    @BindView(R.id.ll_live)
    public LinearLayout mLLLive;
    @BindView(R.id.tv_live_tips)
    public TextView mTvLiveTips;
    @BindView(R.id.img_select_live)
    public ImageView mImgSelectLive;

    @BindView(R.id.tv_confirm)
    public TextView confirmText;

    /**
     * Static, so it is shared by all instances and replaced by every newInstance call; the caller
     * that built the latest dialog receives the result.
     */
    public static SchemeSelectListener schemeListener;
    /**
     * 1 means live; any other value preselects scene, including the default 0 used when no
     * argument is set.
     */
    public int schemeType;

    public interface SchemeSelectListener {
        void onSchemeSelected(int type);
    }

    /**
     * Example: newInstance(1, l) stores type 1, so once the dialog is attached the live row starts
     * selected.
     */
    public static LiveSchemeSelectDialog newInstance(int type, SchemeSelectListener schemeListener) {
        LiveSchemeSelectDialog dialog = new LiveSchemeSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        LiveSchemeSelectDialog.schemeListener = schemeListener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_scheme_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        mTvSceneTips.setText("(" + getString(R.string.scheme_scene_tips) + ")");
        mTvLiveTips.setText("(" + getString(R.string.scheme_live_tips) + ")");

        mImgSelectScene.setSelected(false);
        mImgSelectLive.setSelected(false);

        // Both marks were cleared just above, so exactly one is selected after this branch.
        if (schemeType == 1) {
            mImgSelectLive.setSelected(true);
        } else {
            mImgSelectScene.setSelected(true);
        }

        confirmText.setEnabled(true);
    }

    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                // Both outside taps and the cancel route are switched off, so closing depends on
                // the confirm tap.
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
                // 去除padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                // 放在最底部
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // 设置内容高度
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // 设置弹出窗体动画效果
                params.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 获取创建fragement的bundle数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is missing, which selects scene.
            schemeType = bundle.getInt("type");
        }
    }

    @OnClick({R.id.ll_scene, R.id.ll_live, R.id.tv_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scene:
                mImgSelectScene.setSelected(true);
                mImgSelectLive.setSelected(false);
                confirmText.setEnabled(true);
                break;

            case R.id.ll_live:
                mImgSelectScene.setSelected(false);
                mImgSelectLive.setSelected(true);
                confirmText.setEnabled(true);
                break;

            case R.id.tv_confirm:
                if (schemeListener != null) {
                    // The live mark alone decides the reported value: selected gives 1, otherwise
                    // 0.
                    schemeListener.onSchemeSelected(mImgSelectLive.isSelected() ? 1 : 0);
                    // dismiss sits inside the null check, so with no listener the tap leaves the
                    // dialog open.
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

}
