/*
 * Keeps a static key-value cache over one private SharedPreferences file named after the package,
 * storing objects as Gson JSON under their class name. init must run before use. Reads and
 * putObjectByKey check for it, while the other writers use prefs directly. Removal stores an empty
 * string instead of deleting the key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences缓存类
 */
@SuppressWarnings("unused")
public class SpCache {
    public static Gson jsonConverter;
    public static SharedPreferences prefs;

    public static void checkInitialized() {
        if (prefs == null || jsonConverter == null)
            throw new IllegalStateException("Please call init(context) first.");
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        checkInitialized();
        return prefs.getBoolean(key, defaultValue);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        checkInitialized();
        return prefs.getLong(key, defaultValue);
    }

    public static <T> T getObject(Class<T> clazz) {
        // The key is the full class name, matching putObject's use of data.getClass(), so an
        // object saved as a subclass is not found under its superclass.
        return getObjectByKey(clazz.getName(), clazz);
    }

    public static <T> T getObjectByKey(String key, Class<T> clazz) {
        checkInitialized();
        // A missing or removed key yields "", for which Gson returns null, so callers get null
        // rather than an exception.
        String json = prefs.getString(key, "");
        return jsonConverter.fromJson(json, clazz);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        checkInitialized();
        return prefs.getString(key, defaultValue);
    }


    public static void init(Context context) {
        // Calling init again replaces both the preferences and the converter.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        jsonConverter = new Gson();
    }

    public static void remove(String key) {
        // Writes "" instead of deleting the key; getObjectByKey then returns null and getString
        // returns "".
        prefs.edit().putString(key, "").apply();
    }

    public static void removeClass(Class clazz) {
        remove(clazz.getName());
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static <T> void putObject(T data) {
        putObjectByKey(data.getClass().getName(), data);
    }

    public static <T> void putObjectByKey(String key, T data) {
        checkInitialized();
        if (data == null)
            throw new IllegalStateException("data should not be null.");
        // apply saves to disk in the background, but the new value is visible to reads at once.
        prefs.edit().putString(key, jsonConverter.toJson(data)).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void removeObject(Class clazz) { removeClass(clazz); }


}
