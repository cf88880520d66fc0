package dialog;

/**
 * A notice over {@link ConfirmDialog}: a message with a confirm button (and a cancel button
 * unless singleButton).
 */
public class TipDialog extends ConfirmDialog {

    public static TipDialog newInstance(String message, boolean singleButton) {
        return withArguments(new TipDialog(), null, message, singleButton);
    }
}
