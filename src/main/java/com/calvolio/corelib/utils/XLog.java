package com.calvolio.corelib.utils;

import android.util.Log;

/**
 * Tagged log lines over android.util.Log (RTC screens and presenters, legacy session screens).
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
