/*
 * Shows a bottom sheet that either opens translator search or opens the recruit screen for one
 * organisation. newInstance puts the organisation id into the argument bundle, and onCreate reads
 * it back into orgId. onResume styles the window as a full-width panel at the bottom of the
 * screen. Each click on the three bound views starts the matching activity, if there is one, and
 * then closes the sheet.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import base.BaseDialog;

import com.calvolio.meeting.R;
import com.calvolio.meeting.detail.SearchTranslatorActivity;
import com.calvolio.meeting.ui.transCenter.MyRecruitActivity;

public class AddTransDialog extends BaseDialog implements View.OnClickListener {

    public int orgId;

    /**
     * The id goes through the fragment arguments rather than a field setter, so it is still there
     * when the dialog is recreated. onCreate reads it back under the same "orgId" key.
     */
    public static AddTransDialog newInstance(int orgId) {
        AddTransDialog attCallLangDialog = new AddTransDialog();
        Bundle args = new Bundle();
        args.putInt("orgId", orgId);
        attCallLangDialog.setArguments(args);
        return attCallLangDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_trans;
    }

    /**
     * Runs from onResume because the dialog's window exists only once the dialog is shown. If
     * getDialog or getWindow is null, the method does nothing.
     */
    public final void setWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives 0. getArguments() is dereferenced without a check, so the dialog has
        // to be built through newInstance.
        orgId = getArguments().getInt("orgId", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        setWindowStyle();
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.tv_find_trans, R.id.tv_recruit_trans})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_find_trans) {
            Intent intent = SearchTranslatorActivity.newIntent(activity);
            startActivity(intent);
        } else if (id == R.id.tv_recruit_trans) {
            Intent recruit = MyRecruitActivity.createIntent(activity, orgId);
            startActivity(recruit);
        }
        // Runs for every bound view: tv_cancel only closes the sheet, and the other two close it
        // after starting their activity.
        dismiss();
    }
}
