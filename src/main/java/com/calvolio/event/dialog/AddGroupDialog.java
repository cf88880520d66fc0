/*
 * Asks for a group name in a centred dialog. initViews wires cancel and save to onClick, enables
 * save only for names of an allowed length, and opens the keyboard. Save passes the trimmed text
 * to the static callback set by newInstance. Any click hides the keyboard and dismisses the
 * dialog. onResume sizes and styles the window each time the dialog resumes.
 */
package com.calvolio.event.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import base.BaseDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvolio.event.R;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class AddGroupDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; each newInstance call replaces it for all of
     * them.
     */
    public static NameCallback callback;

    @BindView(R.id.et_edit)
    public EditText nameEdit;
    @BindView(R.id.tv_save)
    public TextView saveText;

    /**
     * The callback is stored statically rather than in the fragment's arguments.
     */
    public static AddGroupDialog newInstance(NameCallback nameCallback) {
        AddGroupDialog frag = new AddGroupDialog();
        callback = nameCallback;
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_dialog_add_group;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        saveText.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                int length = text.length();
                // Save is enabled for 3 to 49 characters, counted after trimming, as the trimmed
                // name is what gets saved.
                saveText.setEnabled(length >= 3 && length < 50 && !TextUtils.isEmpty(text));
            }
        });
        KeyboardUtils.showSoftInput(nameEdit);
    }

    @Override
    public void onFragmentReady(Bundle savedInstanceState) {

    }

    /**
     * Cancel and save both end here. Only save calls the callback, and only when one is set; both
     * then close the keyboard and the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            if (callback != null) {
                callback.onNameSaved(nameEdit.getText().toString().trim());
            }
        }
        KeyboardUtils.hideSoftInput(nameEdit);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface NameCallback {
        void onNameSaved(String name);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Touching outside the dialog does not close it, so it closes only through cancel
                // or save.
                getDialog().setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                // Width is the screen width minus 80 dp. Example: a 1080 px screen at density 3
                // gives 1080 - 240 = 840 px.
                layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80.0F);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }

}
