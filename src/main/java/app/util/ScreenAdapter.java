/*
 * Converts dp values to pixels using the display density read from the application context.
 * getInstance creates the single instance and calls init only on first use, so the density
 * captured then is used for every later conversion. The metrics, density and density DPI live in
 * static fields shared by all instances.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenAdapter {
    public static final String TAG = "n";

    /**
     * Point类(同时包括了横向和竖向的int类型的分辨率)
     */
    private Point point = new Point();
    public static DisplayMetrics displayMetrics;

    /*** 屏幕密度 */
    public static float density;
    /*** 屏幕密度DPI（120 / 160 / 240）  */
    public static float densityDpi;

    public static ScreenAdapter instance;

    public static ScreenAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenAdapter();
            instance.init(context);
        }
        return instance;
    }

    public final void init(Context context) {
        //获取屏幕信息类DisplayMetrics
        displayMetrics = new DisplayMetrics();
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        setDensityDpi(displayMetrics.densityDpi);
        // densityDpi is a float, so the division is not truncated: 480 dpi gives 3.0 and 420 gives
        // 2.625.
        density = getDensityDpi() / 160;
        LogUtils.logWithTag(TAG, toString());
    }

    public ScreenAdapter() {
    }

    /**
     * dp转换成px
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. 10 dp at
        // density 3.0 gives 30.5, which casts to 30, and at 2.625 gives 26.75, which casts to 26.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取屏幕密度DPI
     */
    public float getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(float densityDpi) {
        // Writes the static field through the instance, so the value is shared by every instance.
        this.densityDpi = densityDpi;
    }

    @Override
    public String toString() {
        return " dmDensityDpi:" + densityDpi;
    }
}
