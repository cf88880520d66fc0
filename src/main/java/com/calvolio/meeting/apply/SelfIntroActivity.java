/*
 * Text editor screen that returns an intro string. Callers build the launch intent with
 * getLaunchIntent, which carries a title, prefilled content and a maximum length. initView applies
 * these, and a TextWatcher keeps an "n/max" counter and the Save button in step with the trimmed
 * text. Save returns the trimmed text under "SelfIntro" with RESULT_OK.
 */
package com.calvolio.meeting.apply;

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

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.meeting.R;

import java.util.Locale;

public class SelfIntroActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.self_intro_input)
    EditText introEdit;
    @BindView(R.id.item_apply_count)
    TextView countText;

    /**
     * Save button in the title bar. It is enabled only while the trimmed text is non-empty.
     */
    private TextView saveText;

    /**
     * Defaults to 100 and is replaced by the intent's "maxLength" in initView.
     */
    private int maxLength = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_intro;
    }

    /**
     * Builds the launch intent with the extras "title", "content" and "maxLength", which initView
     * reads back.
     */
    public static Intent getLaunchIntent(Context context, String title, String content,
                                         int maxLength) {
        Intent intent = new Intent(context, SelfIntroActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("maxLength", maxLength);
        return intent;
    }

    @Override
    protected void initView() {
        setAndroidNativeLightStatusBar(true);
        setRightText("保存");
        saveText = getRightText();
        // Save starts greyed and disabled, before any text is known.
        saveText.setTextColor(getResources().getColor(R.color.c_B0B8C7));
        saveText.setEnabled(false);
        saveText.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        maxLength = intent.getIntExtra("maxLength", 100);

        setTitleText(title);
        // The filter caps the raw characters, spaces included, while the counter counts trimmed
        // text. For example, "  hi " shows 2/100.
        introEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        countText.setText(String.format(Locale.CHINA, "%d/" + maxLength, 0));
        if (!TextUtils.isEmpty(content)) {
            introEdit.setText(content);
        }
        // Added after the prefill, so setting the initial content does not trigger
        // afterTextChanged; it is called once here so the counter and Save follow the prefill.
        introEdit.addTextChangedListener(textWatcher);
        textWatcher.afterTextChanged(introEdit.getText());
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text trims to 0, so Save stays disabled.
            int num = s.toString().trim().length();
            countText.setText(String.format(Locale.CHINA, "%d/" + maxLength, num));
            saveText.setTextColor(getResources().getColor(num > 0 ? R.color.theme_color : R.color.c_B0B8C7));
            saveText.setEnabled(num > 0);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the Save button uses this listener. The trimmed text is returned under "SelfIntro",
        // the key ApplyActivity reads for request code 100.
        String content = introEdit.getText().toString().trim();
        setResult(RESULT_OK, new Intent().putExtra("SelfIntro", content));
        finish();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}
