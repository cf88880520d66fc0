/*
 * Every call, including d, which forwards to logDebugWithTag, returns at once. Callers still
 * evaluate their arguments, so string building at call sites is not skipped.
 */
package app.util;

/**
 * Logging entry points. The methods produce no output.
 */
public class LogUtils {

    public static void logMessage(Object msg) {
    }

    public static void logWithTag(String tag, Object msg) {
    }

    public static void logValue(Object msg) {
    }

    public static void logDebugWithTag(String tag, Object msg) {
    }

    public static void d(String tag, Object msg) { logDebugWithTag(tag, msg); }

    public static void logErrorWithTag(String tag, Object msg) {
    }

}
