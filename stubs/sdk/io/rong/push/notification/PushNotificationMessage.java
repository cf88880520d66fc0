// Stand-in for RongCloud push's PushNotificationMessage (a push notification's message data).
package io.rong.push.notification;

public class PushNotificationMessage {
    private String objectName;
    private String pushContent;

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
