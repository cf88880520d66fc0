/*
 * Defines the callbacks that ChannelEventDispatcher forwards to: one method per channel event,
 * each taking the channel first and then the SDK's arguments in the SDK's order. Each of its 29
 * methods has a same-named override in the dispatcher that passes the arguments through untouched.
 */
package app.rtc;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;

/**
 * There are no default methods, so an implementer must supply all 29 methods, even for events it
 * ignores; an empty body is enough. The method order here differs from the dispatcher's, which
 * does not affect dispatch.
 */
public interface ChannelEventListener {
    void onVideoSizeChanged(RtcChannel rtcChannel, int i, int i1, int i2, int i3);

    void onNetworkQuality(RtcChannel rtcChannel, int i, int i1, int i2);

    void onStreamMessageError(RtcChannel rtcChannel, int i, int i1, int i2, int i3, int i4);

    void onActiveSpeaker(RtcChannel rtcChannel, int i);

    void onUserOffline(RtcChannel rtcChannel, int i, int i1);

    void onRemoteSubscribeFallbackToAudioOnly(RtcChannel rtcChannel, int i, boolean b);

    /**
     * bytes is the array the SDK handed the dispatcher, and it is shared with every other listener
     * for the same message.
     */
    void onStreamMessage(RtcChannel rtcChannel, int i, int i1, byte[] bytes);

    void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats);

    void onChannelError(RtcChannel rtcChannel, int i);

    void onLocalPublishFallbackToAudioOnly(RtcChannel rtcChannel, boolean b);

    void onTranscodingUpdated(RtcChannel rtcChannel);

    void onRemoteVideoStateChanged(RtcChannel rtcChannel, int i, int i1, int i2, int i3);

    void onStreamInjectedStatus(RtcChannel rtcChannel, String s, int i, int i1);

    void onChannelMediaRelayEvent(RtcChannel rtcChannel, int i);

    void onClientRoleChanged(RtcChannel rtcChannel, int i, int i1);

    void onUserJoined(RtcChannel rtcChannel, int i, int i1);

    void onRejoinChannelSuccess(RtcChannel rtcChannel, int i, int i1);

    void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats);

    void onConnectionStateChanged(RtcChannel rtcChannel, int i, int i1);

    void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats);

    void onJoinChannelSuccess(RtcChannel rtcChannel, int i, int i1);

    void onConnectionLost(RtcChannel rtcChannel);

    void onRequestToken(RtcChannel rtcChannel);

    void onChannelMediaRelayStateChanged(RtcChannel rtcChannel, int i, int i1);

    void onRtmpStreamingStateChanged(RtcChannel rtcChannel, String s, int i, int i1);

    void onTokenPrivilegeWillExpire(RtcChannel rtcChannel, String s);

    void onChannelWarning(RtcChannel rtcChannel, int i);

    void onRemoteAudioStateChanged(RtcChannel rtcChannel, int i, int i1, int i2, int i3);

    void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats);
}
