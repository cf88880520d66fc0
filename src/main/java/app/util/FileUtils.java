/*
 * Checks for, loads and prepares files. loadBitmap and getExistingFile run only when external
 * storage is mounted, and each returns null when storage is unmounted, the file is missing or an
 * exception occurs, logging through LogUtils under the "hdl" tag. getFileInDirectory first calls
 * ensureDirectoryExists on the parent directory, then builds the child File.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static boolean isSdCardMounted() {
        boolean checkSDCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        LogUtils.logDebugWithTag("hdl","checkSDCardExist="+checkSDCardExist);
        return checkSDCardExist;
    }

    public static Bitmap loadBitmap(String absFilePath) {
        // The storage check applies to any path, so even a file outside external storage yields
        // null while storage is unmounted.
        if(isSdCardMounted()){
            try {
                File f = new File(absFilePath);
                if(f.exists()){
                    // decodeFile itself returns null for a file it cannot decode.
                    return BitmapFactory.decodeFile(absFilePath);
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    public static File getExistingFile(String fpath) {
        LogUtils.logDebugWithTag("hdl","getFile fpath="+ fpath);
        if(isSdCardMounted()){
            try {
                File file = new File(fpath);
                if(file.exists()){
                    return file;
                }else{
                    LogUtils.logDebugWithTag("hdl","getFile file==null");
                }
            } catch (Exception e) {
                LogUtils.logDebugWithTag("hdl","getFile catch"+e.toString());
            }
        }
        return null;
    }

    public final static File getFileInDirectory(final String rootdir, final String fName){
        // The directory result is ignored, and the file itself is never created, so the returned
        // File may not exist and may point into a directory that doesn't exist.
        ensureDirectoryExists(rootdir);
        return new File(rootdir, fName);
    }

    public final static boolean ensureDirectoryExists(final String dir) {
        try {
            File rootDir = new File(dir);
            // Any existing path counts as success, even a plain file rather than a directory.
            // mkdirs returns false if creation fails.
            if(!rootDir.exists()) {
                return rootDir.mkdirs();
            }else{
                return true;
            }
        } catch(Exception ex) {
            LogUtils.logDebugWithTag("makeRootDirectory:Error",ex.getMessage());
            return false;
        }
    }
}
