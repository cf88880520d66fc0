/*
 * Shows high-priority notifications that open a configured activity, holding a partial wake lock
 * while each one is posted. init must run first, because it stores the context, the
 * NotificationManager and the target Intent that showNotification and createChannel use.
 * pushNotification acquires the wake lock, advances the shared index, and calls showNotification,
 * which posts the notification and then releases the lock. On Android O and later, each post also
 * registers its channel through createChannel.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calvolio.corelib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NotificationHelper {

    public Notification mNotification;
    public NotificationManager mNotificationManager;
    public PowerManager.WakeLock mWakeLock;
    public Context mContext;
    /**
     * Serves as both PendingIntent request code and notification id. pushNotification raises it
     * only while it is at most 4, so the ids run 2, 3, 4, 5 and then stay at 5, and each later
     * post replaces the previous notification with id 5.
     */
    public int index = 1;
    public static NotificationHelper mInstance;
    public Intent mTargetIntent;
    private Map<String, HashSet<String>> mTagAliasMap = new HashMap<>(2);
    private Map<Integer, Integer> mNsIds = new HashMap<>(2);
    /**
     * Channels gathered by createChannel, which passes the whole list to the NotificationManager
     * on each call.
     */
    public List<NotificationChannel> channels = new ArrayList<>();

    public NotificationHelper() {
        // Each new helper replaces mInstance, so getInstance returns the most recently constructed
        // one.
        mInstance = this;
    }

    public static NotificationHelper getInstance() {
        if (mInstance == null)
            mInstance = new NotificationHelper();
        return mInstance;
    }

    public final void acquireWakeLock() {
        if (mWakeLock == null) {
            // Uses mContext, so init must have been called before the first push.
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NotificationHelper.class.getCanonicalName());
            // Acquired without a timeout, so the lock stays held until releaseWakeLock, which
            // showNotification calls after posting.
            mWakeLock.acquire();
        }
    }


    public void init(Context context, Class<?> clazz) {
        this.mContext = context;
        setTargetClass(clazz);
    }

    public final void setTargetClass(Class<?> clazz) {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mTargetIntent = new Intent(mContext, clazz);
    }

    /**
     * 显示通知
     */
    public void pushNotification(String title, String content, String description, boolean isOpen, int iconRes, String ringtone2) {
        // When isOpen is false, nothing is posted and no wake lock is taken.
        if (!isOpen) {
            return;
        } else {
            acquireWakeLock();
            if (index <= 4) {
                index++;
            }
            showNotification(title, content, description, iconRes, ringtone2);

        }
    }

    public final void releaseWakeLock() {

        // The isHeld check makes repeated calls, or calls with no lock, do nothing.
        if (mWakeLock != null && mWakeLock.isHeld()) {

            mWakeLock.release();

            mWakeLock = null;

        }
    }

    @SuppressLint("NewApi")
    public final void showNotification(String title, String content, String description, int iconRes, String ringtone) {
        // CLEAR_TOP reuses an existing instance of the target activity by closing activities above
        // it, instead of stacking a new copy.
        mTargetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final ComponentName comp = mTargetIntent.getComponent();
        String mTargetClassName = comp.getClassName();
        mTargetIntent.putExtra("wd_push_key", "wd_push_value_request");
        // Once index reaches 5, later notifications share one request code, so FLAG_UPDATE_CURRENT
        // overwrites that PendingIntent's extras; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, index, mTargetIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder nb;
        // Channels exist only from Android O; older versions set the priority on the builder
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "trs_match_id";
            String channelName = "订单通知";
            createChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            nb = new NotificationCompat.Builder(mContext, channelId);
        } else {
            nb = new NotificationCompat.Builder(mContext);
            // This PRIORITY_HIGH is overridden by the PRIORITY_MAX set in the builder chain below.
            nb.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // 构建通知
        nb.setWhen(System.currentTimeMillis()).setTicker(description)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(contentIntent, true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lock-screen visibility and the message category exist only from Lollipop.
            nb.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            String category = Notification.CATEGORY_MESSAGE;
            nb.setCategory(category);
        }

        mNotification = nb.build();
        // Assigning flags replaces any flags the builder set, leaving FLAG_AUTO_CANCEL alone.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // The pattern is: wait 0, vibrate 100 ms, then two zero-length entries. On O and later the
        // channel's vibration setting governs instead.
        mNotification.vibrate = new long[]{0, 100, 0, 0};

        NotificationManagerCompat notice = NotificationManagerCompat.from(mContext);
        notice.notify(index, mNotification);
        // The wake lock is released only after notify returns.
        releaseWakeLock();
    }


    /**
     * 创建通知渠道
     *
     * @param id         渠道ID
     * @param name       渠道名字
     */
    @SuppressLint("NewApi")
    public final void createChannel(String id, String name, int importance) {
        // 初始化channel
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);   //高优先级
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            channel.setAllowBubbles(true);
        }
        // Vibration, lights and badge settings take effect only when the channel id is first
        // created; Android keeps an existing channel's behaviour when it is created again.
        channel.enableVibration(true);
        PreferenceUtils.getPreferenceBoolean("issilence", true);
        PreferenceUtils.getPreferenceBoolean("isvibration", true);
        // 自定义设备灯光
        channel.enableLights(true);
        channel.setLightColor(Color.MAGENTA); // 自定义设备灯光颜色
        // 是否在桌面icon右上角展示小红点
        channel.setShowBadge(true);

        // The channel is added to an empty list, or else only when some stored channel has a
        // different id. Repeated calls while "trs_match_id" is the only stored channel therefore
        // add nothing.
        if (channels == null) {
            channels = new ArrayList<>();
            channels.add(channel);
        } else {
            if (channels.size() == 0) {
                channels.add(channel);
            } else {
                boolean hasOtherChannel = false;
                // 存在其他id的通道时才添加
                for (NotificationChannel nc : channels) {
                    if (!TextUtils.equals(nc.getId(), id)) {
                        hasOtherChannel = true;
                        break;
                    }
                }
                if (hasOtherChannel) {
                    channels.add(channel);
                }
            }
        }
        // The whole list is registered on every call. After that, the channel with id
        // "tr_match_id" is deleted on every call.
        mNotificationManager.createNotificationChannels(channels);
        mNotificationManager.deleteNotificationChannel("tr_match_id");
    }

}
