package com.calvolio.corelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * Small file helpers (album picker, legacy apply/create presenters, UserInfoEdit,
 * conversation images).
 */
public class WDFileUtil {

    public static boolean checkSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /** The file name in dir (dir is created); null when dir cannot be created. */
    public static File makeFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        return new File(folder, name);
    }

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
