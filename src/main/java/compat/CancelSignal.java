package compat;

import android.os.Build;
import android.os.CancellationSignal;

/**
 * Tracks the cancellation of an operation and forwards it to a listener and,
 * on Jelly Bean or later, to a {@link android.os.CancellationSignal}.
 */
public final class CancelSignal {
    /**
     * These fields are read and written under this object's monitor.
     */
    public boolean canceled;
    public OnCancelListener listener;
    /**
     * Held as Object. Only Api16Impl casts it to CancellationSignal, and only on Jelly Bean or
     * later.
     */
    public Object cancellationSignal; // CancellationSignal
    public boolean inProgress;

    /**
     * Cancel the ongoing operation.
     */
    public void cancel() {
        OnCancelListener listener;
        Object cancellationSignalObj;
        synchronized (this) {
            // Repeat calls return at once, so this method runs the listener and the signal at most
            // once.
            if (canceled) {
                return;
            }
            canceled = true;
            // While inProgress is true, setOnCancelListener blocks until the callbacks below
            // finish.
            inProgress = true;
            listener = this.listener;
            cancellationSignalObj = this.cancellationSignal;
        }

        // Call the listener and the cancellation signal outside the lock.
        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (cancellationSignalObj != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Api16Impl.cancel(cancellationSignalObj);
                }
            }
        } finally {
            // Runs even if a callback throws, so inProgress is always cleared and waiters are
            // woken.
            synchronized (this) {
                inProgress = false;
                notifyAll();
            }
        }
    }

    /**
     * Whether the operation in progress has been canceled.
     */
    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    /**
     * The caller must hold this object's monitor, otherwise wait() throws
     * IllegalMonitorStateException. The loop re-checks after every wakeup, and an interrupt does
     * not end the wait.
     */
    public final void waitWhileInProgress() {
        while (inProgress) {
            try {
                wait();
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Set the listener notified when the operation is canceled.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // Waits for a running cancel() to finish, so the listener is never swapped while
            // callbacks are in flight.
            waitWhileInProgress();

            if (this.listener == listener) { // the listener didn't change.
                return;
            }
            this.listener = listener;
            // Setting null only clears the listener. A non-null listener set after cancellation is
            // called right away, outside the lock.
            if (!canceled || listener == null) {
                return;
            }
        }
        listener.onCancel();
    }

    /**
     * Listener interface for cancellation callbacks.
     */
    public interface OnCancelListener {
        /**
         * Called when the operation is canceled.
         */
        void onCancel();
    }

    public static class Api16Impl {
        public static void cancel(Object cancellationSignal) {
            ((CancellationSignal) cancellationSignal).cancel();
        }

        public static CancellationSignal create() {
            return new CancellationSignal();
        }
    }
}
