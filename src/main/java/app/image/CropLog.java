/*
 * Writes an error message and its throwable to the Android error log under one fixed tag.
 */
package app.image;

import android.util.Log;

public class CropLog {
    public static void logError(String msg, Throwable th) {
        Log.e("android-crop", msg, th);
    }
}
