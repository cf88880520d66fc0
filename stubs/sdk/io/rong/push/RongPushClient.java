// Stand-in for RongCloud push's RongPushClient: keeps the push configuration; no vendor push
// channel exists here, so nothing is registered with one.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }
}
