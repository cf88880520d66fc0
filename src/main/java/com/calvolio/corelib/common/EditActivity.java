/*
 * Shows one text field, filled from intent extras, for editing a string and handing it back to the
 * caller. The static factories pack the title, starting content, length bounds and a numbers-only
 * flag into an intent. initView reads those extras, caps input at maxLength, shows a count and
 * sets whether Save can be used. The text watcher then keeps content trimmed, refreshes the count
 * and turns Save on only while the trimmed length is within bounds. Tapping Save returns content
 * as "RESULT_STR" with RESULT_OK and closes the screen.
 */
package com.calvolio.corelib.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.corelib.R;
import com.calvolio.corelib.base.BaseActivity;

import java.util.Locale;

/**
 * 编辑
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both are set in initView and read by the text watcher, so the watcher relies on initView
     * having run first.
     */
    public TextView countView;
    public TextView saveView;
    /**
     * Holds the extra as passed until the first edit, then the trimmed text after each change;
     * finishWithResult returns whichever is current.
     */
    public String content;
    /**
     * These initializers match the defaults initView passes to getIntExtra, so missing extras give
     * the same bounds.
     */
    public int maxLength = 100;
    public int minLength = 2;
    public boolean onlyNum;

    /**
     * Carries no minLength or onlyNum, so initView falls back to a minimum of 2 and allows any
     * input type.
     */
    public static Intent createIntent(Context context, String title, String content, int maxLength) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("maxLength", maxLength);
        return intent;
    }

    public static Intent createIntentWithLength(Context context, String title, String content, int minLength, int maxLength) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("minLength", minLength);
        intent.putExtra("maxLength", maxLength);
        return intent;
    }

    public static Intent createIntentWithOnlyNum(Context context, String title, String content, int minLength, int maxLength, boolean onlyNum) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("minLength", minLength);
        intent.putExtra("maxLength", maxLength);
        intent.putExtra("onlyNum", onlyNum);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_self_intro;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showRightText(getString(R.string.save));
        saveView = getRightTextView();
        saveView.setTextColor(getResources().getColor(R.color.c_B0B8C7));
        saveView.setOnClickListener(this);

        EditText editText = findViewById(R.id.intro_edit);
        countView = findViewById(R.id.intro_count);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        // For example, an intent from createIntent has no "minLength" extra, so minLength becomes
        // 2.
        maxLength = intent.getIntExtra("maxLength", 100);
        minLength = intent.getIntExtra("minLength", 2);
        onlyNum = intent.getBooleanExtra("onlyNum", false);

        showTitleText(title);

        if (onlyNum) {
            // The numeric input type is set only when the flag is true; otherwise the layout's
            // input type stays.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        InputFilter filters[] = new InputFilter[1];
        // The filter caps the raw typed text at maxLength characters, so the trimmed length
        // checked after an edit cannot exceed it.
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);

        // maxLength is joined into the pattern and the untrimmed length fills %d; for example,
        // content "hello" with maxLength 100 shows "5/100", and null or empty shows "0/100".
        countView.setText(String.format(Locale.CHINA, "%d/" + maxLength,
                content == null || content.equals("") ? 0 : content.length()));

        if (!TextUtils.isEmpty(content)) {
            // The text is set before the listener is added, so filling in the starting content
            // does not run the watcher.
            editText.setText(content);
        }
        editText.addTextChangedListener(textWatcher);

        // Before any edit Save needs non-empty content whose trimmed length lies within
        // minLength..maxLength, the same rule the text watcher applies.
        int initLength = content == null ? 0 : content.trim().length();
        boolean canSave = !TextUtils.isEmpty(content) && initLength >= minLength && initLength <= maxLength;
        saveView.setEnabled(canSave);
        saveView.setTextColor(!canSave ? getResources().getColor(R.color.c_B0B8C7) :
                getResources().getColor(R.color.theme_color));
    }

    @Override
    public void initData(Bundle intentBundle) {
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives it when the activity closes.
        finishWithResult();
        finish();
    }

    public final void finishWithResult() {
        setResult(RESULT_OK, new Intent().putExtra("RESULT_STR", content));
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means spaces do not count; for example, "  ab " becomes "ab", length 2,
            // which meets the default minimum of 2 and shows "2/100".
            content = s.toString().trim();
            int lenth = content.length();
            countView.setText(String.format(Locale.CHINA, "%d/" + maxLength, lenth));

            saveView.setTextColor(lenth >= minLength && lenth <= maxLength ?
                    getResources().getColor(R.color.theme_color) :
                    getResources().getColor(R.color.c_B0B8C7));
            saveView.setEnabled(lenth >= minLength && lenth <= maxLength);
        }
    };
}
