/*
 * Offers a network-availability check and a factory for rounded, bordered GradientDrawables sized
 * in dp through the ScreenAdapter singleton.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.calvolio.corelib.app.BaseApplication;

import java.util.concurrent.locks.ReentrantLock;

import job.JobManager;
import user.AppEnvironment;

/**
 * UI相关的工具类
 */
public class UiUtils {

    public static boolean isNetworkAvailable() {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) AppEnvironment.getApplication().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives false, as does any exception, such as a null
            // ConnectivityManager; the exception is only logged.
            if (null != cm.getActiveNetworkInfo()) {
                result = cm.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            JobManager.logError(e.getMessage());
        }
        return result;
    }

    private static ReentrantLock lock = new ReentrantLock();

    /**
     * 创建带边框的圆角GradientDrawable
     */
    public static GradientDrawable createRoundedBorderDrawable(String colorFill, String colorStroke, float radius) {
        // An empty fill or stroke falls back to the same default colour, so passing neither draws
        // the border in the fill colour.
        if (TextUtils.isEmpty(colorFill)) {
            colorFill = "#ffe289";
        }
        if (TextUtils.isEmpty(colorStroke)) {
            colorStroke = "#ffe289";
        }
        GradientDrawable roundedBorderDrawable = new GradientDrawable();
        roundedBorderDrawable.setShape(GradientDrawable.RECTANGLE);
        // The stroke is always 1 dp, and the radius argument is also in dp, so radius 8 at density
        // 3.0 gives 24 px. Color.parseColor throws IllegalArgumentException for a colour string it
        // cannot parse.
        roundedBorderDrawable.setStroke(ScreenAdapter.getInstance(BaseApplication.getContext()).dpToPx(1), Color.parseColor(colorStroke));
        roundedBorderDrawable.setColor(Color.parseColor(colorFill));
        roundedBorderDrawable.setCornerRadius(ScreenAdapter.getInstance(BaseApplication.getContext()).dpToPx(radius));
        return roundedBorderDrawable;
    }
}
