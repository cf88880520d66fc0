package com.calvolio.agora.openlive.channel;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;

/**
 * Each callback receives the RtcChannel first, so one implementation can serve several channels at
 * once and must use that argument to tell them apart. Every method is abstract, so an implementor
 * has to supply all of them, even as empty bodies. AgoraChannelEventHandler calls these methods in
 * the order handlers were registered, passing the SDK's arguments through unchanged. A slow
 * implementation delays delivery to the handlers registered after it. State, reason, error and
 * quality values are plain ints taken from the SDK and are not checked here. The byte array in
 * onStreamMessage is the same object for every registered handler, so a handler that modifies it
 * changes what later handlers see.
 */
public interface ChannelEventHandler {
    /**
     * Occurs when a warning occurs during SDK runtime.
     * <p>
     * In most cases, the application can ignore the warning reported by the SDK
     * because the SDK can fix the issue and resume running.For example,
     * when losing connection with the server, the SDK may report the
     * #WARN_LOOKUP_CHANNEL_TIMEOUT warning on the condition that the SDK
     * tries to reconnect to the server.
     *
     * @param rtcChannel The channel.
     * @param warn Warning code.
     */
    void onChannelWarning(RtcChannel rtcChannel, int warn);

    /**
     * An error occurs during SDK runtime.
     *
     * @param rtcChannel The channel.
     * @param err Error code.
     */
    void onChannelError(RtcChannel rtcChannel, int err);

