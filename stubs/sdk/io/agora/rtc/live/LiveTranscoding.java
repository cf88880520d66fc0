// Stand-in for Agora RTC 3.x LiveTranscoding (layout and codec of a pushed RTMP stream).
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int videoGop = 30;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    public int userCount;
    private final List<TranscodingUser> users = new ArrayList<>();

    /**
     * Appends any user, repeated uid or null included, and returns 0; the Agora SDK keeps one per
     * uid.
     */
    public int addUser(TranscodingUser user) {
        users.add(user);
        userCount = users.size();
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1;
        public int audioChannel;
    }

    public enum AudioSampleRateType {
        TYPE_32000, TYPE_44100, TYPE_48000
    }

    public enum VideoCodecProfileType {
        BASELINE, MAIN, HIGH
    }
}
