// Stand-in for Agora RTC 3.x LiveInjectStreamConfig (an online stream injected into a channel).
package io.agora.rtc.live;

public class LiveInjectStreamConfig {
    public int width;
    public int height;
    public int videoGop = 30;
    public int videoFramerate = 15;
    public int videoBitrate = 400;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioBitrate = 48;
    public int audioChannels = 1;

    public enum AudioSampleRateType {
        TYPE_32000, TYPE_44100, TYPE_48000
    }
}
