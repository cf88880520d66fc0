package com.calvolio.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvolio.corelib.app.BaseApplication;
import com.google.gson.Gson;

/**
 * Written from its callers (session/legacy screens, WDRCContext, Qiniu token cache, UserInfoEdit,
 * conversation adapters): a SharedPreferences store of strings, longs and objects (as JSON under
 * the class name).
 */
public class PreferencesHelper {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("calvolio_preferences", Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        if (preferences == null) {
            init(BaseApplication.getApp());
        }
        return preferences;
    }

    public static <T> T getData(Class<T> cls) {
        String json = preferences().getString(cls.getName(), null);
        return json == null ? null : new Gson().fromJson(json, cls);
    }

    public static String getData(String key) {
        return preferences().getString(key, null);
    }

    public static long getLongData(String key) {
        return preferences().getLong(key, 0L);
    }

    public static void saveData(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void saveData(Object data) {
        preferences().edit().putString(data.getClass().getName(), new Gson().toJson(data)).apply();
    }
}
