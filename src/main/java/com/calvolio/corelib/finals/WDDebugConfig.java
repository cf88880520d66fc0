/*
 * Holds build-time debug flags and three runtime switches, log, toast and earth, that are backed
 * by preferences. Each switch caches its state in a short: -1 means unknown, 0 means off, and any
 * other value means on. A setter writes the preference and resets the cache to -1. The next getter
 * then reads the preference once and caches the result.
 */
package com.calvolio.corelib.finals;

import com.calvolio.corelib.utils.WDPreferenceUtils;

/**
 * Debug相关
 */
public class WDDebugConfig {
    // 每次打包是否开启日志上传
    public static final boolean IS_UPDATE_LOG = false;
    public static final boolean IS_OPEN_SENSORS = true;
    public static final boolean FileContants_debug = true;
    public static final boolean ServerFinal_debug = true;

    /**
     * Starts at 1, so the log switch reports on without reading preferences until a setter sets it
     * to -1. The field is public, so other code can also assign it directly.
     */
    public static short Log_IsDebug = 1; // -1表示未知，需重新读取配置

    public static boolean getLog_IsDebug() {
        boolean debug = false;
        try {
            // If the preference read throws, the cache stays at -1 and the call returns false, so
            // the next call reads again.
            if (Log_IsDebug == -1) {
                if (!WDPreferenceUtils.getPrefBoolean("set_log_isdebug", false)) {
                    Log_IsDebug = 0;
                } else {
                    Log_IsDebug = 1;
                }
            }
            if (Log_IsDebug != 0) {
                debug = true;
            }
        } catch (Exception ex) {
            debug = false;
        }
        return debug;
    }

    /**
     * If the write throws, the cache is still -1, so the next get reads whatever the preference
     * holds.
     */
    public static void setLog_IsDebug(boolean log_IsDebug) {
        try {
            Log_IsDebug = -1;
            if (log_IsDebug) {
                WDPreferenceUtils.setPrefBoolean("set_log_isdebug", true);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_log_isdebug", false);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Starts at 0, so the toast switch reads as off until setToast_IsDebug is called.
     */
    private static short Toast_IsDebug = 0; // -1表示未知，需重新读取配置

    public static boolean getToast_IsDebug() {
        boolean debug = false;
        try {
            if (Toast_IsDebug == -1) {
                if (!WDPreferenceUtils.getPrefBoolean("set_toast_isdebug", false)) {
                    Toast_IsDebug = 0;
                } else {
                    Toast_IsDebug = 1;
                }
            }
            if (Toast_IsDebug != 0) {
                debug = true;
            }
        } catch (Exception ex) {
            debug = false;
        }
        return debug;
    }

    public static void setToast_IsDebug(boolean log_IsDebug) {
        try {
            Toast_IsDebug = -1;
            if (log_IsDebug) {
                WDPreferenceUtils.setPrefBoolean("set_toast_isdebug", true);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_toast_isdebug", false);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Starts at 1 like the log switch; the getter reads the preference only after a setter call.
     */
    private static short Earth_IsDebug = 1; // -1表示未知，需重新读取配置

    public static boolean getEarth_IsDebug() {
        boolean debug = false;
        try {
            if (Earth_IsDebug == -1) {
                // A missing preference means on. The setter stores the inverse, so a stored
                // true means off.
                if (WDPreferenceUtils.getPrefBoolean("set_earth_isdebug", false)) {
                    Earth_IsDebug = 0;
                } else {
                    Earth_IsDebug = 1;
                }
            }
            if (Earth_IsDebug != 0) {
                debug = true;
            }
        } catch (Exception ex) {
            debug = false;
        }
        return debug;
    }

    // 存储的值与传入的值相反
    public static void setEarth_IsDebug(boolean log_IsDebug) {
        try {
            Earth_IsDebug = -1;
            if (log_IsDebug) {
                WDPreferenceUtils.setPrefBoolean("set_earth_isdebug", false);
            } else {
                WDPreferenceUtils.setPrefBoolean("set_earth_isdebug", true);
            }
        } catch (Exception ex) {

        }
    }


}
