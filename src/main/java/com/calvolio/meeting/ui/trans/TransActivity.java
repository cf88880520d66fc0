/*
 * Runs a live-broadcast screen on one Agora RtcChannel named channel_translator. The client joins
 * either as a publishing broadcaster through onPush or as an audience member through onSubscribe.
 * Both paths go through joinChannel, which creates the channel once, sets the role and event
 * handler, and joins with the userId read in initData. The push path then mutes local video,
 * publishes, sets up a two-user transcoding layout pushed to an RTMP URL and injects an external
 * stream. Join and leave callbacks are posted to the UI thread, where only uid 666 is rendered
 * into or removed from videoContainer, and onDestroy undoes the push, inject and join before
 * releasing the channel.
 */
package com.calvolio.meeting.ui.trans;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import user.AppEnvironment;

import base.BasePresenter;
import base.BaseView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.agora.openlive.base.RtcBaseActivity;
import com.calvolio.meeting.R;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.live.LiveInjectStreamConfig;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.models.ChannelMediaOptions;

import com.blankj.utilcode.util.ScreenUtils;

import app.util.LogUtils;

/**
 * 翻译
 */
@Route(path = "/meeting/trans")
public class TransActivity extends RtcBaseActivity<BasePresenter<BaseView>> {

    //用来记录自己的userId
    public int userId;
    /**
     * Set in initView and sized to a 16:9 strip; the remote view for uid 666 is added to and
     * removed from it.
     */
    public FrameLayout videoContainer;

