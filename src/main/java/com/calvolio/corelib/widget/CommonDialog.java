/*
 * Shows a confirm dialog with a title, an optional description and either one or two buttons.
 * Factory methods pack the text and button mode into the arguments Bundle, onAttach unpacks them
 * into fields, and initView binds those fields to the layout, so the dialog must be attached
 * before its view is built. Button clicks run the registered callback and then close the dialog.
 */
package com.calvolio.corelib.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.calvolio.corelib.R;
import base.BaseDialog;
public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private String title;
    private String desc;
    /**
     * Default button labels; setConfirmText and setCancelText replace them, and only take effect
     * if called before initView reads them.
     */
    private String confirmStr = "确认";
    private String cancelStr = "取消";
    private boolean isSingleBtn = false;

    private ConfirmCallback dialogCallback;
    private CancelCallback dialogDismissCallback;

    public static CommonDialog getInstance(String title) {
        return getInstance(title, null, false);
    }

    public static CommonDialog getInstance(String title, String desc) {
        return getInstance(title, desc, false);
    }

    public static CommonDialog getInstance(String title, boolean isSingleBtn) {
        return getInstance(title, null, isSingleBtn);
    }

    /**
     * An empty or null desc is left out of the Bundle, so onAttach reads it back as null and
     * initView hides the description view.
     */
    public static CommonDialog getInstance(String title, String desc, boolean isSingleBtn) {
        CommonDialog commonDialog = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        if (!TextUtils.isEmpty(desc)) {
            bundle.putString("desc", desc);
        }
        bundle.putBoolean("isSingleBtn", isSingleBtn);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    public interface ConfirmCallback{
        void onConfirm();
    }

    public void setConfirmListener(ConfirmCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public interface CancelCallback{
        void onCancel();
    }

    public void setCancelListener(CancelCallback dialogDismissCallback) {
        this.dialogDismissCallback = dialogDismissCallback;
    }

    /**
     * Reads the values from the arguments rather than from the factory's parameters, so they are
     * available whenever the arguments are; with no arguments the fields keep their defaults.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            desc = bundle.getString("desc");
            isSingleBtn = bundle.getBoolean("isSingleBtn", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public void initView(View parentView) {
        TextView dialogTitle = parentView.findViewById(R.id.dialog_title);
        TextView dialogDesc = parentView.findViewById(R.id.dialog_desc);
        TextView btnCancel = parentView.findViewById(R.id.dialog_cancel);
        TextView btnConfirm = parentView.findViewById(R.id.dialog_confirm);

        btnConfirm.setText(confirmStr);
        btnConfirm.setOnClickListener(this);

        if (!isSingleBtn) {
            btnCancel.setText(cancelStr);
            btnCancel.setOnClickListener(this);
        } else {// 单个按钮
            btnCancel.setVisibility(View.GONE);

            // The cast assumes the confirm button sits in a LinearLayout; with the cancel button
            // gone, 20dp side margins keep the lone button off the dialog edges.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnConfirm.getLayoutParams();
            layoutParams.leftMargin = ConvertUtils.dp2px(20);
            layoutParams.rightMargin = ConvertUtils.dp2px(20);
            btnConfirm.setLayoutParams(layoutParams);
        }

        dialogTitle.setText(title);

        if (!TextUtils.isEmpty(desc)) {
            dialogDesc.setText(desc);
        } else {
            dialogDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    /**
     * Cancel calls its callback when one is set and then dismisses; confirm calls its callback and
     * dismisses only when a confirm callback has been registered.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_cancel) {
            if (null != dialogDismissCallback) {
                dialogDismissCallback.onCancel();
            }
            dismiss();
        } else if (id == R.id.dialog_confirm) {
            if (null != dialogCallback) {
                dialogCallback.onConfirm();
                dismiss();
            }
        }
    }

    public void setConfirmText(String content) {
        confirmStr = content;
    }

    public void setCancelText(String content) {
        cancelStr = content;
    }
}
