/*
 * Shows a prompt and reports which button was tapped. Every factory method ends in withArguments,
 * which puts title, message and the single-button flag into the fragment arguments. The setters
 * keep button texts, the confirm colour and the listeners in plain fields. onViewCreated reads
 * both sources once to fill the layout, so setters must run before the view is built. Either
 * button calls its listener, if one is set, and then dismisses the dialog.
 */
package dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.calvolio.transOn.R;

/**
 * Confirm/cancel dialog: an optional title, a message, and one (confirm) or two (cancel, confirm)
 * buttons. Title, message and button mode travel in the fragment arguments.
 */
public class ConfirmDialog extends DialogFragment {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Extends ConfirmListener with a default onConfirm that forwards to onDialogAction, so an
     * object that implements only onDialogAction can be passed to setConfirmListener.
     */
    public interface OnDialogActionListener extends ConfirmListener {
        void onDialogAction();

        @Override
        default void onConfirm() {
            onDialogAction();
        }
    }

    /**
     * confirmText, cancelText, confirmTextColor and the two listeners live in fields, not in the
     * arguments. A dialog that the system rebuilds after recreation therefore gets the default
     * texts and no listeners.
     */
    private String confirmText;
    private String cancelText;
    private int confirmTextColor;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public static ConfirmDialog newInstance(String message) {
        return newInstance(null, message, false);
    }

    public static ConfirmDialog newInstance(String message, boolean singleButton) {
        return newInstance(null, message, singleButton);
    }

    public static ConfirmDialog newInstance(String title, String message) {
        return newInstance(title, message, false);
    }

    public static ConfirmDialog newInstance(String title, String message, boolean singleButton) {
        return withArguments(new ConfirmDialog(), title, message, singleButton);
    }

    /**
     * Generic in the dialog type, so a subclass such as TipDialog can fill its own instance and
     * get it back without a cast. A null title is stored as null and later hides the title view.
     */
    static <D extends ConfirmDialog> D withArguments(D dialog, String title, String message, boolean singleButton) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putBoolean("single", singleButton);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ConfirmDialog ofMessage(String message) {
        return newInstance(message);
    }

    public static ConfirmDialog forMessage(String message) {
        return newInstance(message);
    }

    public static ConfirmDialog newMessageInstance(String message) {
        return newInstance(message);
    }

    public static ConfirmDialog newInstanceWithMessage(String message) {
        return newInstance(message);
    }

    public static ConfirmDialog newTipInstance(String message, boolean singleButton) {
        return newInstance(message, singleButton);
    }

    public static ConfirmDialog newAlert(String message, boolean singleButton) {
        return newInstance(message, singleButton);
    }

    public static ConfirmDialog newInstanceWithCancel(String message, boolean singleButton) {
        return newInstance(message, singleButton);
    }

    public static ConfirmDialog ofTitleAndMessage(String title, String message) {
        return newInstance(title, message);
    }

    public static ConfirmDialog newTitledInstance(String title, String message) {
        return newInstance(title, message);
    }

    /**
     * The link is passed as the message and shown as plain message text.
     */
    public static ConfirmDialog newInstanceWithLink(String title, String link) {
        return newInstance(title, link);
    }

    public static ConfirmDialog ofNotice(String title, String message, boolean singleButton) {
        return newInstance(title, message, singleButton);
    }

    public static ConfirmDialog newNoticeInstance(String title, String message, boolean singleButton) {
        return newInstance(title, message, singleButton);
    }

    public static ConfirmDialog newInstanceWithFlag(String title, String message, boolean singleButton) {
        return newInstance(title, message, singleButton);
    }

    public void setTitle(String title) {
        // Creates the arguments bundle when the dialog was built without a factory, so the put
        // below has a bundle to write to. The new title shows only if it is set before
        // onViewCreated reads it.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString("title", title);
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setPositiveText(String text) {
        setConfirmText(text);
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }

    /** Takes a colour resource id. */
    public void setConfirmTextColor(int colorRes) {
        // 0 means unset: onViewCreated recolours the confirm button only for a non-zero value, and
        // otherwise the layout's colour stays.
        confirmTextColor = colorRes;
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setOnConfirm(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setConfirmAction(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setOnCancelListener(CancelListener listener) {
        setCancelListener(listener);
    }

    public void setOnCancel(CancelListener listener) {
        setCancelListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.confirm_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty bundle stands in when no arguments were set, so the lookups below give null and
        // false: no title, an empty message and both buttons.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView titleView = view.findViewById(R.id.confirm_dialog_title);
        TextView messageView = view.findViewById(R.id.confirm_dialog_message);
        TextView cancelView = view.findViewById(R.id.confirm_dialog_cancel);
        TextView confirmView = view.findViewById(R.id.confirm_dialog_ok);

        String title = args.getString("title");
        titleView.setText(title);
        // A null or empty title hides the title view, so a message-only dialog has no blank header
        // line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(args.getString("message"));

        // A null confirmText falls back to the platform's OK string; the cancel text below falls
        // back the same way to the platform's Cancel string.
        confirmView.setText(confirmText != null ? confirmText : getString(android.R.string.ok));
        if (confirmTextColor != 0) {
            confirmView.setTextColor(ContextCompat.getColor(requireContext(), confirmTextColor));
        }
        // The listener runs before dismissal. dismissAllowingStateLoss lets a tap that lands after
        // the host has saved its state close the dialog without throwing.
        confirmView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismissAllowingStateLoss();
        });

        // In single-button mode the cancel view is hidden and gets no click handler, so
        // cancelListener is never called.
        if (args.getBoolean("single")) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText != null ? cancelText : getString(android.R.string.cancel));
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismissAllowingStateLoss();
            });
        }
    }
}
