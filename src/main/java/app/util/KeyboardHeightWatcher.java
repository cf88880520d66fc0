/*
 * Infers soft-keyboard visibility from layout changes of a view and tells registered listeners
 * when it flips. The constructor registers this object as a global layout listener; each
 * onGlobalLayout compares the root view's height with the visible frame and notifies only when
 * keyboardVisible changes.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public boolean keyboardVisible;
    /**
     * Duplicates are kept, so a listener added twice is notified twice; null entries are skipped
     * when notifying.
     */
    public final List<KeyboardListener> listeners = new LinkedList<>();

    public KeyboardHeightWatcher(View view) {
        this(view, false);
    }

    public KeyboardHeightWatcher(View view, boolean keyboardVisible) {
        this.view = view;
        // Seeds the state; a true seed makes the first small difference report hidden.
        this.keyboardVisible = keyboardVisible;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener l) {
        listeners.add(l);
    }

    public final void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) if (listener != null) listener.onKeyboardHidden();
    }

    public final void notifyKeyboardShown(int keyboardSize) {
        for (KeyboardListener listener : listeners) if (listener != null) listener.onKeyboardShown(keyboardSize);
    }

    public void removeListener(KeyboardListener l) {
        listeners.remove(l);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();
        // Height hidden from the visible frame; above 500 px the keyboard counts as shown
        int heightDiff = screenHeight - (r.bottom - r.top);

        if (!keyboardVisible && heightDiff > 500) {
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < 500) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }
}