    /**
     * Created by the first joinChannel call and nulled in onDestroy; addInjectStream,
     * setupTranscoding and onSubscribe dereference it, so each relies on joinChannel having run
     * first.
     */
    public RtcChannel rtcChannel;
    /**
     * Registered on rtcChannel in joinChannel; each override calls super and logs, and only the
     * join and offline events go on to touch views.
     */
    public final IRtcChannelEventHandler rtcEventHandler = new IRtcChannelEventHandler() {

        @Override
        public void onUserJoined(RtcChannel rtcChannel, final int uid, int elapsed) {
            super.onUserJoined(rtcChannel, uid, elapsed);
            LogUtils.logDebugWithTag("onUserJoined", "uid:" + uid);
            // onRemoteUserJoined creates views, so it is posted to the main thread instead of
            // running inside the SDK callback.
            runOnUiThread(() -> onRemoteUserJoined(uid));
        }

        @Override
        public void onUserOffline(RtcChannel rtcChannel, final int uid, int reason) {
            super.onUserOffline(rtcChannel, uid, reason);
            LogUtils.logDebugWithTag("onUserOffline", "uid:" + uid);
            runOnUiThread(() -> onRemoteUserOffline(uid));
        }

        @Override
        public void onRtmpStreamingStateChanged(RtcChannel rtcChannel, String url, int state,
                                                int errCode) {
            super.onRtmpStreamingStateChanged(rtcChannel, url, state, errCode);
            LogUtils.logDebugWithTag("onRtmpStreamingState", "url:" + url);
            LogUtils.logDebugWithTag("onRtmpStreamingState", "state:" + state + ", errCode:" + errCode);
            // Logging only: the state is matched against the five publish-state constants, and an
            // unmatched value logs nothing beyond the line above.
            if (state == Constants.RTMP_STREAM_PUBLISH_STATE_IDLE) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流未开始或已结束】");
            } else if (state == Constants.RTMP_STREAM_PUBLISH_STATE_CONNECTING) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【正在连接 Agora 推流服务器和 CDN 服务器】");
            } else if (state == Constants.RTMP_STREAM_PUBLISH_STATE_RUNNING) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流成功】");
            } else if (state == Constants.RTMP_STREAM_PUBLISH_STATE_RECOVERING) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【正在恢复推流】");
            } else if (state == Constants.RTMP_STREAM_PUBLISH_STATE_FAILURE) {
                LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流失败】");
            }
        }

        @Override
        public void onStreamInjectedStatus(RtcChannel rtcChannel, String url, int uid, int status) {
            super.onStreamInjectedStatus(rtcChannel, url, uid, status);
            LogUtils.logDebugWithTag("onStreamInjectedStatus", "uid:" + uid + ", status:" + status);
            LogUtils.logDebugWithTag("onStreamInjectedStatus", "url:" + url);
        }
    };

    private void onRemoteUserJoined(int uid) {
        // Only uid 666 is shown; any other uid, including this device's own userId, is ignored.
        // Showing it also ends the loading indicator that onPush started.
        if (uid == 666) {
            showRemoteVideo(uid, "channel_translator", videoContainer, false);
            dismissLoading();
        }
    }

    private void onRemoteUserOffline(int uid) {
        // Mirrors onRemoteUserJoined: only uid 666 ever gets a view, so only it has one to remove.
        if (uid == 666) {
            removeRemoteVideo(uid, "channel_translator", videoContainer, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_translation;
    }

    @Override
    public void initView() {
        // Keeps the display awake while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFullScreen(true);
        videoContainer = findViewById(R.id.container);
        int mWindowWidth = ScreenUtils.getScreenWidth();
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        // Height is width*9/16 in integer math; for example, a 1080 px wide screen gives 9720/16 =
        // 607 px (607.5 truncated). The cast above requires the container's parent to be a
        // LinearLayout.
        videoParams.height = mWindowWidth * 9 / 16;
        videoContainer.setLayoutParams(videoParams);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be set before joinChannel, which joins with this uid, and before setupTranscoding,
        // which lists it as a transcoding user.
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * 注入外部视频流
     */
    public final void addInjectStream() {
        String url = "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4";
        LiveInjectStreamConfig config = new LiveInjectStreamConfig(); // Create InjectStreamConfig
        config.width = 0; // Pixel
        config.height = 0; // Pixel
        config.videoGop = 30; // Frequency of key frames
        config.videoFramerate = 15; // Frame rate (fps)
        config.videoBitrate = 400; // Bitrate (Kbps)
        config.audioSampleRate = LiveInjectStreamConfig.AudioSampleRateType.TYPE_48000; // Audio sample rate
        config.audioBitrate = 48; // Bitrate (Kbps)
        config.audioChannels = 1; // Number of audio channels

        // ret is only logged, so a non-zero result does not stop onPush or surface to the user.
        int ret = rtcChannel.addInjectStreamUrl(url, config);
        LogUtils.logDebugWithTag("addInjectStreamUrl", "ret:" + ret);
    }

    /**
     * 混流
     */
    public final void setupTranscoding() {
        LiveTranscoding transcoding = new LiveTranscoding();

        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.audioBitrate = 48;
        transcoding.width = 360;
        transcoding.height = 640;
        transcoding.videoBitrate = 400;
        transcoding.videoFramerate = 15;
        // Matches the two TranscodingUser entries added below.
        transcoding.userCount = 2;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;

        // The first slot is the local user, given a zero position and size.
        LiveTranscoding.TranscodingUser mUser = new LiveTranscoding.TranscodingUser();
        mUser.uid = userId;
        transcoding.addUser(mUser);
        mUser.x = 0;
        mUser.audioChannel = 0;
        mUser.y = 0;
        mUser.width = 0;
        mUser.height = 0;

        LiveTranscoding.TranscodingUser mUser2 = new LiveTranscoding.TranscodingUser();
        // The second slot is uid 666, placed at the origin with a 640x720 region.
        mUser2.uid = 666;
        transcoding.addUser(mUser2);
        mUser2.x = 0;
        mUser2.audioChannel = 0;
        mUser2.y = 0;
        mUser2.width = 640;
        mUser2.height = 720;

        // The layout is applied before the publish URL is added, so the RTMP push starts with it;
        // the true argument enables transcoding for that URL.
        rtcChannel.setLiveTranscoding(transcoding);
        String publishUrl = "rtmp://stream.example/app/STREAM_KEY";
        rtcChannel.addPublishStreamUrl(publishUrl, true);
    }

    public final void joinChannel(String channel, boolean isPush) {
        // Reused across calls, so a later join keeps the existing channel object even if a
        // different channel name is passed.
        if (rtcChannel == null) {
            rtcChannel = rtcEngine().createRtcChannel(channel);
        }
        rtcEngine().setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

        // true makes this client a broadcaster that can publish; false makes it audience, which
        // only receives.
        int role = isPush ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
        rtcChannel.setClientRole(role);
        rtcChannel.setRtcChannelEventHandler(rtcEventHandler);
        int result = rtcChannel.joinChannel("", String.valueOf(1), userId, new ChannelMediaOptions());
        // 0 means the join request was accepted; any other value skips publishing, transcoding and
        // the log line.
        if (result == 0) {
            if (isPush) {
                // Local video is muted before publish, so the published stream sends no local
                // camera video.
                rtcEngine().muteLocalVideoStream(true);
                rtcChannel.publish();
                // An empty LiveTranscoding is applied first, then setupTranscoding replaces it
                // with the two-user layout and starts the RTMP push.
                rtcChannel.setLiveTranscoding(new LiveTranscoding());
                setupTranscoding();
            }
            LogUtils.logDebugWithTag("joinChannel", "channel:" + channel + ", userId:" + userId);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown removes the RTMP push and the injected stream using the same URLs that added
        // them, then unpublishes, leaves and destroys. Nulling rtcChannel lets the check skip all
        // of this when no join ever happened.
        super.onDestroy();
        if (rtcChannel != null) {
            rtcChannel.removePublishStreamUrl("rtmp://stream.example/app/STREAM_KEY");
            rtcChannel.removeInjectStreamUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
            rtcChannel.unpublish();
            rtcChannel.leaveChannel();
            rtcChannel.destroy();
            rtcChannel = null;
        }
    }

    public void onPush(View view) {
        // The loading indicator stays up until uid 666 joins and onRemoteUserJoined dismisses it.
        showLoading();

        joinChannel("channel_translator", true);

        // Runs after joinChannel so that rtcChannel exists.
        addInjectStream();//注入其他流
    }

    public void onSubscribe(View view) {
        // Audience path: nothing is published or transcoded.
        joinChannel("channel_translator", false);

        rtcChannel.muteRemoteAudioStream(666, true);//取消收取单路流混音
    }
}
