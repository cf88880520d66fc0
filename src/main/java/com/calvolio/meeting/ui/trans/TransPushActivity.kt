/*
 * Joins a live-broadcast channel and, depending on the "translator" intent extra, acts either as a
 * broadcaster or as an audience member. As broadcaster it publishes with local video muted, adds
 * an injected stream and sets a transcoding layout that is pushed to an RTMP URL. The channel
 * event handler shows or hides the fixed remote user's video. When that user leaves, the push URL
 * is dropped, and it is restored when the user rejoins. onDestroy releases the media player first
 * and then the channel.
 */
package com.calvolio.meeting.ui.trans

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import base.BasePresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.calvolio.agora.openlive.base.RtcBaseActivity
import com.calvolio.meeting.R
import com.alibaba.android.arouter.launcher.ARouter
import io.agora.mediaplayer.AgoraMediaPlayerKit
import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.MediaPlayerObserver
import io.agora.mediaplayer.VideoFrameObserver
import io.agora.rtc.IRtcChannelEventHandler
import io.agora.rtc.RtcChannel
import io.agora.rtc.live.LiveInjectStreamConfig
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.models.ChannelMediaOptions
import com.blankj.utilcode.util.ScreenUtils
import app.util.LogUtils
import video.VideoManager
import user.AppEnvironment

/**
 * 翻译推流
 *
 */
@Route(path = "/meeting/transPush")
class TransPushActivity : RtcBaseActivity<BasePresenter<*>>(), View.OnClickListener {

    /**
     * Created in joinRtcChannel and nulled in onDestroy. Every use goes through ?., so calls made
     * before join or after teardown do nothing.
     */
    private var rtcChannel: RtcChannel? = null
    /**
     * Read by playerObserver's callbacks. onDestroy stops it, unregisters both observers, destroys
     * it and sets it to null.
     */
    private var mediaPlayer: AgoraMediaPlayerKit? = null
    private lateinit var videoManager: VideoManager

    /**
     * Local uid used both for joinChannel and for the local entry in the transcoding layout.
     */
    private var userId = 0
    /**
     * Set in onUserOffline when remoteUid leaves. onUserJoined checks it to rebuild transcoding
     * and then clears it.
     */
    private var isPushRemoved = false
    /**
     * The only remote uid the handlers react to. It is shown in the container, placed on top in
     * the transcoding layout, and muted for audience members.
     */
    private val remoteUid = 666
    private val channelName = "channel_translator"
    val injectUrl = "http://vfx.mtime.cn/Video/2019/03/19/mp4/190319222227698228.mp4"
    val publishUrl =
        "rtmp://publish.stream-host.example/live/STREAM_KEY_PLACEHOLDER"

    override fun getLayoutId(): Int {
        return R.layout.activity_translation
    }

    override fun initView() {
        // Keeps the display on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setStatusBarLightMode(true)

        ARouter.getInstance().inject(this)

        findViewById<TextView>(R.id.tv_title)!!.text = "翻译推流"

        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener(this)

        // Sizes the video area to 16:9 of the screen width with integer math, e.g. 1080 * 9 / 16 =
        // 607. The cast requires the parent of rl_surfaceView to be a LinearLayout.
        val screenWidth = ScreenUtils.getScreenWidth()
        val layoutParams = findViewById<RelativeLayout>(R.id.rl_surfaceView)!!.layoutParams
        val linearLayoutParams = layoutParams as LinearLayout.LayoutParams
        linearLayoutParams.height = screenWidth * 9 / 16
        findViewById<RelativeLayout>(R.id.rl_surfaceView)!!.layoutParams = linearLayoutParams
    }

