/*
 * Runs scheduled work on an Android Handler as a subclass of i_2. Direct calls to c post a
 * HandlerRunnable through postDelayed, while a() hands out HandlerWorker instances that share the
 * same handler and async flag. Each task is passed through df.a_2.t and wrapped in a
 * HandlerRunnable, which is also the returned handle. Disposing that handle removes just that
 * runnable from the handler.
 */
package scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import ne.i_2;

/**
 * Scheduler that runs tasks on an Android Handler.
 *
 */

public final class HandlerScheduler extends i_2 {
    public final Handler handler;
    /**
     * Read only by the workers created in a(); the scheduler's own c posts without setting any
     * message flag.
     */
    public final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public i_2.c_2 a() {
        return new HandlerWorker(handler, async);
    }

    @Override
    public qe.b_2 c(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        run = df.a_2.t(run);

        HandlerRunnable scheduled = new HandlerRunnable(handler, run);
        // The delay is converted to milliseconds first, so 2 with TimeUnit.SECONDS posts after
        // 2000 ms, and sub-millisecond delays truncate to 0.
        handler.postDelayed(scheduled, unit.toMillis(delay));

        return scheduled;
    }

    public static final class HandlerWorker extends i_2.c_2 {
        public final Handler handler;
        public final boolean async;

        /**
         * Volatile so that a dispose() on one thread is seen by c running on another, which checks
         * it both before and after sending.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override
        public qe.b_2 c(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            if (disposed) {
                return qe.c_2.a();
            }

            run = df.a_2.t(run);

            HandlerRunnable scheduled = new HandlerRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                // The @SuppressLint above silences the API-level lint check for this call.
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return qe.c_2.a();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            // The flag is set before removal, so a racing c either sees it at its first check or
            // removes its own message at the re-check.
            disposed = true;
            handler.removeCallbacksAndMessages(this /* token */);
        }
    }

    public static final class HandlerRunnable implements Runnable, qe.b_2 {
        public final Handler handler;
        public final Runnable runnable;

        public HandlerRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            // Removes only this runnable, and only if it has not yet been dispatched; a run
            // already under way is not interrupted.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Any Throwable from the task is handed to df.a_2.r instead of escaping into the
            // Looper's dispatch.
            try {
                runnable.run();
            } catch (Throwable t) {
                df.a_2.r(t);
            }
        }
    }
}
