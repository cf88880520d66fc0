/*
 * A single-text editor launched for a result: the caller passes a title, starting text and maximum
 * length, and gets the trimmed text back under RESULT_STR. initView reads those extras, limits
 * input length and installs a watcher that keeps content, the counter and the save button's state
 * in step with the text. Tapping save in the toolbar returns content and closes the screen.
 */
package com.calvolio.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;

import java.util.Locale;

public class EditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults that initView overwrites from the intent. buildIntent never puts minLength, so it
     * stays 2 unless a caller adds that extra.
     */
    public int maxLength = 100;
    public int minLength = 2;
    public String content;
    public TextView countText;
    public TextView confirmButton;
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // content is the trimmed text, so leading and trailing spaces never count toward the
            // limits and never reach the caller.
            EditActivity.this.content = editable.toString().trim();
            int length = EditActivity.this.content.length();
            // With 5 characters and maxLength 100 the counter reads 5/100. A fixed locale keeps
            // the digits independent of the device setting.
            EditActivity.this.countText.setText(String.format(Locale.CHINA,
                    "%d/" + EditActivity.this.maxLength, length));
            // Save is enabled and shown in the theme color only when the trimmed length is between
            // minLength and maxLength inclusive. A single character or blank input leaves it grey
            // and disabled.
            EditActivity.this.confirmButton.setTextColor(
                    length >= EditActivity.this.minLength && length <= EditActivity.this.maxLength ?
                            EditActivity.this.getResources().getColor(R.color.theme_color) :
                            EditActivity.this.getResources().getColor(R.color.c_B0B8C7));
            EditActivity.this.confirmButton.setEnabled(
                    length >= EditActivity.this.minLength && length <= EditActivity.this.maxLength);
        }
    };

    public static Intent buildIntent(Context packageContext, String title, String content,
                                     int maxLength) {
        Intent intent = new Intent(packageContext, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("maxLength", maxLength);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_self_intro;
    }

    @Override
    public void initView() {
        this.setLightStatusBar(true);
        this.showRightText(this.getString(R.string.save));
        this.confirmButton = this.getRightTextView();
        this.confirmButton.setTextColor(this.getResources().getColor(R.color.c_B0B8C7));
        // Save starts disabled. The watcher is added only after the prefill below, so it takes an
        // actual edit to enable save.
        this.confirmButton.setEnabled(false);
        this.confirmButton.setOnClickListener(this);
        EditText contentText = this.findViewById(R.id.intro_edit);
        this.countText = this.findViewById(R.id.intro_count);
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        this.content = intent.getStringExtra("content");
        this.maxLength = intent.getIntExtra("maxLength", 100);
        this.minLength = intent.getIntExtra("minLength", 2);
        this.showTitleText(title);
        // The LengthFilter caps raw input, spaces included, at maxLength characters, so the
        // trimmed length can never go over it.
        contentText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        if (!TextUtils.isEmpty(this.content)) {
            contentText.setText(this.content);
        }
        // The counter is set by hand once here, because the prefilled text never passes through
        // the watcher.
        this.countText.setText(String.format(Locale.CHINA, "%d/" + this.maxLength,
                contentText.getText().toString().trim().length()));

        contentText.addTextChangedListener(this.textWatcher);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        this.returnResult();
        this.finish();
    }

    public final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("RESULT_STR", this.content);
        // CreateEventActivity checks RESULT_OK before reading "RESULT_STR".
        this.setResult(RESULT_OK, intent);
    }
}
