/*
 * Opens one app-private preferences store under a fixed name, so every caller reads and writes the
 * same values.
 */
package com.calvolio.agora.openlive.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(
                "io.agora.openlive",
                Context.MODE_PRIVATE);
    }
}
