package config;

/**
 * App-wide switches and the global unread-message counter.
 */
public class AppConfig {

    /** Unread messages shown on the message tab. */
    public static int count;

    /** Whether RongCloud IM is set up at start (TOApplication passes it to RCUtil.initRongIM). */
    public static boolean isRongImInit() {
        return true;
    }

    /** Whether push notifications are subscribed (RCUtil.initPushConfig). */
    public static boolean isEnabled() {
        return true;
    }

    /** Whether the app's RongCloud message types are registered (MyIntentService). */
    public static boolean isRongEnabled() {
        return true;
    }
}
