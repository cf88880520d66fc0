/*
 * Runs the translator side of a live agenda. It creates and joins a second RTC channel from the
 * shared RtcEngine, relays that channel's events to the hosting OpenTransActivity, and calls the
 * translation REST endpoints. Callbacks in channelEventHandler turn SDK events into numbered
 * Messages on activity.handler, while REST results go straight to the AgendaPreUrlView. rtcChannel
 * is the state these methods share: joinTranslatorChannel creates it, the inject, transcoding and
 * publish methods use it, and releaseChannel tears it down and sets it to null.
 */
package app.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.meet.AgendaPreUrlRsp;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.open.OpenTransActivity;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveInjectStreamConfig;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.models.ChannelMediaOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import app.ui.view.AgendaPreUrlView;
import app.util.LogUtils;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import com.blankj.utilcode.util.ScreenUtils;

public class TranslatorChannelPresenter extends BasePresenter<AgendaPreUrlView> {

    /**
     * Engine supplied by the caller. It is used directly for preview, local video and muting, and
     * to create rtcChannel.
     */
    public final RtcEngine rtcEngine;
    public final OpenTransActivity activity;
    /**
     * Null before joinTranslatorChannel and again after releaseChannel. addInjectStream and
     * startPublishStream dereference it without a check, so they must run while a channel exists.
     */
    public RtcChannel rtcChannel;

    /**
     * Last size reported by onVideoSizeChanged, for whichever uid reported last. A width of 0
     * means no size has arrived yet, and adjustVideoLayout then falls back to 16:9.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * The activity must actually be an OpenTransActivity, or the cast throws. Local video capture
     * is switched off as soon as the presenter exists, so the translator starts without sending
     * camera video.
     */
    public TranslatorChannelPresenter(AgendaPreUrlView view, FragmentActivity activity, RtcEngine rtcEngine) {
        init();
        attachView(view);
        this.activity = (OpenTransActivity) activity;
        this.rtcEngine = rtcEngine;
        enableLocalVideo(false);
    }

    /**
     * Returns the engine's result code unchanged. detachView calls it last, after the channel is
     * gone.
     */
    public int stopPreview() {
        return rtcEngine.stopPreview();
    }