    override fun initData(bundle: Bundle?) {
        // Moves the local user off remoteUid so the two never share a uid in the channel. A user
        // whose id is 666 joins as 6666.
        userId = AppEnvironment.getInstance().userInfo.userId
        if (userId == remoteUid) {
            userId = 6666
        }

        // A missing extra defaults to false, so the activity then joins as audience.
        val isTranslator = intent.getBooleanExtra("translator", false)
        if (isTranslator) {
            showLoading()
            joinRtcChannel(true)
        } else {
            joinRtcChannel(false)
        }

        hideLoading()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()

            else -> {
            }
        }
    }

    /**
     * Both release sequences run after super.onDestroy(). The observers are unregistered before
     * destroy(), and the publish and inject URLs are removed before unpublishing and leaving the
     * channel.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebugWithTag("TransPushActivity", "【onDestroy】")
        mediaPlayer?.stop()
        mediaPlayer?.unregisterVideoFrameObserver(videoFrameObserver)
        mediaPlayer?.unregisterPlayerObserver(playerObserver)
        mediaPlayer?.destroy()
        mediaPlayer = null

        rtcChannel?.removePublishStreamUrl(publishUrl)
        rtcChannel?.removeInjectStreamUrl(injectUrl)
        rtcChannel?.unpublish()
        rtcChannel?.leaveChannel()
        rtcChannel?.destroy()
        rtcChannel = null
    }

    /**
     * Sets up a 720x320 mixed output with 48 kHz stereo audio at 48 kbps and video at 3420 kbps
     * and 30 fps. The same method runs again from onUserJoined to restore the push.
     */
    private fun setupLiveTranscoding() {
        val transcoding = LiveTranscoding()
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000
        transcoding.audioChannels = 2
        transcoding.audioBitrate = 48
        transcoding.width = 720
        transcoding.height = 320
        transcoding.videoBitrate = 3420
        transcoding.videoFramerate = 30
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH

        // The local user is drawn as a 1x1 tile at the origin with zOrder 1, so the full-size
        // remote tile placed above it covers it.
        val localUser = LiveTranscoding.TranscodingUser()
        localUser.uid = userId
        transcoding.addUser(localUser)
        localUser.x = 0
        localUser.y = 0
        localUser.audioChannel = 0
        localUser.width = 1
        localUser.height = 1
        localUser.zOrder = 1

        // The remote user fills the whole 720x320 canvas, and its zOrder of 100 puts it above the
        // local tile.
        val remoteUser = LiveTranscoding.TranscodingUser()
        remoteUser.uid = remoteUid
        transcoding.addUser(remoteUser)
        remoteUser.x = 0
        remoteUser.y = 0
        remoteUser.audioChannel = 6
        remoteUser.width = 720
        remoteUser.height = 320
        remoteUser.zOrder = 100

        // Transcoding is set before the URL is added with transcoding enabled, so the CDN receives
        // the mixed layout rather than a single stream.
        rtcChannel?.setLiveTranscoding(transcoding)
        rtcChannel?.addPublishStreamUrl(publishUrl, true)
    }

    /**
     * Adds injectUrl to the channel with a 30 fps, 800 kbps video config and mono 48 kHz audio.
     * The result is only logged, and it is null when no channel exists.
     */
    private fun addInjectStream() {
        val channel = rtcChannel
        val config = LiveInjectStreamConfig()
        config.width = 0
        config.height = 0
        config.videoGop = 30
        config.videoFramerate = 30
        config.videoBitrate = 800
        config.audioSampleRate = LiveInjectStreamConfig.AudioSampleRateType.TYPE_48000
        config.audioBitrate = 48
        config.audioChannels = 1
        // Status for this stream is reported later through onStreamInjectedStatus.
        val ret = channel?.addInjectStreamUrl(injectUrl, config)
        LogUtils.logDebugWithTag("addInjectStreamUrl", "ret:${ret.toString()}")
    }

    /**
     * The profile, role and event handler are all set before joinChannel, so the handler already
     * receives events from the join itself.
     */
    private fun joinRtcChannel(isJoinBroadcast: Boolean) {
        rtcChannel = getRtcEngine().createRtcChannel(channelName)
        getRtcEngine().setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        rtcChannel?.setClientRole(if (isJoinBroadcast) io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER else io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE)
        rtcChannel?.setRtcChannelEventHandler(channelEventHandler)
        // Joins with an empty token, optional info "1" and userId. A return code of 0 means
        // success; any other value skips all role setup and the log line.
        val code = rtcChannel?.joinChannel("", "1", userId, ChannelMediaOptions())
        if (code == 0) {
            if (isJoinBroadcast) {
                // Mutes local video, since isJoinBroadcast is true here, and then publishes. After
                // that come the inject stream and transcoding, which adds the RTMP publish URL.
                getRtcEngine().muteLocalVideoStream(isJoinBroadcast)
                rtcChannel?.publish()

                addInjectStream()
                setupLiveTranscoding()
            } else {
                // Audience members silence remoteUid's audio in this channel.
                rtcChannel?.muteRemoteAudioStream(remoteUid, true)
            }

            LogUtils.logDebugWithTag("joinChannel", "channel:${channelName}, userId:${userId}")
        }
    }

    /**
     * Passes every decoded player frame to videoManager. Because videoManager is lateinit, it must
     * be assigned before the first frame arrives.
     */
    private val videoFrameObserver = VideoFrameObserver { videoFrame ->
        videoManager.setVideoFrame(videoFrame)
    }

    /**
     * Starts playback once the media is open, and seeks back to 0 when playback completes. The
     * other states are only logged.
     */
    private val playerObserver: MediaPlayerObserver = object : MediaPlayerObserver{
        override fun onPlayerStateChanged(
            state: Constants.MediaPlayerState,
            error: Constants.MediaPlayerError
        ) {
            when (state) {
                Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED -> {
                    LogUtils.logDebugWithTag("PlayerObserver", "【onPlayerStateChanged】【成功打开媒体文件】")
                    mediaPlayer?.play()
                }
                Constants.MediaPlayerState.PLAYER_STATE_PAUSED -> {
                    LogUtils.logDebugWithTag("PlayerObserver", "【onPlayerStateChanged】【暂停播放】")
                }
                Constants.MediaPlayerState.PLAYER_STATE_PLAYBACK_COMPLETED -> {
                    LogUtils.logDebugWithTag("PlayerObserver", "【onPlayerStateChanged】【播放完毕】")
                    mediaPlayer?.seek(0)
                }
                Constants.MediaPlayerState.PLAYER_STATE_FAILED -> {
                    LogUtils.logDebugWithTag("PlayerObserver", "【onPlayerStateChanged】【播放失败】")
                }
                else -> {

                }
            }
        }

        override fun onPlayerEvent(event: Constants.MediaPlayerEvent?) {

        }

        override fun onMetaData(type: Constants.MediaPlayerMetadataType?, bs: ByteArray?) {

        }

        override fun onPlayBufferUpdated(l: Long) {
            TODO("Not yet implemented")
        }

        override fun onPositionChanged(l: Long) {

        }

    }

    /**
     * These SDK callbacks may run off the main thread. That is why the view changes in
     * onUserJoined and onUserOffline go through runOnUiThread.
     */
    private val channelEventHandler: IRtcChannelEventHandler = object : IRtcChannelEventHandler() {

        // Only logs the URL, state and error code, with a message for each known publish state.
        override fun onRtmpStreamingStateChanged(channel: RtcChannel, url: String, state: Int, errCode: Int) {
            super.onRtmpStreamingStateChanged(channel, url, state, errCode)
            LogUtils.logDebugWithTag("onRtmpStreamingState", "url:${url}")
            LogUtils.logDebugWithTag("onRtmpStreamingState", "state:${state}, errCode:${errCode}")
            when (state) {
                io.agora.rtc.Constants.RTMP_STREAM_PUBLISH_STATE_IDLE -> LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流未开始或已结束】")
                io.agora.rtc.Constants.RTMP_STREAM_PUBLISH_STATE_CONNECTING -> LogUtils.logDebugWithTag("onRtmpStreamingState", "【正在连接 Agora 推流服务器和 CDN 服务器】")
                io.agora.rtc.Constants.RTMP_STREAM_PUBLISH_STATE_RUNNING -> LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流成功】")
                io.agora.rtc.Constants.RTMP_STREAM_PUBLISH_STATE_RECOVERING -> LogUtils.logDebugWithTag("onRtmpStreamingState", "【正在恢复推流】")
                io.agora.rtc.Constants.RTMP_STREAM_PUBLISH_STATE_FAILURE -> LogUtils.logDebugWithTag("onRtmpStreamingState", "【推流失败】")
            }
        }

        // Logs the injected stream's uid, status and URI.
        override fun onStreamInjectedStatus(rtcChannel: RtcChannel, uri: String, uid: Int, status: Int) {
            super.onStreamInjectedStatus(rtcChannel, uri, uid, status)
            LogUtils.logDebugWithTag("onStreamInjectedStatus", "uid:${uid}, status:${status}")
            LogUtils.logDebugWithTag("onStreamInjectedStatus", "url:${uri}")
        }

        /**
         * Occurs when the remote user joins the channel.
         * @param uid ID of the user who joins.
         */
        override fun onUserJoined(rtcChannel: RtcChannel?, uid: Int, elapsed: Int) {
            super.onUserJoined(rtcChannel, uid, elapsed)
            LogUtils.logDebugWithTag("onUserJoined", "uid:${uid}")
            runOnUiThread {
                // Joins by uids other than remoteUid are only logged.
                if (uid == remoteUid) {
                    addRemoteVideo(uid, channelName, findViewById(R.id.container), false)
                    findViewById<TextView>(R.id.tips)!!.visibility = View.GONE
                    hideLoading()
                    // Re-runs setupLiveTranscoding only if the push was removed while a translator
                    // session was active. This re-adds the publish URL.
                    if (isPushRemoved) {
                        isPushRemoved = false
                        setupLiveTranscoding()
                    }
                }
            }
        }

        /**
         * Occurs when a remote user leaves the channel.
         * @param uid ID of the user who leaves.
         */
        override fun onUserOffline(rtcChannel: RtcChannel, uid: Int, reason: Int) {
            super.onUserOffline(rtcChannel, uid, reason)
            LogUtils.logDebugWithTag("onUserOffline", "uid:${uid}")
            runOnUiThread {
                if (uid == remoteUid) {
                    removeRemoteVideo(uid, channelName, findViewById(R.id.container), false)
                    findViewById<TextView>(R.id.tips)!!.visibility = View.VISIBLE
                    // When remoteUid leaves, the CDN push stops as well. onUserJoined adds the
                    // URL back when it rejoins.
                    rtcChannel.removePublishStreamUrl(publishUrl)
                    // The flag is only true when this activity was opened as translator, so an
                    // audience session never rebuilds transcoding on rejoin.
                    isPushRemoved = intent.getBooleanExtra("translator", false)
                }
            }
        }
    }
}
