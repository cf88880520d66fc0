/*
 * Collects a short code in one full-width EditText capped at CODE_LENGTH characters, and reports
 * it through a TextWatcher. Each edit first goes to onTextChange with the whole current text, then
 * to onComplete when that text is exactly CODE_LENGTH long. Edits made before a listener is set
 * are never reported later.
 */
package com.calvolio.transOn.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Box for an SMS verification code (VCodeActivity, IdentityAuthActivity). Its callers use
 * setmEtInputType(CodeInputType), setOnCodeFinishListener(OnCodeFinishListener) with
 * onTextChange on every edit and onComplete once all digits are in.
 */
public class VerificationCodeView extends LinearLayout {

    public enum CodeInputType {
        NUMBER, TEXT
    }

    /**
     * Both callbacks get this view, not the inner EditText, and the field's full text rather than
     * the changed part.
     */
    public interface OnCodeFinishListener {
        void onTextChange(android.view.View view, String content);

        void onComplete(android.view.View view, String content);
    }

    /** The backend's SMS codes have 4 digits. */
    private static final int CODE_LENGTH = 4;

    private final EditText editText;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // The filter truncates anything past CODE_LENGTH, so the text never exceeds 4 characters
        // and the equality check below suffices.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setHint("----");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String content = s.toString();
                listener.onTextChange(VerificationCodeView.this, content);
                // Fires again on any later edit leaving exactly 4 characters: deleting one digit
                // then typing another calls onComplete twice.
                if (content.length() == CODE_LENGTH) {
                    listener.onComplete(VerificationCodeView.this, content);
                }
            }
        });
    }

    /**
     * NUMBER picks the numeric keyboard class, TEXT plain text; without this call the EditText
     * keeps its default input type.
     */
    public void setmEtInputType(CodeInputType type) {
        editText.setInputType(type == CodeInputType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }
}
