/*
 * Receives channel-level callbacks from the RTC SDK and forwards each one unchanged to every
 * registered ChannelEventHandler. Every override loops over the handler list in registration order
 * and passes its arguments through as received. There is no filtering, buffering or state beyond
 * the list itself. Handlers must not be added or removed while a callback is iterating, because
 * the ArrayList iterator fails fast with ConcurrentModificationException.
 */
package com.calvolio.agora.openlive.channel;

import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;

import java.util.ArrayList;

public class AgoraChannelEventHandler extends IRtcChannelEventHandler {
    /**
     * Duplicates are allowed: a handler added twice is called twice per event. With an empty list
     * every callback does nothing.
     */
    private ArrayList<ChannelEventHandler> mHandler = new ArrayList<ChannelEventHandler>();

    public void addHandler(ChannelEventHandler handler) {
        mHandler.add(handler);
    }

    public void removeHandler(ChannelEventHandler handler) {
        // Removes only the first occurrence, matched by equals. Removing a handler that was never
        // added changes nothing.
        mHandler.remove(handler);
    }

    @Override
    public void onChannelWarning(RtcChannel rtcChannel, int warn) {
        // Handlers are called in the order they were added. If one throws, the loop stops and
        // later handlers miss this event.
        for (ChannelEventHandler handler : mHandler) {
            handler.onChannelWarning(rtcChannel, warn);
        }
    }

    @Override
    public void onChannelError(RtcChannel rtcChannel, int err) {
        // The error code is forwarded as received; no handler is skipped or given special
        // treatment based on its value.
        for (ChannelEventHandler handler : mHandler) {
            handler.onChannelError(rtcChannel, err);
        }
    }

    @Override
    public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onJoinChannelSuccess(rtcChannel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onRejoinChannelSuccess(rtcChannel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
        // The same stats object goes to every handler, so a change made by one handler is seen by
        // the handlers after it.
        for (ChannelEventHandler handler : mHandler) {
            handler.onLeaveChannel(rtcChannel, stats);
        }
    }

    @Override
    public void onClientRoleChanged(RtcChannel rtcChannel, int oldRole, int newRole) {
        // Both roles are passed in SDK order, old role first and then new role.
        for (ChannelEventHandler handler : mHandler) {
            handler.onClientRoleChanged(rtcChannel, oldRole, newRole);
        }
    }

    @Override
    public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onUserJoined(rtcChannel, uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {
        // The reason code is passed through untouched, so each handler decides how to treat
        // different kinds of departure.
        for (ChannelEventHandler handler : mHandler) {
            handler.onUserOffline(rtcChannel, uid, reason);
        }
    }

    @Override
    public void onConnectionStateChanged(RtcChannel rtcChannel, int state, int reason) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onConnectionStateChanged(rtcChannel, state, reason);
        }
    }

    @Override
    public void onConnectionLost(RtcChannel rtcChannel) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onConnectionLost(rtcChannel);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire(RtcChannel rtcChannel, String token) {
        // Every registered handler receives the expiring token. If several of them react, each
        // acts on its own.
        for (ChannelEventHandler handler : mHandler) {
            handler.onTokenPrivilegeWillExpire(rtcChannel, token);
        }
    }

    @Override
    public void onRequestToken(RtcChannel rtcChannel) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onRequestToken(rtcChannel);
        }
    }

    @Override
    public void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
        // This fires periodically during a call, and each call walks the whole list again.
        for (ChannelEventHandler handler : mHandler) {
            handler.onRtcStats(rtcChannel, stats);
        }
    }

    @Override
    public void onNetworkQuality(RtcChannel rtcChannel, int uid, int txQuality, int rxQuality) {
        for (ChannelEventHandler handler : mHandler) {
            // The uplink quality is forwarded before the downlink quality, in the SDK's order. No
            // handler is skipped based on uid.
            handler.onNetworkQuality(rtcChannel, uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onRemoteVideoStats(rtcChannel, stats);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
        for (ChannelEventHandler handler : mHandler) {
            // The arguments keep their order: uid, state, reason, elapsed. No filtering by uid
            // happens here.
            handler.onRemoteVideoStateChanged(rtcChannel, uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onRemoteAudioStats(rtcChannel, stats);
        }
    }

    @Override
    public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onRemoteAudioStateChanged(rtcChannel, uid, state, reason, elapsed);
        }
    }

    @Override
    public void onActiveSpeaker(RtcChannel rtcChannel, int uid) {
        for (ChannelEventHandler handler : mHandler) {
            // Repeated reports for the same uid are forwarded each time without de-duplication.
            handler.onActiveSpeaker(rtcChannel, uid);
        }
    }

    @Override
    public void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation) {
        for (ChannelEventHandler handler : mHandler) {
            // The width, height and rotation are forwarded as reported, without any swap for
            // rotation.
            handler.onVideoSizeChanged(rtcChannel, uid, width, height, rotation);
        }
    }

    @Override
    public void onStreamMessage(RtcChannel rtcChannel, int uid, int streamId, byte[] data) {
        for (ChannelEventHandler handler : mHandler) {
            // One byte array is shared by all handlers. A handler that modifies it changes the
            // data that later handlers receive.
            handler.onStreamMessage(rtcChannel, uid, streamId, data);
        }
    }

    @Override
    public void onStreamMessageError(RtcChannel rtcChannel, int uid, int streamId, int error, int missed, int cached) {
        for (ChannelEventHandler handler : mHandler) {
            // The counts of missed and cached messages are forwarded as received.
            handler.onStreamMessageError(rtcChannel, uid, streamId, error, missed, cached);
        }
    }

    @Override
    public void onChannelMediaRelayStateChanged(RtcChannel rtcChannel, int state, int code) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onChannelMediaRelayStateChanged(rtcChannel, state, code);
        }
    }

    @Override
    public void onChannelMediaRelayEvent(RtcChannel rtcChannel, int code) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onChannelMediaRelayEvent(rtcChannel, code);
        }
    }

    @Override
    public void onRtmpStreamingStateChanged(RtcChannel rtcChannel, String url, int state, int errCode) {
        for (ChannelEventHandler handler : mHandler) {
            // The url and state are forwarded unchanged, so a handler needs the url to tell which
            // stream the state belongs to.
            handler.onRtmpStreamingStateChanged(rtcChannel, url, state, errCode);
        }
    }

    @Override
    public void onTranscodingUpdated(RtcChannel rtcChannel) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onTranscodingUpdated(rtcChannel);
        }
    }

    @Override
    public void onStreamInjectedStatus(RtcChannel rtcChannel, String url, int uid, int status) {
        for (ChannelEventHandler handler : mHandler) {
            handler.onStreamInjectedStatus(rtcChannel, url, uid, status);
        }
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(RtcChannel rtcChannel, boolean isFallbackOrRecover) {
        for (ChannelEventHandler handler : mHandler) {
            // The same flag reports both directions, falling back and recovering. Each handler has
            // to read its value.
            handler.onLocalPublishFallbackToAudioOnly(rtcChannel, isFallbackOrRecover);
        }
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(RtcChannel rtcChannel, int uid, boolean isFallbackOrRecover) {
        for (ChannelEventHandler handler : mHandler) {
            // The uid identifies which remote stream changed. Every handler is notified regardless
            // of the uid.
            handler.onRemoteSubscribeFallbackToAudioOnly(rtcChannel, uid, isFallbackOrRecover);
        }
    }
}
