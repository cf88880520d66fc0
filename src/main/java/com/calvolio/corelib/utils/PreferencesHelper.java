package com.calvolio.corelib.utils;

import app.util.SpCache;

/**
 * The legacy corelib preference store, kept on the app's one store (app.util.SpCache), so what
 * the login writes there is what the corelib-era screens read: objects under their class name,
 * plain values under their key.
 */
public class PreferencesHelper {

    public static <T> T getData(Class<T> clazz) {
        return SpCache.getObject(clazz);
    }

    public static String getData(String key) {
        return SpCache.getString(key);
    }

    public static long getLongData(String key) {
        return SpCache.getLong(key);
    }

    public static <T> void saveData(T data) {
        SpCache.putObject(data);
    }

    public static void saveData(String key, String value) {
        SpCache.putString(key, value);
    }
}
