/*
 * Static helpers for a video player. They format millisecond times for display, find the hosting
 * activity behind a Context, and switch full screen by hiding or showing the action bar and
 * setting or clearing the window's full-screen flag. They also store playback positions per URL in
 * private shared preferences.
 */
package player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Formatter;
import java.util.Locale;

/**
 * 播放器工具类
 */

public class PlayerUtils {

    /**
     * 将毫秒数格式化为hh:mm:ss格式的时间
     *
     * @param milliseconds 毫秒值
     * @return 格式化后结果
     */
    public static String formatTime(long milliseconds) {
        // Zero, negative values and values of a full day or more all display as "00:00".
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Example: 3,725,000 ms gives 3725 s, split into 5 s, 2 min and 1 h, which formats as
        // "1:02:05". Likewise 65,000 ms gives "01:05".
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());

        // Hours appear only when nonzero and are not zero-padded, while minutes and seconds always
        // take two digits.
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 获取Activity
     *
     * @return 从Context中获取的Activity
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Unwraps ContextWrapper layers recursively until an Activity is found; a chain that
            // ends in a non-activity context returns null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 获取AppCompatActivity
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            // Only ContextThemeWrapper layers are unwrapped here, so a context inside some other
            // ContextWrapper type yields null even when an activity lies beneath it.
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 进入全屏
     */
    public static void enterFullScreen(Context context) {
        // 隐藏ActionBar、状态栏
        ActionBar actionBar = PlayerUtils.getAppCompatActivity(context).getSupportActionBar();
        // The context must lead to an AppCompatActivity, because the lookup above returns null
        // otherwise and its result is used directly. Animation is turned off so the bar hides at
        // once.
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.hide();
        }
        PlayerUtils.getActivity(context).getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     */
    public static void exitFullScreen(Context context) {
        // 显示ActionBar、状态栏
        ActionBar actionBar = PlayerUtils.getAppCompatActivity(context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.show();
        }
        PlayerUtils.getActivity(context).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 保存视频播放位置
     */
    public static void savePosition(Context context, String url, long position) {
        // Positions are keyed by URL in one private preferences file, so players with the same URL
        // share one saved position. apply writes asynchronously.
        context.getSharedPreferences("NICE_VIDEO_PALYER_PLAY_POSITION",
                Context.MODE_PRIVATE).edit().putLong(url, position).apply();
    }

    /**
     * 获取视频播放位置
     */
    public static long getSavedPosition(Context context, String url) {
        // An unknown URL returns 0.
        return context.getSharedPreferences("NICE_VIDEO_PALYER_PLAY_POSITION",
                Context.MODE_PRIVATE).getLong(url, 0);
    }
}
