/*
 * Starts a periodic session check when constructed and hands each session event to the inherited
 * handler on the main thread. The executor is a static field, so only the first instance that
 * finds it null with checking enabled schedules a task. Later instances reuse that executor and
 * never schedule their own task.
 */
package app.session;

import sessioncore.BaseSession;
import sessioncore.SessionTask;
import logging.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import threading.MainThreadPoster;
import events.SessionEvent;

public class SessionChecker extends BaseSession {
    public static final String TAG = "a";

    public static ScheduledExecutorService sessionExecutor;

    public SessionChecker(BaseSession.SessionConfig config) {
        super(config);

        MainThreadPoster.init(context);
        startSessionCheck();
    }

    @Override
    public void onSessionEvent(final SessionEvent sessionEvent, final boolean appActive) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs the base class handling, not this override, so the
                // event is not re-posted forever.
                SessionChecker.super.onSessionEvent(sessionEvent, appActive);
            }
        });
    }

    /**
     * Start session checking.
     */
    public void startSessionCheck() {
        // The null test keeps one executor for all instances. If checkEnabled is false, nothing is
        // scheduled.
        if (sessionExecutor == null && checkEnabled) {
            Logger.log(TAG, "Session checking has been resumed.");
            // The task is read once here, so the scheduled runnable keeps this reference even if
            // the field changes later.
            final SessionTask sessionTask = task;
            sessionExecutor = Executors.newSingleThreadScheduledExecutor();
            // The first check runs after one interval, then once every interval. If check throws,
            // the executor suppresses all later runs.
            sessionExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    sessionTask.check();
                }
            }, interval, interval, timeUnit);
        }
    }
}
