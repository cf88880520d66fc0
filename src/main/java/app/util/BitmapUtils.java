/*
 * Loads, rotates, downloads and saves bitmaps. loadBitmap reads only the image size first and
 * picks a sample size capped at 4. It then decodes and applies the EXIF rotation through
 * readExifRotation and rotateBitmap. loadSampledBitmap decodes with a sample size the caller
 * gives, and only when external storage is mounted. saveJpeg and savePng write a bitmap to disk,
 * and failures mostly come back as null or false rather than as exceptions.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /**
     * 使用BitmapFactory读取文件，返回bitmap(读取之前先压缩)
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels, so the size is known before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int width = opts.outWidth;
        int height = opts.outHeight;
        int scale = 1;
        float pic_w = 480f;
        float pic_h = 800f;
        // The longer side is measured against a 480x800 target. A 2000x1500 landscape gives
        // (int)(2000/480)=4, and a 1200x1600 portrait gives (int)(1600/800)=2. Square images and
        // unreadable files (size -1) keep 1.
        if (width > height && width > pic_w) {
            scale = (int) (width / pic_w);
        } else if (width < height && height > pic_h) {
            scale = (int) (height / pic_h);
        } else {
            scale = 1;
        }

        if (scale <= 0) {
            scale = 1;
        }

        // With the cap, a 6000-pixel-wide image is decoded at a quarter size rather than a
        // twelfth, so the result can still exceed 480x800.
        if (scale > 4) {
            scale = 4;
        }
        opts.inSampleSize = scale;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        Bitmap bitmap = null;
        try {
            // If decoding runs out of memory the error is swallowed and bitmap stays null;
            // rotateBitmap passes null through, so callers must check the result.
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
        }
        // The angle comes from the file's EXIF tag, so a photo stored sideways with an orientation
        // tag comes back upright.
        int degree = readExifRotation(path);
        if (degree != 0) {
            bitmap = rotateBitmap(bitmap, degree);
        }

        return bitmap;
    }

    /**
     * 使用BitmapFactory读取文件，返回缩放后的Bitmap
     *
     * @param path       文件所在的路径
     * @param inSampleSize 要缩放的倍数
     * @return 返回缩放后的bitmap
     */

    public static Bitmap loadSampledBitmap(String path, int inSampleSize) {
        Bitmap bitmap = null;
        // Returns null without decoding when storage is not mounted or the file is absent; any
        // exception while decoding also yields null.
        if (FileUtils.isSdCardMounted()) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds inSampleSize down to a power of two, so 3 behaves like
                    // 2.
                    options.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * 判断bitmap是否为null
     *
     * @return 如果bitmap为null或者宽度或高度为0，返回true
     */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        // A bitmap with zero width or height counts as empty, the same as null.
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * 下载网络图片
     *
     * @param url 图片网络路径
     * @return bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            URL imageurl = new URL(url);
            // Any IOException, a malformed URL included, gives null; decodeStream also returns
            // null when the bytes are not an image.
            HttpURLConnection urlConn = (HttpURLConnection) imageurl.openConnection();
            urlConn.setDoInput(true);
            urlConn.connect();
            InputStream in = urlConn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readExifRotation(String path) {
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            // Only the three pure rotation tags map to an angle. Flipped or transposed
            // orientations, and a missing tag (read as NORMAL), give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            return rotation;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the EXIF data cannot be read.
        return 0;
    }

    /**
     * 旋转图片
     *
     * @param bitmap 原始图片
     * @param angle  旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // For 90 or 270 degrees the new bitmap has width and height swapped; filter=true
            // smooths the resampled pixels. The input bitmap is not recycled.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 保存图片到SD卡
     */
    public static boolean saveJpeg(Bitmap bitmap, String dirPath, String name, int quantity) {
        // Null or zero-sized bitmaps are rejected before any folder or file is touched.
        if (isBitmapEmpty(bitmap)) {
            return false;
        }

        // 创建文件夹
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        boolean b = false;
        File file = new File(dirPath, name);
        // An existing file of the same name is deleted first, so a failed compress leaves no old
        // image behind under that name.
        if (file.exists()) {
            file.delete();
        }
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // quantity is the JPEG quality from 0 to 100. The result is compress's return value
            // and stays false if opening or writing throws.
            b = bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebugWithTag("hdl","BufferedOutputStream=="+e.toString());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * 把bitmap转换成路径
     * @param outputFilePath 文件名，例如：/system/sdcard/wddownloadfiles/outPutAudio.wav，包含了文件名称.wav(如果有格式，包含格式)
     * @param bitmap 输入文件bitmap
     */
    public static String  savePng(String outputFilePath,Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            // Splits at the last slash: "/a/b/out.png" gives folder "/a/b/" and name "out.png";
            // with no slash the folder is "" and the whole string is the name.
            String filename = outputFilePath.substring(0, outputFilePath.lastIndexOf("/") + 1);
            String name = outputFilePath.substring(outputFilePath.lastIndexOf("/") + 1);
            File file = FileUtils.getFileInDirectory(filename, name);
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the encoder ignores the quality value 50.
            bitmap.compress(Bitmap.CompressFormat.PNG,50 ,baos);
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // null is returned when writing failed.
        return outputFilePath;
    }

}