    /**
     * Swaps which view fills the parent. With a translator, the video area fills the parent and
     * the container takes the video's aspect height. Without one, the video area becomes a 16:9
     * strip of the screen width (1080 px gives 1080 * 9 / 16 = 607) and the container fills the
     * parent.
     */
    public void adjustVideoLayout(RelativeLayout mLltVideo, FrameLayout mFlContainer, boolean hasTranslator) {
        RelativeLayout.LayoutParams params_video = (RelativeLayout.LayoutParams) mLltVideo.getLayoutParams();
        if (hasTranslator) {
            params_video.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            params_video.height = ScreenUtils.getScreenWidth() * 9 / 16;
        }
        mLltVideo.setLayoutParams(params_video);

        RelativeLayout.LayoutParams params_container = (RelativeLayout.LayoutParams) mFlContainer.getLayoutParams();
        if (hasTranslator) {
            int screenWidth = ScreenUtils.getScreenWidth();
            // Scales the container to the recorded video aspect ratio across the screen width,
            // e.g. 640x360 video on a 1080 px screen gives 360 * 1080 / 640 = 607. Multiplying
            // first keeps integer precision. While videoWidth is still 0, before any
            // onVideoSizeChanged, the 16:9 strip height is used instead.
            params_container.height = videoWidth > 0 ? videoHeight * screenWidth / videoWidth : screenWidth * 9 / 16;
        } else {
            params_container.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        mFlContainer.setLayoutParams(params_container);
    }

    /**
     * Teardown order matters here. The inject and publish URLs are removed first because both
     * remove methods do nothing once releaseChannel has set rtcChannel to null. The agenda check
     * avoids reading sourceLive when no agenda was chosen.
     */
    @Override
    public void detachView() {
        if (null != activity.currentAgenda) {
            removeInjectStream(activity.currentAgenda.sourceLive);
        }
        removePublishStream(activity.publishUrl);
        releaseChannel();
        stopPreview();
        super.detachView();
    }

    /**
     * 翻译请求
     */
    public void requestTranslator(final int userId, final int agendaId, final int translator) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("agendaId", agendaId);
        params.put("translator", translator);

        execute(ApiClient.getInstance().create(TransApi.class).transferActiveAgendaTranslator(params), new ApiCallback<ApiResponse<Boolean>>() {

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.showAgendaToggle(response.result, translator);
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }
        });
    }

    /**
     * Handles every event from rtcChannel. Events the activity must react to are packed into
     * Messages, with the channel id or uid in obj or arg1 and state codes in arg1 or arg2, and
     * sent to activity.handler by numeric what code. The other events are only logged or ignored.
     */
    public IRtcChannelEventHandler channelEventHandler = new IRtcChannelEventHandler() {

        /**
         * 离开频道回调
         */
        @Override
        public void onLeaveChannel(RtcChannel channel, IRtcEngineEventHandler.RtcStats stats) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onLeaveChannel】channelId:" + channel.channelId() + ", stats:" + stats.users);
        }


        /**
         * 用户角色切换回调
         */
        @Override
        public void onClientRoleChanged(RtcChannel channel, int oldRole, int newRole) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onClientRoleChanged】oldRole:" + oldRole + ", newRole:" + newRole);
        }


        /**
         * 远端用户加入频道的回调
         */
        @Override
        public void onUserJoined(RtcChannel channel, int uid, int elapsed) {

            LogUtils.logDebugWithTag("ChannelEvent", "【onUserJoined】uid:" + uid + ", elapsed:" + elapsed);

            // Join and leave share what code 7, with the uid in arg1. obj is true here and false
            // in onUserOffline, and that is the only thing that tells the two apart.
            Message message = activity.handler.obtainMessage(7);
            message.arg1 = uid;
            message.obj = true;

            activity.handler.sendMessage(message);
        }

        /**
         * 远端用户离开频道的回调
         */
        @Override
        public void onUserOffline(RtcChannel channel, int uid, int reason) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserOffline】uid:" + uid + ", reason:" + reason);


            // Same code 7 as onUserJoined, with obj false marking the departure.
            Message message = activity.handler.obtainMessage(7);
            message.arg1 = uid;
            message.obj = false;

            activity.handler.sendMessage(message);
        }

        /**
         * 错误回调
         */
        @Override
        public void onChannelError(RtcChannel channel, int err) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelError】channelId:" + channel.channelId() + ", err:" + err);
        }

        /**
         * 警告回调
         */
        @Override
        public void onChannelWarning(RtcChannel channel, int warn) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelWarning】channelId:" + channel.channelId() + ", warn:" + warn);
        }

        @Override
        public void onConnectionLost(RtcChannel channel) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onConnectionLost】rtcChannel:" + channel.channelId());
        }

        /**
         * 本地视频发布状态改变回调
         */
        @Override
        public void onVideoPublishStateChanged(RtcChannel channel, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState);

            LogUtils.logDebugWithTag("ChannelEvent", "【onVideoStateChanged】oldState:" + oldState + ", newState:" + newState);
        }

        /**
         * 视频尺寸改变回调，记录视频宽高
         */
        @Override
        public void onVideoSizeChanged(RtcChannel channel, int uid, int width, int height, int rotation) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onVideoSizeChanged】uid:" + uid + ", width:" + width + ", height:" + height + ", rotation:" + rotation);
            // Overwritten on every size change, whichever uid sent it. adjustVideoLayout reads
            // these values only when it is next called, so the layout does not change by itself.
            videoWidth = width;
            videoHeight = height;
        }

        @Override
        public void onRemoteVideoStats(RtcChannel channel, IRtcEngineEventHandler.RemoteVideoStats stats) {

        }

        @Override
        public void onRtcStats(RtcChannel channel, IRtcEngineEventHandler.RtcStats stats) {
        }

        /**
         * 远端视频状态发生改变时回调
         */
        @Override
        public void onRemoteVideoStateChanged(RtcChannel channel, int uid, int state, int reason, int elapsed) {
            String channelId = channel.channelId();
            Handler handler = activity.handler;
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideoStateChanged】rtcChannel:" + channelId + ", uid:" + uid);

            // Only four state and reason pairs reach the activity. A stop by the remote side sends
            // code 2. First frame received and a resume by the remote side both send code 1.
            // Congestion shows a toast directly. Every other pair is only logged, and pairs not
            // listed here do nothing at all.
            if (state == 0 && reason == 3) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户停止接收远端视频流或本地用户禁用视频模块。channelId:" + channelId + ", uid:" + uid);
            } else if (state == 0 && reason == 5) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户停止发送视频流或远端用户禁用视频模块。channelId:" + channelId + ", uid:" + uid);

                // The channel id goes in obj and the uid in arg1, so the activity can tell which
                // remote view in which channel to update.
                Message message = handler.obtainMessage(2);
                message.obj = channelId;
                message.arg1 = uid;
                handler.sendMessage(message);
            } else if (state == 0 && reason == 7) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户离开频道。uid:" + uid);
            } else if (state == 1 && reason == 0) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户已接收远端视频首包。channelId:" + channelId + ", uid:" + uid);

                // This is the same code 1 and payload layout as the resume branch below, so the
                // activity treats the first frame and a resume alike.
                Message message = handler.obtainMessage(1);
                message.obj = channelId;
                message.arg1 = uid;
                handler.sendMessage(message);
            } else if (state == 2 && reason == 0) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,内部原因。channelId:" + channelId + ", uid:" + uid);
            } else if (state == 2 && reason == 2) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,网络恢复正常。channelId:" + channelId + ", uid:" + uid);
            } else if (state == 2 && reason == 4) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户恢复接收远端视频流或本地用户启动视频模块。channelId:" + channelId + ", uid:" + uid);
            } else if (state == 2 && reason == 6) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户恢复发送视频流或远端用户启用视频模块。state:" + state + ", reason:" + reason);

                Message message = handler.obtainMessage(1);
                message.obj = channelId;
                message.arg1 = uid;
                handler.sendMessage(message);
            } else if (state == 3 && reason == 1) {
                // 网络阻塞后状态改变时提示
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流卡顿,网络阻塞,直播暂停。state:" + state + ", reason:" + reason);

                view.showToast(activity.getString(R.string.net_bad));
            }
        }

        /**
         * 远端音频状态发生改变时回调
         */
        @Override
        public void onRemoteAudioStateChanged(RtcChannel channel, int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(channel, uid, state, reason, elapsed);

            channel.channelId();
            // Only the remote stop and resume pairs are forwarded, both as code 4 with the uid.
            // Note the polarity: obj is true when the remote side stops sending audio and false
            // when it resumes, which is the reverse of the join and leave meaning of code 7.
            if (state == 0 && reason == 5) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudio】远端用户停止发送音频流或远端用户禁用音频模块, uid:" + uid);

                Message message = activity.handler.obtainMessage(4);
                message.arg1 = uid;
                message.obj = true;
                activity.handler.sendMessage(message);
            } else if (state == 2 && reason == 6) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudio】远端用户恢复发送音频流或远端用户启用音频模块, uid:" + uid);
                Message message = activity.handler.obtainMessage(4);
                message.arg1 = uid;
                message.obj = false;
                activity.handler.sendMessage(message);
            }
        }

        @Override
        public void onRemoteAudioStats(RtcChannel channel, IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(channel, stats);
        }

        @Override
        public void onActiveSpeaker(RtcChannel channel, int uid) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onActiveSpeaker】uid:" + uid);
        }

        /**
         * 接收到频道内用户发送的流消息
         */
        @Override
        public void onStreamMessage(RtcChannel channel, int uid, int streamId, byte[] data) {
            super.onStreamMessage(channel, uid, streamId, data);
            LogUtils.logDebugWithTag("ChannelEvent", "【onStreamMessage】channelId:" + channel.channelId() + ", uid:" + uid + ", streamId:" + streamId + ", bytes:" + Arrays.toString(data));
        }

        /**
         * 接收流消息出错
         */
        @Override
        public void onStreamMessageError(RtcChannel channel, int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(channel, uid, streamId, error, missed, cached);
            LogUtils.logDebugWithTag("ChannelEvent", "【onStreamMessageError】channelId:" + channel.channelId() + ", uid:" + uid + ", streamId:" + streamId + ", error:" + error + ", missed:" + missed + ", cached:" + cached);
        }

        @Override
        public void onNetworkQuality(RtcChannel channel, int uid, int txQuality, int rxQuality) {
        }

        /**
         * 加入频道成功的回调
         */
        @Override
        public void onJoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
            // Code 6 carries only the channel id. The uid assigned by the join is logged but not
            // forwarded.
            LogUtils.logDebugWithTag("ChannelEvent", "【onJoinChannelSuccess】uid:" + uid + ", elapsed:" + elapsed);
            Handler handler = activity.handler;
            Message message = handler.obtainMessage(6);
            message.obj = channel.channelId();
            handler.sendMessage(message);
        }

        /**
         * 重新加入频道成功的回调
         */
        @Override
        public void onRejoinChannelSuccess(RtcChannel channel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRejoinChannelSuccess】uid:" + uid + ", elapsed:" + elapsed);
        }

        /**
         * 连接状态改变：state 5、reason 4 时提示网络异常并重新加入频道
         */
        @Override
        public void onConnectionStateChanged(RtcChannel channel, int state, int reason) {
            // On this one state and reason pair the user gets a network toast and the channel is
            // joined again with the fixed role 3 and the activity's user id. The boolean from
            // joinRtcChannel is ignored, so a failed rejoin is not reported.
            if (state == 5 && reason == 4) {
                view.showToast(activity.getString(R.string.net_bad));
                joinRtcChannel(channel, 3, activity.myUserId);
            }
        }

        /**
         * 注入流状态改变
         */
        @Override
        public void onStreamInjectedStatus(RtcChannel channel, String url, int uid, int status) {
            super.onStreamInjectedStatus(channel, url, uid, status);

            LogUtils.logDebugWithTag("onStreamInjectedStatus", "uid:" + uid + ", status:" + status);

            LogUtils.logDebugWithTag("onStreamInjectedStatus", "url:" + url);

            Handler handler = activity.handler;
            // Every status is forwarded as code 5, with the injected stream's status in arg1 and
            // the channel id in obj. The url and uid are only logged.
            Message message = handler.obtainMessage(5);
            message.obj = channel.channelId();
            message.arg1 = status;
            handler.sendMessage(message);
        }

        /**
         * 推流状态发生改变
         */
        @Override
        public void onRtmpStreamingStateChanged(RtcChannel channel, String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(channel, url, state, errCode);
            LogUtils.logDebugWithTag("onRtmpStreamingState", "url:" + url);
            LogUtils.logDebugWithTag("onRtmpStreamingState", "state:" + state + ", errCode:" + errCode);
            // The branches here only choose a log line. The message below is sent for every state,
            // including values outside 0 to 4.
            if (state == 0) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流未开始或已结束】");
            } else if (state == 1) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【正在连接 Agora 推流服务器和 CDN 服务器】");
            } else if (state == 2) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流成功】");
            } else if (state == 3) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【正在恢复推流】");
            } else if (state == 4) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流失败】");
            }

            Handler handler = activity.handler;
            // Code 3 carries the streaming state in arg1 and the SDK error code in arg2, and no
            // url. The activity cannot tell which publish URL changed from this message alone.
            Message message = handler.obtainMessage(3);
            message.arg1 = state;
            message.arg2 = errCode;
            handler.sendMessage(message);
        }
    };

    /**
     * 加入频道
     */
    public boolean joinTranslatorChannel(String channelTransLanguageId) {
        if (rtcChannel == null) {
            // Null is possible here, and the check below then returns false without a toast.
            rtcChannel = rtcEngine.createRtcChannel(channelTransLanguageId);
        }

        if (null != rtcChannel) {
            rtcChannel.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            rtcChannel.setRtcChannelEventHandler(channelEventHandler);//设置回调
            // The logging below records the second argument as role 3, the same value
            // onConnectionStateChanged uses when it rejoins.
            int joinChannelResult = rtcChannel.joinChannel("", "3", activity.myUserId, new ChannelMediaOptions());

            if (joinChannelResult == 0) {
                LogUtils.logDebugWithTag("translatorChannel", "【joinChannel】channelTransLanguageId:" + channelTransLanguageId + ", role:3");
                rtcChannel.publish();
                muteLocalMedia(true);
                return true;
            } else {
                showErrorToast(R.string.create_fail);
            }
        }

        return false;
    }

    /**
     * Returns the engine's result code. The constructor passes false.
     */
    public int enableLocalVideo(boolean enabled) {
        return rtcEngine.enableLocalVideo(enabled);
    }

    /**
     * 加入频道
     */
    public boolean joinRtcChannel(RtcChannel rtcChannel, int role, int uid) {

        if (null == rtcChannel) {
            return false;
        }

        int joinChannelResult = rtcChannel.joinChannel("", String.valueOf(role), uid, new ChannelMediaOptions());
        if (joinChannelResult == 0) {
            return true;
        } else {
            return false;
        }
    }

    public final void showErrorToast(int res) {
        view.showToast(activity.getString(res));
    }

    /**
     * True when the engine returns 0. Any other code counts as failure.
     */
    public boolean muteLocalAudio(boolean mute) {
        return rtcEngine.muteLocalAudioStream(mute) == 0;
    }

    public boolean muteLocalVideo(boolean mute) {
        return rtcEngine.muteLocalVideoStream(mute) == 0;
    }

    /**
     * Mutes video first, then audio, and ignores both results, so a partial failure goes
     * unnoticed.
     */
    public void muteLocalMedia(boolean mute) {
        muteLocalVideo(mute);
        muteLocalAudio(mute);
    }

    /**
     * 直播-议程预览流地址获取
     */
    public void loadAgendaPreUrl(int currentUserId, int agendaId) {
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("userId", currentUserId);
        params.put("agendaId", agendaId);

        execute(ApiClient.getInstance().create(TransApi.class).preparePublishAgendaTranslatorStream(params), new ApiCallback<ApiResponse<AgendaPreUrlRsp>>() {

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<AgendaPreUrlRsp> response) {
                view.showPreUrlForConference(response.result);
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }
        });
    }

    /**
     * 添加stream
     */
    public int addInjectStream(String liveUrl) {
        activity.tvWait.setText(view.getContext().getString(R.string.obtain_source_addr));
        activity.tvStartTime.setVisibility(View.GONE);

        LiveInjectStreamConfig liveInjectStreamConfig = new LiveInjectStreamConfig();
        // Width and height are set to 0 and sent as they are. The remaining fields fix 30 fps, a
        // GOP of 30, 800 video bitrate, 48 kHz mono audio and 48 audio bitrate.
        liveInjectStreamConfig.width = 0;
        liveInjectStreamConfig.height = 0;
        liveInjectStreamConfig.videoGop = 30;
        liveInjectStreamConfig.videoFramerate = 30;
        liveInjectStreamConfig.videoBitrate = 800;
        liveInjectStreamConfig.audioSampleRate = LiveInjectStreamConfig.AudioSampleRateType.TYPE_48000;
        liveInjectStreamConfig.audioBitrate = 48;
        liveInjectStreamConfig.audioChannels = 1;

        int ret = rtcChannel.addInjectStreamUrl(liveUrl.replace(" ", ""), liveInjectStreamConfig);
        LogUtils.logDebugWithTag("addInjectStreamUrl", "ret:" + ret);
        return ret;
    }

    public void removeInjectStream(String injectUrl) {
        // Skipped when there is no channel or the URL is null or empty, so detachView can call it
        // whatever state the activity is in.
        if (null != rtcChannel && !TextUtils.isEmpty(injectUrl)) {
            rtcChannel.removeInjectStreamUrl(injectUrl.replace(" ", ""));
        }
    }

    /**
     * 推流
     */
    public int startPublishStream(int mainUserId, int otherUserId, String publishUrl) {
        LiveTranscoding mLiveTranscoding = new LiveTranscoding();
        mLiveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
        mLiveTranscoding.audioChannels = 2;
        mLiveTranscoding.audioBitrate = 48;

        mLiveTranscoding.width = 720;
        mLiveTranscoding.height = 320;
        mLiveTranscoding.videoBitrate = 3420;

        mLiveTranscoding.videoFramerate = 30;
        mLiveTranscoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;

        LiveTranscoding.TranscodingUser mainUser = new LiveTranscoding.TranscodingUser();
        mainUser.uid = mainUserId;
        mLiveTranscoding.addUser(mainUser);
        // The main user is placed as a 1x1 tile at the origin with zOrder 1. The other user below
        // fills the whole 720x320 canvas at zOrder 100, so the main user's video is covered in the
        // output.
        mainUser.x = 0;
        mainUser.y = 0;
        mainUser.audioChannel = 0;
        mainUser.width = 1;
        mainUser.height = 1;
        mainUser.zOrder = 1;

        LiveTranscoding.TranscodingUser otherUser = new LiveTranscoding.TranscodingUser();
        otherUser.uid = otherUserId;
        mLiveTranscoding.addUser(otherUser);
        otherUser.x = 0;
        otherUser.y = 0;
        // The two users get different audioChannel values, 0 and 6. Both values are passed to the
        // SDK as they are.
        otherUser.audioChannel = 6;

        otherUser.width = 720;
        otherUser.height = 320;
        otherUser.zOrder = 100;
        rtcChannel.setLiveTranscoding(mLiveTranscoding);

        return rtcChannel.addPublishStreamUrl(publishUrl, true);
    }

    public int removePublishStream(String publishUrl) {

        // Returns -1 when there is no channel or no URL. Otherwise it returns the SDK's own result
        // code, so callers cannot tell the -1 apart from an SDK code of the same value.
        if (null != rtcChannel && !TextUtils.isEmpty(publishUrl)) {

            return rtcChannel.removePublishStreamUrl(publishUrl);
        }
        return -1;
    }

    public void releaseChannel() {
        // Unpublishes, leaves and destroys the channel in that order, then clears the field so a
        // later joinTranslatorChannel creates a fresh channel. A second call does nothing.
        if (null != rtcChannel) {
            rtcChannel.unpublish();
            rtcChannel.leaveChannel();
            rtcChannel.destroy();
            rtcChannel = null;
            LogUtils.logDebugWithTag("rtcTransChannelRelease", "【leaveChannel】【destroy】");

        }
    }

    /**
     * 议程详情
     */
    public void loadAgendaDetail(int currentUserId, int agendaId, int actType, int status) {
        execute(ApiClient.getInstance().create(TransApi.class).getConferenceAgendaDetail(currentUserId, agendaId), new ApiCallback<ApiResponse<AgendaDetail>>() {

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<AgendaDetail> response) {
                view.showAgendaStatus(response.result, actType, status);
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }
        });
    }

    /**
     * 会议详情
     */
    public void joinConference(int userId, int targetUserId, int conferenceId, String invitationCode) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(targetUserId));
        if(conferenceId!=0){
            params.put("conferenceId", String.valueOf(conferenceId));
        }
        if (!TextUtils.isEmpty(invitationCode)) {
            params.put("invitationCode", invitationCode);
        }

        execute(ApiClient.getInstance().create(TransApi.class).getConferenceDetail(params), new ApiCallback<ApiResponse<ConferenceDetail>>() {

            // Left empty, so on success the loading indicator shown in onStart is not hidden here.
            // Only onError hides it.
            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ConferenceDetail> response) {
                view.showConferenceRecord(response.result);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }
}
