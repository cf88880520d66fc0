// Stand-in for Agora RTC 3.x RtcChannel (one channel of the multi-channel API): joins, leaves and
// role changes are reported through the IRtcChannelEventHandler the app sets, posted on the main
// looper; streaming and stream settings return 0. There are no remote users here.
package io.agora.rtc;

import io.agora.rtc.live.LiveInjectStreamConfig;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.models.ChannelMediaOptions;

public class RtcChannel {
    private final String channelId;
    private IRtcChannelEventHandler handler;
    private boolean joined;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int nextStreamId = 1;

    RtcChannel(String channelId) {
        this.channelId = channelId;
    }

    public String channelId() {
        return channelId;
    }

    public int setRtcChannelEventHandler(IRtcChannelEventHandler handler) {
        this.handler = handler;
        return 0;
    }

    /**
     * The token, optionalInfo and options are ignored here, so no token check or subscription
     * choice takes effect, unlike the SDK.
     */
    public int joinChannel(String token, String optionalInfo, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) {
            return -2;
        }
        joined = true;
        int given = RtcEngine.assignUid(uid);
        post(() -> handler.onJoinChannelSuccess(this, given, 0));
        return 0;
    }

    public int leaveChannel() {
        if (joined) {
            joined = false;
            // These RtcStats are all zero, unlike the SDK, which fills them with the channel
            // session's totals.
            post(() -> handler.onLeaveChannel(this, new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    public int destroy() {
        handler = null;
        joined = false;
        return 0;
    }

    public int setClientRole(int role) {
        int old = clientRole;
        clientRole = role;
        if (joined && old != role) {
            post(() -> handler.onClientRoleChanged(this, old, role));
        }
        return 0;
    }

    public int publish() {
        return 0;
    }

    public int unpublish() {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        return 0;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        return nextStreamId++;
    }

    /** Nobody else is in the channel here, so the message reaches no one. */
    public int sendStreamMessage(int streamId, byte[] message) {
        return joined ? 0 : -7;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }

    public int addInjectStreamUrl(String url, LiveInjectStreamConfig config) {
        return 0;
    }

    public int removeInjectStreamUrl(String url) {
        return 0;
    }

    private void post(Runnable callback) {
        if (handler != null) {
            RtcEngine.post(() -> {
                if (handler != null) {
                    callback.run();
                }
            });
        }
    }
}
