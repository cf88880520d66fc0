/*
 * Reads boolean flags from the application's default SharedPreferences, returning the supplied
 * default when the key has never been stored.
 */
package app.util;

import android.preference.PreferenceManager;

import user.AppEnvironment;

public class PreferenceUtils {

    /**
     * 读取布尔标识
     *
     * @param key   标识
     * @param value 默认值
     */
    public static boolean getPreferenceBoolean(String key, boolean value) {

        return PreferenceManager.getDefaultSharedPreferences(AppEnvironment.getApplication()).getBoolean(key, value);
    }
}
