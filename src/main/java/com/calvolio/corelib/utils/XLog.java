package com.calvolio.corelib.utils;

import android.util.Log;

/**
 * Written from its callers (RTC screens and presenters, legacy session screens): tagged log lines
 * over android.util.Log.
 */
public class XLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
