/*
 * Runs queued jobs in the background and writes debug and error lines to the platform log.
 */
package job;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging.Logger;

/**
 * Runs queued {@link Job}s on one background thread, and is the logging entry point of the
 * helpers (DateUtils, UiUtils, MainActivity).
 */
public class JobManager {

    public static final String TAG = "JobManager";

    /**
     * One thread for the whole process: jobs run one at a time in the order addJob queued them, so
     * a long job delays every job behind it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void addJob(Job job) {
        executor.execute(job);
    }

    public static Logger getLogger(final String tag) {
        return new Logger() {
            @Override
            public void log(String message) {
                // String.valueOf turns a null message into "null", so the log call always gets a
                // non-null message.
                Log.d(tag, String.valueOf(message));
            }

            @Override
            public void logError(String error, Throwable reason) {
                Log.e(tag, String.valueOf(error), reason);
            }
        };
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable reason) {
        Log.e(tag, message, reason);
    }
}
