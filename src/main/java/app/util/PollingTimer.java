/*
 * Calls onTick on the Handler's thread about every two seconds with a counter that starts at 0 and
 * is never reset. Each timer run posts the tick, then holds the timer thread in a sleep loop while
 * running is true.
 */
package app.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PollingTimer {

    public Handler handler = new Handler();
    public Timer timer;
    public int count = 0;
    public boolean running = false;

    public PollingTimer(int initialCount) {
    }

    public abstract void onTick(int count);

    /**
     * Runnables already posted to the handler are not removed, so one more onTick may still
     * follow.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        running = false;

        timer = new Timer(true);
        // Fixed-delay scheduling: the next run starts 1000 ms after this one returns, and the
        // sleep adds another 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PollingTimer.this) {
                            onTick(count);
                            count++;
                        }
                    }
                });
                //running 为真时继续等待
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                } while (running);
            }
        }, 0, 1000);
    }
}
