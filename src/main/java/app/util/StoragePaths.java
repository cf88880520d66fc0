package app.util;

import android.os.Environment;

/**
 * Folders on shared storage where the app keeps its files. Every path ends with "/".
 */
public class StoragePaths {

    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/transOn/";
    public static final String rootPath = rootDir;

    /** Saved pictures (QR cards, posters, previews). */
    public static final String imageDir = rootDir + "image/";
    public static final String IMAGE_DIR = imageDir;
    /** Shown to the user after "saved to". */
    public static final String imageDirLabel = imageDir;

    /** Voice recordings. */
    public static final String defaultPath = rootDir + "audio/";
}
