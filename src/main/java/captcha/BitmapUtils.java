package captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * 解析图片
     */
    public static Bitmap decodeBase64Bitmap(String bitmapBase64) {
        // Base64.decode throws on malformed input. decodeByteArray returns null when the bytes are
        // not a decodable image.
        byte[] decode = Base64.decode(bitmapBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * 获取资源下的图片
     */
    public static Bitmap decodeRawBitmap(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // This call fills value with the resource's density. The returned stream is only closed.
        InputStream stream = context.getResources().openRawResource(id, value);
        try {
            stream.close();
        } catch (IOException e) {
            // Closing failed; nothing else to release.
        }
        options.inTargetDensity = value.density;
        // With inScaled false, the bitmap keeps its stored pixel size instead of being scaled to
        // the screen density.
        options.inScaled = false;

        return BitmapFactory.decodeResource(context.getResources(), id, options);
    }
}
