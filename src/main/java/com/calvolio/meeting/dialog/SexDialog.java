/*
 * Bottom sheet for choosing male or female. newInstance puts the starting choice in the arguments
 * and the listener in both a static field and an instance field. onAttach reads the choice into
 * sex, and initView paints it through updateSelection. A row tap builds a new Display and passes
 * it to updateSelection, which stores it and recolors both rows, and confirm reports the stored
 * value. onDestroy clears the static listener only while it is still the one this dialog
 * installed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.meeting.R;

public class SexDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.sex_male_rl)
    public RelativeLayout maleLayout;
    @BindView(R.id.sex_male_tv)
    public TextView maleText;
    @BindView(R.id.sex_female_rl)
    public RelativeLayout femaleLayout;
    @BindView(R.id.sex_female_tv)
    public TextView femaleText;
    @BindView(R.id.sex_confirm)
    public TextView confirmText;

    /**
     * The current choice; null when none was passed in, and confirm reports whatever this field
     * holds.
     */
    public Display sex;
    public static SexSelectListener listener;
    /**
     * Records which listener this instance put in the static field, so onDestroy can tell whether
     * a later dialog has replaced it.
     */
    private SexSelectListener ownListener;

    public interface SexSelectListener {
        void onSexSelected(Display sex);
    }

    public static SexDialog newInstance(Display sex, SexSelectListener listener) {
        SexDialog dialog = new SexDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sex", sex);
        dialog.setArguments(bundle);
        // Both fields get the same listener; confirm reads the static one.
        SexDialog.listener = listener;
        dialog.ownListener = listener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sex;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        updateSelection(sex);
    }

    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                getDialog().setCanceledOnTouchOutside(true);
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
            // getSerializable returns null for a missing key, which updateSelection treats as no
            // selection.
            sex = (Display) bundle.getSerializable("sex");
        }
    }

    @OnClick({R.id.sex_male_rl, R.id.sex_female_rl, R.id.sex_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_male_rl:
                // updateSelection compares only the id; display carries the localized label.
                Display male = new Display();
                male.id = "Male";
                male.display = getString(R.string.male);
                updateSelection(male);
                break;
            case R.id.sex_female_rl:
                Display female = new Display();
                female.id = "Female";
                female.display = getString(R.string.female);
                updateSelection(female);
                break;
            case R.id.sex_confirm:
                // Confirm passes sex even when it is null, and with no listener the dialog stays
                // open.
                if (listener != null) {
                    listener.onSexSelected(sex);
                    dismiss();
                }
                break;
        }
    }

    public final void updateSelection(Display sex) {
        // Stored before the null check, so passing null clears the choice but leaves the views as
        // they were.
        this.sex = sex;

        if (sex == null) return;

        // Ids are compared exactly and with case; any other id stores the value but repaints
        // nothing.
        if ("Male".equals(sex.id)) {
            // The chosen row gets the theme text color and the e5f7ff shape; the other row gets
            // the plain color and the f5f7fa shape.
            maleText.setTextColor(getResources().getColor(R.color.theme_color));
            femaleText.setTextColor(getResources().getColor(R.color.c_2D3C5A));
            maleLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.shape_e5f7ff_8));
            femaleLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.shape_f5f7fa_8));
            confirmText.setEnabled(true);
        } else if ("Female".equals(sex.id)) {
            maleText.setTextColor(getResources().getColor(R.color.c_2D3C5A));
            femaleText.setTextColor(getResources().getColor(R.color.theme_color));
            maleLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.shape_f5f7fa_8));
            femaleLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.shape_e5f7ff_8));
            confirmText.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: dialog A installs listener la, then dialog B installs lb. When A is destroyed
        // the static field holds lb, not la, so lb is kept.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }

}
