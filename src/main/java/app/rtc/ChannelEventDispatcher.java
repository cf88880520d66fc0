/*
 * Fans out every per-channel callback of the RTC SDK to a list of application listeners. The SDK
 * calls an override of IRtcChannelEventHandler, and each override walks the public listeners list
 * in insertion order. It calls the same-named ChannelEventListener method with the arguments
 * passed through unchanged, so every listener sees the same channel object, arrays and stats
 * objects. No event is filtered, reordered, buffered or transformed, and with an empty list an
 * event is simply dropped. The list is the only state and is shared by all 29 callbacks and by
 * whatever code registers listeners.
 */
package app.rtc;

import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;

import java.util.ArrayList;

/**
 * Receives events only through the SDK calling its overrides; each listener added to the list then
 * gets every event from then on.
 */
public class ChannelEventDispatcher extends IRtcChannelEventHandler {
    /**
     * The list is public and unsynchronized, and registration order is call order. An entry added
     * twice is called twice, and a null entry throws NullPointerException at the next event.
     * Adding or removing entries from inside a callback while the loop runs makes the ArrayList
     * iterator throw ConcurrentModificationException. An exception thrown by any listener stops
     * delivery to the listeners after it.
     */
    public ArrayList<ChannelEventListener> listeners = new ArrayList<>();

    @Override
    public void onActiveSpeaker(RtcChannel rtcChannel, int i) {
        for (ChannelEventListener l : listeners) {
            l.onActiveSpeaker(rtcChannel, i);
        }
    }

    @Override
    public void onChannelError(RtcChannel rtcChannel, int i) {
        for (ChannelEventListener l : listeners) {
            l.onChannelError(rtcChannel, i);
        }
    }

    @Override
    public void onChannelMediaRelayEvent(RtcChannel rtcChannel, int i) {
        for (ChannelEventListener l : listeners) {
            l.onChannelMediaRelayEvent(rtcChannel, i);
        }
    }

    @Override
    public void onChannelMediaRelayStateChanged(RtcChannel rtcChannel, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onChannelMediaRelayStateChanged(rtcChannel, i, i1);
        }
    }

    @Override
    public void onChannelWarning(RtcChannel rtcChannel, int i) {
        for (ChannelEventListener l : listeners) {
            l.onChannelWarning(rtcChannel, i);
        }
    }

    @Override
    public void onClientRoleChanged(RtcChannel rtcChannel, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onClientRoleChanged(rtcChannel, i, i1);
        }
    }

    @Override
    public void onConnectionLost(RtcChannel rtcChannel) {
        for (ChannelEventListener l : listeners) {
            l.onConnectionLost(rtcChannel);
        }
    }

    @Override
    public void onConnectionStateChanged(RtcChannel rtcChannel, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onConnectionStateChanged(rtcChannel, i, i1);
        }
    }

    @Override
    public void onJoinChannelSuccess(RtcChannel rtcChannel, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onJoinChannelSuccess(rtcChannel, i, i1);
        }
    }

    @Override
    public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats) {
        for (ChannelEventListener l : listeners) {
            l.onLeaveChannel(rtcChannel, rtcStats);
        }
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(RtcChannel rtcChannel, boolean b) {
        for (ChannelEventListener l : listeners) {
            l.onLocalPublishFallbackToAudioOnly(rtcChannel, b);
        }
    }

    @Override
    public void onNetworkQuality(RtcChannel rtcChannel, int i, int i1, int i2) {
        for (ChannelEventListener l : listeners) {
            l.onNetworkQuality(rtcChannel, i, i1, i2);
        }
    }

    @Override
    public void onRejoinChannelSuccess(RtcChannel rtcChannel, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onRejoinChannelSuccess(rtcChannel, i, i1);
        }
    }

    @Override
    public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int i, int i1, int i2, int i3) {
        for (ChannelEventListener l : listeners) {
            l.onRemoteAudioStateChanged(rtcChannel, i, i1, i2, i3);
        }
    }

    @Override
    public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        for (ChannelEventListener l : listeners) {
            l.onRemoteAudioStats(rtcChannel, remoteAudioStats);
        }
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(RtcChannel rtcChannel, int i, boolean b) {
        for (ChannelEventListener l : listeners) {
            l.onRemoteSubscribeFallbackToAudioOnly(rtcChannel, i, b);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int i, int i1, int i2, int i3) {
        for (ChannelEventListener l : listeners) {
            l.onRemoteVideoStateChanged(rtcChannel, i, i1, i2, i3);
        }
    }

    @Override
    public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        for (ChannelEventListener l : listeners) {
            l.onRemoteVideoStats(rtcChannel, remoteVideoStats);
        }
    }

    @Override
    public void onRequestToken(RtcChannel rtcChannel) {
        for (ChannelEventListener l : listeners) {
            l.onRequestToken(rtcChannel);
        }
    }

    @Override
    public void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats) {
        for (ChannelEventListener l : listeners) {
            l.onRtcStats(rtcChannel, rtcStats);
        }
    }

    @Override
    public void onRtmpStreamingStateChanged(RtcChannel rtcChannel, String s, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onRtmpStreamingStateChanged(rtcChannel, s, i, i1);
        }
    }

    @Override
    public void onStreamInjectedStatus(RtcChannel rtcChannel, String s, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onStreamInjectedStatus(rtcChannel, s, i, i1);
        }
    }

    @Override
    public void onStreamMessage(RtcChannel rtcChannel, int i, int i1, byte[] bytes) {
        for (ChannelEventListener l : listeners) {
            l.onStreamMessage(rtcChannel, i, i1, bytes);
        }
    }

    @Override
    public void onStreamMessageError(RtcChannel rtcChannel, int i, int i1, int i2, int i3, int i4) {
        for (ChannelEventListener l : listeners) {
            l.onStreamMessageError(rtcChannel, i, i1, i2, i3, i4);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire(RtcChannel rtcChannel, String s) {
        for (ChannelEventListener l : listeners) {
            l.onTokenPrivilegeWillExpire(rtcChannel, s);
        }
    }

    @Override
    public void onTranscodingUpdated(RtcChannel rtcChannel) {
        for (ChannelEventListener l : listeners) {
            l.onTranscodingUpdated(rtcChannel);
        }
    }

    @Override
    public void onUserJoined(RtcChannel rtcChannel, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onUserJoined(rtcChannel, i, i1);
        }
    }

    @Override
    public void onUserOffline(RtcChannel rtcChannel, int i, int i1) {
        for (ChannelEventListener l : listeners) {
            l.onUserOffline(rtcChannel, i, i1);
        }
    }

    @Override
    public void onVideoSizeChanged(RtcChannel rtcChannel, int i, int i1, int i2, int i3) {
        for (ChannelEventListener l : listeners) {
            l.onVideoSizeChanged(rtcChannel, i, i1, i2, i3);
        }
    }
}
