/*
 * Counts down once per second from a starting value on the Handler's thread. start swaps in a new
 * daemon Timer whose task only posts work to the handler; that work, synchronized on this object,
 * calls onTick or onFinish and decrements remaining.
 */
package app.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CountdownTimer {
    /**
     * Bound to the constructing thread's Looper, which must exist; onTick and onFinish run there.
     */
    public Handler handler = new Handler();
    public Timer timer;
    public int remaining;

    public CountdownTimer(int initialRemaining) {
        remaining = initialRemaining;
    }

    public abstract void onTick(int secondsRemaining);

    public abstract void onFinish();

    public synchronized void cancel() {
        final Timer t = timer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (CountdownTimer.this) {
                    if (t != null) {
                        t.cancel();
                        // Cleared only if no later start has installed a different Timer.
                        if (timer == t)
                            timer = null;
                    }
                }
            }
        });
    }

    public synchronized void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        final Timer t = new Timer(true);
        timer = t;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CountdownTimer.this) {
                            // With remaining 2, runs call onTick(2), onTick(1), onTick(0), then
                            // onFinish about three seconds after start.
                            if (remaining < 0) {
                                // This resolves to the enclosing TimerTask's cancel, which stops
                                // its future runs; the Timer itself is then cancelled too.
                                cancel();
                                t.cancel();
                                if (timer == t)
                                    timer = null;
                                onFinish();
                            } else
                                onTick(remaining);
                            // Runs after onFinish too, and start never resets it, so a restart
                            // finishes on its first run.
                            remaining--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
