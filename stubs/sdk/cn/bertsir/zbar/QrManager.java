// Stand-in for zbar's QrManager (the QR scanner): the "camera" looks at the newest image of the
// device's Pictures folder and decodes the QR code in it with zxing; a code found is passed to the
// app's callback on the main looper, otherwise the scan finds nothing (no callback).
package cn.bertsir.zbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private QrConfig config;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        File newest = null;
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(File::isFile);
        if (files != null) {
            for (File f : files) {
                if (newest == null || f.lastModified() > newest.lastModified()) {
                    newest = f;
                }
            }
        }
        String content = newest == null ? null : decode(newest);
        if (content != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanSuccess(new ScanResult(content)));
        }
    }

    /** The text of the QR code in the image file, or null. */
    static String decode(File file) {
        String text = null;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            text = decode(new RGBLuminanceSource(w, h, pixels));
        }
        if (text == null) {
            // Where the platform's decoder gives no pixels (a JVM test device), read the file with the JDK's.
            try {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(file);
                if (image != null) {
                    int w = image.getWidth();
                    int h = image.getHeight();
                    text = decode(new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w)));
                }
            } catch (Exception | LinkageError ignored) {
                // no JDK image decoder on this device
            }
        }
        return text;
    }

    private static String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }
}
