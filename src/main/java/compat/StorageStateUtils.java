package compat;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Provides an interface to query storage state across different OS versions.
 */
public final class StorageStateUtils {
    /**
     * Returns the current state of the storage device holding files exposed to the app.
     * Compatible to work on multi storage devices.
     *
     * @param file tells which storage device's state to return
     */
    public static String getStorageState(File file) {
        // From API 21 the state is looked up per file. API 19 and 20 use getStorageState. Older
        // releases know only the primary external storage.
        if (Build.VERSION.SDK_INT >= 21) {
            return Api21Impl.getExternalStorageState(file);
        } else if (Build.VERSION.SDK_INT >= 19) {
            return Api19Impl.getStorageState(file);
        } else {
            try {
                // Compares canonical paths so that symlinks or ".." segments do not change the
                // prefix test. A file outside that directory, or an IOException, ends in
                // MEDIA_UNKNOWN.
                if (file.getCanonicalPath().startsWith(
                        Environment.getExternalStorageDirectory().getCanonicalPath())) {
                    return Environment.getExternalStorageState();
                }
            } catch (IOException ex) {
                new StringBuilder().append("Failed to resolve canonical path: ").append(ex);
            }
            // Return "unknown".
            return Environment.MEDIA_UNKNOWN;
        }
    }

    public static class Api19Impl {
        public static String getStorageState(File file) {
            return Environment.getStorageState(file);
        }
    }

    public static class Api21Impl {
        public static String getExternalStorageState(File file) {
            return Environment.getExternalStorageState(file);
        }
    }
}
