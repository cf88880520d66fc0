/*
 * Centered dialog for typing a tag of at most 4 characters. The save button is enabled only while
 * the field holds text. Save passes the trimmed text to the static listener. Both cancel and save
 * hide the keyboard and close the dialog. The keyboard opens as soon as the view is built.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvolio.meeting.R;

import base.BaseDialog;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class TagAddDialog extends BaseDialog implements View.OnClickListener {

    public static OnTagSaveListener listener;
    private OnTagSaveListener ownListener;
    public EditText                 editText;
    public TextView                 saveView;

    /**
     * Takes no arguments bundle; the only state it passes on is the static listener.
     */
    public static TagAddDialog newInstance(OnTagSaveListener l) {
        TagAddDialog dialog = new TagAddDialog();
        listener = l;
        dialog.ownListener = l;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tag_add;
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        saveView = (TextView) view.findViewById(R.id.tv_save);
        editText = (EditText) view.findViewById(R.id.et_edit);
        // The hint and the length filter both use 4, so they must be changed together.
        editText.setHint(getString(R.string.input_tag_max_x, "4"));
        int maxLength = 4;
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        saveView.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces count toward the length, but onClick trims them, so input made only of
                // spaces saves an empty string.
                int length = editable.toString().length();
                saveView.setEnabled(length > 0);
            }
        });
        KeyboardUtils.showSoftInput(editText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save) {
            if (listener != null) {
                listener.onSave(editText.getText().toString().trim());
            }
        }
        KeyboardUtils.hideSoftInput(editText);
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // change dialog window size after onResume
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Taps outside the dialog do not close it.
                getDialog().setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                int mScreenWidth = ScreenUtils.getScreenWidth();
                // Leaves a fixed 80dp of total margin. On a 1080px-wide screen at density 3 that
                // gives 1080 - 240 = 840px.
                wlp.width = mScreenWidth - SizeUtils.dp2px(80.0F);
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }
        }
    }

    public interface OnTagSaveListener {
        void onSave(String tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared listener only when it is still the one this instance set.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }
}
