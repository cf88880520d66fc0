/*
 * Full-height search panel that slides in from the top with the keyboard raised. The text watcher
 * keeps keyword equal to the trimmed field text. The keyboard's search action hands that keyword
 * to the listener, hides the keyboard and closes the dialog. The hint comes from the arguments,
 * with a string resource as the fallback, and cancel hides the keyboard and closes without
 * searching.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvolio.meeting.R;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class SearchDialog extends BaseDialog implements TextView.OnEditorActionListener {

    @BindView(R.id.search_edit)
    public EditText searchEdit;

    /**
     * Filled in onAttach; it stays null if the dialog has no arguments.
     */
    public String hint;
    public SearchListener listener;
    /**
     * Null until the user edits the field, so a search made before typing passes null.
     */
    public String keyword;
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so input made only of spaces gives an empty string.
            keyword = s.toString().trim();
        }
    };

    public interface SearchListener {
        void onSearch(String keyword);
    }

    public static SearchDialog newInstance(String hint) {
        SearchDialog dialog = new SearchDialog();
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        KeyboardUtils.showSoftInput(searchEdit);
        searchEdit.setHint(hint);
        // The watcher is added after the hint is set, so keyword follows edits from this point on.
        searchEdit.addTextChangedListener(watcher);
        searchEdit.setOnEditorActionListener(this);
    }

    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                getDialog().setCanceledOnTouchOutside(true);
                // 去除padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                // 放在顶部
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // 设置内容高度
                params.height = ScreenUtils.getScreenHeight();
                // 设置弹出窗体动画效果
                params.windowAnimations = R.style.TopDialogAnimation;
                window.setAttributes(params);
                // The window is transparent and nothing behind it is dimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                setStyle(STYLE_NORMAL, R.style.Style_dialog);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 获取创建fragement的bundle数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString with a default also returns the default when the stored hint is
            // null.
            hint = bundle.getString("hint", getString(R.string.search));
        }
    }

    @OnClick({R.id.search_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.search_cancel) {
            KeyboardUtils.hideSoftInput(searchEdit);
            dismiss();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a search, and with no listener set the dialog stays open.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (listener != null) {
                listener.onSearch(keyword);
                KeyboardUtils.hideSoftInput(searchEdit);
                dismiss();
            }

            return true;
        }
        // Every other action is also reported as handled, so the editor takes no default step for
        // it.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    /**
     * Must be set before the search key is pressed, or the search does nothing.
     */
    public void setOnSearchListener(SearchListener listener) {
        this.listener = listener;
    }
}
