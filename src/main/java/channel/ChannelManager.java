package channel;

import io.agora.rtc.IRtcChannelEventHandler;

/**
 * Holds the listener of the meeting's RTC channel events (MeetingV2Activity.onDestroy clears it).
 */
public class ChannelManager {

    private static final ChannelManager INSTANCE = new ChannelManager();

    private IRtcChannelEventHandler listener;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void setListener(IRtcChannelEventHandler listener) {
        this.listener = listener;
    }
}
