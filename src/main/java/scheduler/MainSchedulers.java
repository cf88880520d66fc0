/*
 * Exposes one HandlerScheduler bound to the main looper. The nested holder class delays creating
 * it until MainHolder is first accessed, which happens only inside the Callable given to oe.a_2.d.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import ne.i_2;

/**
 * Main thread scheduler
 *
 */

public final class MainSchedulers {
    public static final i_2 MAIN_THREAD = oe.a_2.d(
            new Callable<i_2>() {
                @Override
                public i_2 call() throws Exception {
                    return MainHolder.SCHEDULER;
                }
            });

    public static i_2 mainThread() {
        return oe.a_2.e(MAIN_THREAD);
    }

    public static final class MainHolder {
        /**
         * async is false, so workers from this scheduler send ordinary synchronous messages.
         */
        public static final i_2 SCHEDULER = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
