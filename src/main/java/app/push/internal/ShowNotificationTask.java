/*
 * Wraps one notification's id, tag, channel and Notification object as a push.JobScheduler job.
 * Both its key and its run step hand these values to methods of c_2.
 */
package app.push.internal;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;

import push.JobScheduler;

public final class ShowNotificationTask extends JobScheduler.Job {

    public final int notificationId;

    public final String tag;

    public final Context context;

    public final String channelId;

    public final Notification notification;

    public ShowNotificationTask(int notificationId, String tag, Context context, String channelId, Notification notification) {
        this.notificationId = notificationId;
        this.tag = tag;
        this.context = context;
        this.channelId = channelId;
        this.notification = notification;
    }

    @Override
    public String getKey() {
        // The key depends only on notificationId and tag, so two jobs with the same pair share a
        // key whatever their channel or content.
        return com.xiaomi.push.service.c_2.u(notificationId, tag);
    }

    /**
     * TargetApi(19) only silences lint's API-level check and adds no runtime version guard.
     */
    @Override
    @TargetApi(19)
    public void run() {
        com.xiaomi.push.service.c_2.C(context, channelId, notificationId, tag, notification);
    }
}
