// Stand-in for Agora RTC 3.x ChannelMediaOptions (subscription options of a channel join).
package io.agora.rtc.models;

public class ChannelMediaOptions {
    public boolean autoSubscribeAudio = true;
    public boolean autoSubscribeVideo = true;
}
