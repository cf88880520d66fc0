/*
 * Collects an eight-character code in one text field mirrored into eight single-character boxes,
 * then reports it through a listener. Each text change calls distributeCode, which redraws every
 * box from the current text and records the eighth box in code. The join button runs confirm,
 * which acts only once that box is filled. The listener lives in a static field set by
 * newInstance, and each instance keeps its own copy so onDestroy clears the shared field only when
 * it still points to that instance's callback.
 */
package dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvolio.transOn.R;

public class ConferenceCodeDialog extends BaseDialog {

    public TextView code1 ;
    public TextView code2;
    public TextView code3;
    public TextView code4;
    public TextView code5;
    public TextView code6;
    public TextView code7;
    public TextView code8;
    public ImageView closeButton;
    public EditText codeInput;
    public TextView joinButton;

    /**
     * Static, so every instance shares it and each newInstance call replaces it. It is not kept in
     * the arguments, so a recreated dialog uses whatever was set last. The dialog that set it
     * clears it when destroyed.
     */
    public static OnCodeConfirmListener listener;
    /**
     * Listener installed by this instance's newInstance call; onDestroy compares it with the
     * static field to tell whether a later dialog has replaced it.
     */
    private OnCodeConfirmListener ownListener;
    /**
     * Text of the eighth box: empty until exactly eight characters are typed, then that single
     * last character.
     */
    public String code;

    public interface OnCodeConfirmListener {
        void onConfirm(String input, String generated);
    }

    public static ConferenceCodeDialog newInstance(OnCodeConfirmListener listener) {
        ConferenceCodeDialog.listener = listener;
        ConferenceCodeDialog dialog = new ConferenceCodeDialog();
        dialog.ownListener = listener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_conference_code;
    }

    @Override
    public void initView(View view) {
        code1 = view.findViewById(R.id.tv_code_1);
        code2 = view.findViewById(R.id.tv_code_2);
        code3 = view.findViewById(R.id.tv_code_3);
        code4 = view.findViewById(R.id.tv_code_4);
        code5 = view.findViewById(R.id.tv_code_5);
        code6 = view.findViewById(R.id.tv_code_6);
        code7 = view.findViewById(R.id.tv_code_7);
        code8 = view.findViewById(R.id.tv_code_8);
        closeButton = view.findViewById(R.id.img_close);
        codeInput = view.findViewById(R.id.edt);
        joinButton = view.findViewById(com.calvolio.user.R.id.tv_join);
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        // Only afterTextChanged does work, so the boxes are redrawn once per edit, including
        // deletions and pastes.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                distributeCode(s);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConferenceCodeDialog.this.dismiss();
            }
        });

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });

    }

    /**
     * Every box is cleared first so deleted characters disappear. The branch matching the current
     * length then fills boxes left to right, one character each, and the last filled box takes the
     * rest of the range. Example: "AB3" gives boxes A, B and 3 and leaves code empty; "12345678"
     * fills all eight, hides the keyboard and sets code to "8". Longer text matches no branch, so
     * all boxes stay blank and code becomes empty.
     */
    public final void distributeCode(Editable editable){
        code1.setText("");
        code2.setText("");
        code3.setText("");
        code4.setText("");
        code5.setText("");
        code6.setText("");
        code7.setText("");
        code8.setText("");

        // Length zero lands here too; subSequence(0, 0) writes an empty string.
        if (editable.length() <= 1){
            code1.setText(editable.subSequence(0,editable.length()));
        }else if (editable.length() <= 2){
            code1.setText(editable.subSequence(0,1));
            code2.setText(editable.subSequence(1,editable.length()));
        }else if (editable.length() <= 3){
            code1.setText(editable.subSequence(0,1));
            code2.setText(editable.subSequence(1,2));
            code3.setText(editable.subSequence(2,editable.length()));
        }else if (editable.length() <= 4){
            code1.setText(editable.subSequence(0,1));
            code2.setText(editable.subSequence(1,2));
            code3.setText(editable.subSequence(2,3));
            code4.setText(editable.subSequence(3,editable.length()));
        }else if (editable.length() <= 5){
            code1.setText(editable.subSequence(0,1));
            code2.setText(editable.subSequence(1,2));
            code3.setText(editable.subSequence(2,3));
            code4.setText(editable.subSequence(3,4));
            code5.setText(editable.subSequence(4,editable.length()));
        }else if (editable.length() <= 6) {
            code1.setText(editable.subSequence(0, 1));
            code2.setText(editable.subSequence(1, 2));
            code3.setText(editable.subSequence(2, 3));
            code4.setText(editable.subSequence(3, 4));
            code5.setText(editable.subSequence(4, 5));
            code6.setText(editable.subSequence(5, editable.length()));
        }else if (editable.length() <= 7) {
            code1.setText(editable.subSequence(0, 1));
            code2.setText(editable.subSequence(1, 2));
            code3.setText(editable.subSequence(2, 3));
            code4.setText(editable.subSequence(3, 4));
            code5.setText(editable.subSequence(4, 5));
            code6.setText(editable.subSequence(5, 6));
            code7.setText(editable.subSequence(6, editable.length()));
        }else if (editable.length() <= 8) {
            code1.setText(editable.subSequence(0, 1));
            code2.setText(editable.subSequence(1, 2));
            code3.setText(editable.subSequence(2, 3));
            code4.setText(editable.subSequence(3, 4));
            code5.setText(editable.subSequence(4, 5));
            code6.setText(editable.subSequence(5, 6));
            code7.setText(editable.subSequence(6, 7));
            code8.setText(editable.subSequence(7, editable.length()));
            // Reaching eight characters closes the soft keyboard.
            KeyboardUtils.hideSoftInput(codeInput);
        }

        code=code8.getText().toString();

    }

    @Override
    public void onResume() {
        super.onResume();
        resetState();

    }



    public final void resetState() {


    }

    public final void confirm() {

        // A blank code means the field did not hold exactly eight characters, so the click is
        // ignored and the dialog stays open.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Trimming matters here: eight spaces pass the first check, because code is a space and
        // not empty, but stop at this one.
        String input = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // The static listener is called, not ownListener, so the callback from the most recent
        // newInstance receives the full trimmed text and the eighth character. With no listener
        // the dialog neither reports nor closes.
        if (listener != null) {
            listener.onConfirm(input, code);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If another ConferenceCodeDialog was created before this one is destroyed, the static
        // field holds that dialog's callback and is left in place.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }
}
