package channel;

import io.agora.rtc.IRtcChannelEventHandler;

/**
 * Written from its caller (MeetingV2Activity.onDestroy clears it): holds the listener of the
 * meeting's RTC channel events.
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
