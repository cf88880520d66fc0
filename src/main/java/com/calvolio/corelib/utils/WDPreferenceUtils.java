package com.calvolio.corelib.utils;

import app.util.SpCache;

/**
 * Legacy corelib preference helpers, kept on the app's one store (app.util.SpCache). The
 * RongCloud token is the one MainActivity stores under "RcToken". Used by
 * WDDebugConfig, WDMediaUtil, DaoManager and WDRCContext.
 */
public class WDPreferenceUtils {

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return SpCache.getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        SpCache.putBoolean(key, value);
    }

    public static void setPrefInt(String key, int value) {
        SpCache.putString(key, String.valueOf(value));
    }

    public static String getRongCloudTokenFromShared() {
        return SpCache.getString("RcToken");
    }
}
