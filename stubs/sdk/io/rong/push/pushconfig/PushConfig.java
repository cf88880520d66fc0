// Stand-in for RongCloud push's PushConfig (which vendor push channels are on, with their keys).
package io.rong.push.pushconfig;

import java.util.EnumSet;
import java.util.Set;

import io.rong.push.PushType;

public class PushConfig {
    private final Set<PushType> enabled;

    private PushConfig(Set<PushType> enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled(PushType type) {
        return enabled.contains(type);
    }

    public static class Builder {
        private final Set<PushType> enabled = EnumSet.noneOf(PushType.class);

        private Builder set(PushType type, boolean on) {
            if (on) {
                enabled.add(type);
            } else {
                enabled.remove(type);
            }
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            return set(PushType.HUAWEI, enable);
        }

        public Builder enableVivoPush(boolean enable) {
            return set(PushType.VIVO, enable);
        }

        /**
         * The app id and key are ignored here and only Xiaomi is marked on, unlike RongCloud,
         * which keeps them for registering.
         */
        public Builder enableMiPush(String appId, String appKey) {
            return set(PushType.XIAOMI, true);
        }

        /**
         * The app key and secret are likewise ignored here and only Oppo is marked on.
         */
        public Builder enableOppoPush(String appKey, String appSecret) {
            return set(PushType.OPPO, true);
        }

        public PushConfig build() {
            return new PushConfig(EnumSet.copyOf(enabled.isEmpty() ? EnumSet.of(PushType.RONG) : enabled));
        }
    }
}