    /**
     * Occurs when the local user joins a specified channel.
     * <p>
     * The channel name assignment is based on the channelName specified in the
     * joinChannel method.
     * If the uid is not specified when joinChannel is called, the server
     * automatically assigns a uid.
     *
     * @param rtcChannel The channel.
     * @param uid     User ID of the user joining the channel.
     * @param elapsed Time elapsed (ms) from the user calling joinChannel until
     *                this method is called.
     */
    void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed);

    /**
     * Occurs when the local user rejoins a channel after being disconnected due to the network problems.
     *
     * @param rtcChannel The channel.
     * @param uid     User ID of the user joining the channel.
     * @param elapsed Time elapsed (ms) from the user calling joinChannel until
     *                this method is called.
     */
    void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed);

    /**
     * Occurs when a user leaves the channel.
     *
     * @param rtcChannel The channel.
     * @param stats Statistics of the call.
     */
    void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats);

    /**
     * Occurs when the role of the local user changes.
     *
     * @param rtcChannel The channel.
     * @param oldRole   Role before the role change.
     * @param newRole   Current role.
     */
    void onClientRoleChanged(RtcChannel rtcChannel, int oldRole, int newRole);

    /**
     * Occurs when a remote user (Communication)/host (Live Broadcast)
     * joins the channel.
     *
     * @param rtcChannel The channel.
     * @param uid     User ID of the user joining the channel.
     * @param elapsed Time delay (ms) from the local user calling joinChannel
     *                until this method is called.
     */
    void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed);

    /**
     * Occurs when a remote user (Communication)/host (Live Broadcast) leaves
     * the channel.
     *
     * @param rtcChannel The channel.
     * @param uid    User ID of the user leaving the channel.
     * @param reason Reason why the user left the channel.
     */
    void onUserOffline(RtcChannel rtcChannel, int uid, int reason);

    /**
     * Occurs when the network connection state changes.
     *
     * @param rtcChannel The channel.
     * @param state The new connection state.
     * @param reason The reason for the connection state change.
     */
    void onConnectionStateChanged(RtcChannel rtcChannel, int state, int reason);

    /**
     * Occurs when the SDK cannot reconnect to server 10 seconds after its connection to the server is interrupted.
     *
     * @param rtcChannel The channel.
     */
    void onConnectionLost(RtcChannel rtcChannel);

    /**
     * Occurs when the token is about to expire.
     *
     * @param rtcChannel The channel.
     * @param token The token that is about to expire.
     */
    void onTokenPrivilegeWillExpire(RtcChannel rtcChannel, String token);

    /**
     * Occurs when the token expires.
     *
     * @param rtcChannel The channel.
     */
    void onRequestToken(RtcChannel rtcChannel);

    /**
     * Reports the statistics of the current call.
     * This callback is triggered once every two seconds after the user joins the channel.
     *
     * @param rtcChannel The channel.
     * @param stats States of the RTC engine.
     */
    void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats);

    /**
     * Reports the network quality of each user.
     * This callback describes the network quality of the local user and each remote user.
     * It is triggered once every two seconds after the user joins the channel.
     *
     * @param rtcChannel The channel.
     * @param uid       The user whose network quality needs to be reported.
     * @param txQuality The uplink transmission quality of the user.
     * @param rxQuality The downlink transmission quality of the user.
     */
    void onNetworkQuality(RtcChannel rtcChannel, int uid, int txQuality, int rxQuality);

    /**
     * Reports the statistics of the video stream sent by each remote user.
     *
     * @param rtcChannel The channel.
     * @param stats Statistics of the video stream.
     */
    void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats);

    /**
     * Occurs when the video state of the remote user changes.
     *
     * @param rtcChannel The channel.
     * @param uid    UID of the user whose video state changes.
     * @param state  Remote video state.
     * @param reason The reason of the video state change.
     * @param elapsed The time elapsed (ms) from the local user calling joinChannel until
     *                this method is called.
     */
    void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed);

    /**
     * Reports the statistics of the audio stream sent by each remote user.
     *
     * @param rtcChannel The channel.
     * @param stats Statistics of the audio stream.
     */
    void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats);

    /**
     * Occurs when the audio state of the remote user changes.
     *
     * @param rtcChannel The channel.
     * @param uid    UID of the user whose audio state changes.
     * @param state  Remote audio state.
     * @param reason The reason of the audio state change.
     * @param elapsed The time elapsed (ms) from the local user calling joinChannel until
     *                this method is called.
     */
    void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed);

    /**
     * Occurs when the most active speaker is detected.
     *
     * @param rtcChannel The channel.
     * @param uid The speaker id.
     */
    void onActiveSpeaker(RtcChannel rtcChannel, int uid);

    /**
     * Occurs when the video size or rotation of a specified user changes.
     *
     * @param rtcChannel The channel.
     * @param uid User ID.
     * @param width New width (pixels) of the video.
     * @param height New height (pixels) of the video.
     * @param rotation New rotation of the video.
     */
    void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation);

    /**
     * Occurs when the local user receives the data stream from the remote user within five seconds.
     *
     * @param rtcChannel The channel.
     * @param uid User ID.
     * @param streamId The stream ID.
     * @param data The data received by the local user.
     */
    void onStreamMessage(RtcChannel rtcChannel, int uid, int streamId, byte[] data);

    /**
     * Occurs when the local user does not receive the data stream from the remote user.
     *
     * @param rtcChannel The channel.
     * @param uid User ID.
     * @param streamId The stream ID.
     * @param error The error code.
     * @param missed The number of lost messages.
     * @param cached The number of incoming cached messages.
     */
    void onStreamMessageError(RtcChannel rtcChannel, int uid, int streamId, int error, int missed, int cached);

    /**
     * Occurs when the state of the media stream relay changes.
     *
     * @param rtcChannel The channel.
     * @param state The state code.
     * @param code The error code.
     */
    void onChannelMediaRelayStateChanged(RtcChannel rtcChannel, int state, int code);

    /**
     * Reports events during the media stream relay.
     *
     * @param rtcChannel The channel.
     * @param code The event code.
     */
    void onChannelMediaRelayEvent(RtcChannel rtcChannel, int code);

    /**
     * Reports the result of calling addPublishStreamUrl or removePublishStreamUrl.
     *
     * @param rtcChannel The channel.
     * @param url   The URL address of the RTMP stream.
     * @param state The state code.
     * @param errCode The error code.
     */
    void onRtmpStreamingStateChanged(RtcChannel rtcChannel, String url, int state, int errCode);

    /**
     * Occurs when the live transcoding settings are updated.
     *
     * @param rtcChannel The channel.
     */
    void onTranscodingUpdated(RtcChannel rtcChannel);

    /**
     * Reports the result of calling addInjectStreamUrl.
     *
     * @param rtcChannel The channel.
     * @param url The injected URL.
     * @param uid UID of host who called addInjectStreamUrl.
     * @param status The status code.
     */
    void onStreamInjectedStatus(RtcChannel rtcChannel, String url, int uid, int status);

    /**
     * Occurs when the publishing of local video streams is fallen back to audio-only mode due to poor network conditions,
     * or recovers from it.
     *
     * @param rtcChannel The channel.
     * @param isFallbackOrRecover Whether the stream fell back to audio-only or recovered.
     */
    void onLocalPublishFallbackToAudioOnly(RtcChannel rtcChannel, boolean isFallbackOrRecover);

    /**
     * Occurs when the remote video stream subscription is fallen back to audio-only mode due to poor network conditions,
     * or recovers from it.
     *
     * @param rtcChannel The channel.
     * @param uid User ID of the remote user.
     * @param isFallbackOrRecover Whether the stream fell back to audio-only or recovered.
     */
    void onRemoteSubscribeFallbackToAudioOnly(RtcChannel rtcChannel, int uid, boolean isFallbackOrRecover);
}
