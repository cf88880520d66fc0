/*
 * Joins one user to a main meeting channel and, optionally, a translation channel on a shared
 * Agora RtcEngine. It controls publishing and muting on those channels and forwards channel events
 * to MeetingV2Activity's messageHandler as numbered Messages. Publish-state callbacks in
 * channelEventHandler drive a local usage report: while audio or video is published, reportTask
 * writes a ReportDatabase row every ten seconds, and when both stop, flushReportData uploads every
 * stored row and deletes them on an "OK" reply. startHeartbeat runs a thread that pings the server
 * for the current agenda every thirty seconds, and stopHeartbeat sends a leave request. The
 * remaining public methods each send one TransApi request through subscribe and hand the result to
 * the ConferenceRecordView.
 */
package app.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.LivePushRsp;
import com.calvolio.corelib.entity.conference.AgendaRecordInfo;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.dataReport.ReportData;
import com.calvolio.corelib.entity.dataReport.ReportPayload;
import com.calvolio.corelib.entity.meet.CollectionRsp;
import com.calvolio.corelib.entity.meet.MeetQrcodeRsp;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.meeting.MeetingV2Activity;

import io.agora.rtc.Constants;
import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import api.TransApi;
import audio.AudioFrameSink;
import base.BasePresenter;
import db.ReportDatabase;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.ui.view.ConferenceRecordView;
import user.AppEnvironment;
import app.util.LogUtils;
import app.util.UiUtils;

/**
 * Implements Runnable so the presenter itself is the body of heartbeatThread; run reads
 * heartbeatRunning, which startHeartbeat and endHeartbeat set from the calling thread.
 */
public class MeetingRtcPresenter extends BasePresenter<ConferenceRecordView> implements Runnable {
    private final static String TAG = MeetingRtcPresenter.class.getSimpleName();
    /**
     * Supplies conference data, the current user and agenda, the debug flag, channel uids and the
     * messageHandler that receives the Messages built by channelEventHandler.
     */
    private MeetingV2Activity activity;
    /**
     * Shared engine: local mutes, profile, role and the raw audio observer go straight to it,
     * while per-channel work goes through mainChannel and transChannel, which are created from it.
     */
    private final RtcEngine rtcEngine;
    /**
     * Read from AppEnvironment once in the constructor; used to build channel uids and in the
     * heartbeat requests.
     */
    private int userId;
    /**
     * Null until joinMeetingChannel creates it, and null again after leaveMainChannel.
     */
    private RtcChannel mainChannel;
    private RtcChannel transChannel;
    /**
     * Id of the channel whose publish state last became 3; set by channelEventHandler and stored
     * in the next report row that is inserted.
     */
    private String channelId;
    /**
     * Created in the constructor without a Looper argument, so reportTask runs on the thread that
     * built the presenter, and that thread must have a Looper.
     */
    private Handler handler;
    // 上报数据的本地id
    private long reportId = -1;
    // 当前上报存在的标记
    private boolean reportPending = false;
    // 上报起始时间
    private long reportStartTime = 0;
    // 存储操作数据的任务
    private final Runnable reportTask = this::reportData;

    public MeetingRtcPresenter(ConferenceRecordView view, FragmentActivity activity, RtcEngine rtcEngine) {
        super.init();
        super.attachView(view);
        // The cast requires a MeetingV2Activity; any other FragmentActivity throws
        // ClassCastException here.
        this.activity = (MeetingV2Activity) activity;
        this.rtcEngine = rtcEngine;
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        handler = new Handler();
    }


    /**
     * Body of reportTask. The first run after a publish starts inserts a type-1 row and keeps its
     * local id, and each later run updates that row by id. Example: published at 0 s gives an
     * insert at 0 s, then updates at 10 s, 20 s and so on until flushReportData cancels the task.
     */
    private void reportData() {
        LogUtils.logDebugWithTag(TAG, "【reportTask】操作数据, id:" + reportId);
        if (reportId == -1) {
            reportId = insertReportData(channelId, reportStartTime, 1);
            LogUtils.logDebugWithTag(TAG, "【reportTask】【insertReportData】id:" + reportId);
        } else {
            int ret = ReportDatabase.getInstance(activity).update(reportId);
            LogUtils.logDebugWithTag(TAG, "【updateData】更新了数据, ret:" + ret);
        }

        // Reschedules whether the insert or update succeeded; removeCallbacks in flushReportData
        // is the only thing that stops the loop.
        handler.postDelayed(reportTask, 10000);
    }

    // 刷新数据
    public void flushReportData() {
        // Clearing reportPending lets the next publish start a new report, removeCallbacks stops
        // the ten-second loop, and the final update stamps the row. Resetting reportId then makes
        // the next reportData insert a fresh row instead of updating this one.
        reportPending = false;
        if (handler != null) {
            handler.removeCallbacks(reportTask);
        }
        int ret = ReportDatabase.getInstance(activity).update(reportId);
        LogUtils.logDebugWithTag(TAG, "【updateData】id:" + reportId + ", ret:" + ret);
        reportId = -1;
        // The query returns every stored row, including rows left by earlier uploads that got no
        // "OK"; an empty or null list sends nothing.
        List<ReportData> list = ReportDatabase.getInstance(activity).queryAll();
        if (null != list && !list.isEmpty()) {
            uploadReportData(list);
            LogUtils.logDebugWithTag(TAG, "【queryAllData】list:" + list.toString());
        } else {
            LogUtils.logDebugWithTag(TAG, "【queryAllData】list = null || list isEmpty");
        }
    }

    /**
     * Keys the row with a fixed prefix, a three-digit random number, the conference opening time
     * as yyyyMMddHHmmss and activity.currentUserId, not the userId field. The payload holds
     * channelName, startTime, the current time as its end stamp, the user and reportType; the
     * return value is the id that ReportDatabase.insert gives the row.
     */
    public long insertReportData(String channelName, long startTime, int reportType) {

        Random random = new Random();
        // Draws a value from 0 to 999, padded below to three digits: 7 becomes "007", 42 becomes
        // "042", 315 stays "315". Two calls can draw the same value.
        int randomNum = random.nextInt(1000);

        //在当前的 Channel 中的唯一标识，补足三位
        String presenceUid = randomNum < 10 ? "00" + randomNum
                : randomNum < 100 ? "0" + randomNum : String.valueOf(randomNum);
        //开会一场的开始时间
        String conferenceDetailOpeningStartStampAt = TimeUtils.millis2String(activity.conferenceDetail.openingStartStampAt, "yyyyMMddHHmmss");
        //当前用户id
        int userId = activity.currentUserId;

        // Example: random 42 and user 7 give "3:200:042:<opening stamp>:7".
        String reportId = "3:200:" + presenceUid + ":" + conferenceDetailOpeningStartStampAt + ":" + userId;
        ReportData reportData = new ReportData(reportId);
        reportData.payload = new ReportPayload(channelName, startTime,
                System.currentTimeMillis(), activity.currentUserId, reportType);
        return ReportDatabase.getInstance(activity).insert(reportData);
    }

    /**
     * Serialises the whole list with Gson into one JSON array and posts it as the request body. On
     * failure the rows stay in the database and are sent again at the next flush.
     */
    private void uploadReportData(List<ReportData> list) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(list));

        subscribe(ApiClient.getInstance().create(TransApi.class).deliverAgoraSubscribe(body), new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<String> model) {
                // Any result other than "OK" leaves the rows in place for a later flush.
                if ("OK".equals(model.result)) {
                    // deleteAll clears every row in the database, not only the rows that were in
                    // list.
                    int ret = ReportDatabase.getInstance(activity).deleteAll();
                    LogUtils.logDebugWithTag("delAllReportData", "ret:" + ret);
                    // Reset after a confirmed upload, so the next reportData inserts a new
                    // row instead of updating a deleted one.
                    reportId = -1;
                }
            }
        });
    }

    /**
     * 拉取会议详情
     */
    public void fetchConferenceDetail(int userId, int targetUserId, int conferenceId, String code) {
        // userId and targetUserId are always sent; conferenceId is sent only when it is non-zero,
        // and invitationCode only when code is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(targetUserId));
        if (0 != conferenceId) {
            params.put("conferenceId", String.valueOf(conferenceId));
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("invitationCode", code);
        }
        subscribe(ApiClient.getInstance().create(TransApi.class).getConferenceDetail(params), new ApiCallback<ApiResponse<ConferenceDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                // Loading is hidden here and not in onComplete, which does nothing for this
                // request.
                view.hideLoading();
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ApiResponse<ConferenceDetail> model) {
                view.showRecordConference(model.result);
            }
        });
    }

    /**
     * 拉取会议二维码
     */
    public void fetchMeetingQrcode(int userId, int conferenceId, int type) {
        // Both ids are sent as strings; type is not sent and is only handed back to
        // showRecordQrcode with the result.
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("conferenceId", "" + conferenceId);
        subscribe(ApiClient.getInstance().create(TransApi.class).createConferenceQrcode(map), new ApiCallback<ApiResponse<MeetQrcodeRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<MeetQrcodeRsp> model) {
                view.showRecordQrcode(model.result, type);
            }
        });
    }

    /**
     * 加入声网频道
     */
    public void joinMeetingChannel(int roleTag, String channelMasterId) {

        // A debug account always joins as role 5, whatever roleTag was passed in.
        if (activity.isDebugAccount()) {
            roleTag = 5;
        }
        // Roles 2 and 5 publish on the main channel, so only they try to register the raw audio
        // observer, and setAudioFrameObserver registers it only for debug accounts.
        if (roleTag == 2 || roleTag == 5) {
            // 注册音频获取PUSH的监听
            int reAudioCode = setAudioFrameObserver(roleTag);
            LogUtils.logWithTag(TAG, "reAudioCode=" + reAudioCode);
        }
        // Creating the channel object does not join it; joinChannel below does that.
        mainChannel = rtcEngine.createRtcChannel(channelMasterId);

        if (mainChannel != null) {
            // 1: 主播, 2: 观众
            mainChannel.setClientRole(roleTag == 2 || roleTag == 5 ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            mainChannel.setRtcChannelEventHandler(channelEventHandler);
            // The offset separates main-channel uids from the raw user id; userId 42 joins as
            // 100000042.
            int channelUserId = userId + 100000000;
            ChannelMediaOptions mediaOptions = new ChannelMediaOptions();
            // With automatic subscription off for both audio and video, remote streams on this
            // channel arrive only for uids that are unmuted explicitly, as the listener branch
            // below does.
            mediaOptions.autoSubscribeAudio = false;
            mediaOptions.autoSubscribeVideo = false;
            boolean isSuccess = joinChannel(mainChannel, roleTag, channelUserId, mediaOptions);
            if (isSuccess) {
                LogUtils.logDebugWithTag("RtcChannel", "【joinChannelSuccess】channelMasterId:" + channelMasterId + ", role:" + roleTag);
                // Role 2 keeps both local streams live, role 5 sends with its local video muted,
                // and every other role mutes its own audio and video and only listens.
                if (roleTag == 2) {
                } else if (roleTag == 5) {
                    muteLocalVideo(true);
                } else {
                    muteLocalAudioAndVideo(true);
                    // In live mode the host (key 2), emcee and creator uids are unmuted for audio
                    // and video. Otherwise only the host at key 5 is heard, and its video stays
                    // muted.
                    if ("live".equalsIgnoreCase(activity.getLiveMode())) {
                        //直播
                        muteRemoteAudioAndVideo(activity.getHostChannelId(2), false);
                        muteRemoteAudioAndVideo(activity.getEmceeUserChannelId(), false);
                        muteRemoteAudioAndVideo(activity.getCreatorChannelId(), false);
                    } else {
                        muteRemoteAudio(activity.getHostChannelId(5), false);
                        muteRemoteVideo(activity.getHostChannelId(5), true);
                    }
                }
            } else {
                // A non-zero join result shows only a toast; mainChannel still holds the channel
                // object that did not join.
                showErrorToast(R.string.create_fail);
            }
        } else {
            // createRtcChannel returned null, so the error is shown and the activity is closed.
            showErrorToast(R.string.operate_fail_try_again);
            activity.finish();
        }
    }

    /**
     * Joins with an empty token and roleTag as the optional info string, and returns true only
     * when the SDK returns 0. Example: role 2 and uid 100000042 call joinChannel("", "2",
     * 100000042, options).
     */
    private boolean joinChannel(RtcChannel rtcChannel, int roleTag, int channelUserId, ChannelMediaOptions mediaOptions) {

        if (rtcChannel == null) {
            return false;
        }
        return rtcChannel.joinChannel("", String.valueOf(roleTag), channelUserId, mediaOptions) == 0;
    }

    /**
     * Returns 0 without creating a stream when mainChannel is null; otherwise returns whatever
     * createDataStream returns.
     */
    public int createMainDataStream(boolean reliable, boolean ordered) {
        int status = 0;

        if (mainChannel != null) {
            status = mainChannel.createDataStream(reliable, ordered);
        }

        return status;
    }

    /**
     * Same as createMainDataStream, but for transChannel, and returns 0 when that channel is null.
     */
    public int createTransDataStream(boolean reliable, boolean ordered) {
        int status = 0;

        if (transChannel != null) {
            status = transChannel.createDataStream(reliable, ordered);
        }

        return status;
    }

    /**
     * 加入同传频道
     */
    public void joinTranslatorChannel(int roleTag, String channelTransLanguageId, int... ids) {

        // Role 3 publishes on this channel; its observer call registers nothing unless the account
        // is a debug account.
        if (roleTag == 3) {
            // 注册音频获取PUSH的监听
            int reAudioCode = setAudioFrameObserver(roleTag);
            LogUtils.logWithTag(TAG, "reAudioCode trans=" + reAudioCode);
        }
        // For a debug account the observer is registered for role 5 and roleTag is then
        // overridden, so the account joins as role 5 whatever was passed in.
        if (activity.isDebugAccount()) {
            // 注册音频获取PUSH的监听
            int reAudioCode = setAudioFrameObserver(5);
            LogUtils.logWithTag(TAG, "reAudioCode=" + reAudioCode);
            roleTag = 5;
        }
        transChannel = rtcEngine.createRtcChannel(channelTransLanguageId);

        if (transChannel != null) {
            // 1: 主播, 2: 观众
            transChannel.setClientRole(roleTag == 3 || roleTag == 5 ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            transChannel.setRtcChannelEventHandler(channelEventHandler);
            ChannelMediaOptions mediaOptions = new ChannelMediaOptions();
            // Only video auto-subscription is turned off here; audio keeps the ChannelMediaOptions
            // default, unlike the main channel, where both are off.
            mediaOptions.autoSubscribeVideo = false;
            // A second fixed offset keeps this uid apart from the main-channel uid; userId 42
            // becomes 42 + 100000000 + 20200611 = 120200653.
            int channelUserId = userId + 100000000 + 20200611;
            boolean isSuccess = joinChannel(transChannel, roleTag, channelUserId, mediaOptions);

            if (isSuccess) {
                LogUtils.logDebugWithTag("translatorChannel", "【joinChannelSuccess】channelTransLanguageId:" + channelTransLanguageId + ", role:" + roleTag);
                // muteLocalVideo goes to the engine, not to transChannel.
                muteLocalVideo(true);

                if (roleTag == 3 && null != ids && ids.length > 0) {
                    int firstId = ids[0];
                }

                // After a successful join, a role-4 user asks the activity to restore its
                // channels.
                if (roleTag == 4) {
                    activity.restoreChannels();
                } else if (roleTag == 5) {
                    muteLocalVideo(true);
                }
            } else {
                showErrorToast(R.string.create_fail);
            }
        } else {
            // Unlike the main channel, a null translation channel does not close the activity.
            showErrorToast(R.string.operate_fail_try_again);
        }
    }

    /**
     * Pass-through that returns the engine's result code unchanged, as setChannelProfile and
     * setClientRole below also do.
     */
    public int enableLocalVideo(boolean isEnable) {
        return rtcEngine.enableLocalVideo(isEnable);
    }

    public int setChannelProfile(int profile) {
        return rtcEngine.setChannelProfile(profile);
    }

    public int setClientRole(int role) {
        return rtcEngine.setClientRole(role);
    }

    /**
     * Stops all remote audio and video on the main channel only; the translation channel is not
     * affected.
     */
    public void muteAllRemoteStreams() {
        if (mainChannel != null) {
            mainChannel.muteAllRemoteAudioStreams(true);
            mainChannel.muteAllRemoteVideoStreams(true);
        }
    }

    /**
     * Mutes at the engine level rather than on one channel; returns true when the SDK returns 0.
     */
    public boolean muteLocalAudio(boolean mute) {
        return rtcEngine.muteLocalAudioStream(mute) == 0;
    }

    public boolean muteLocalVideo(boolean mute) {
        return rtcEngine.muteLocalVideoStream(mute) == 0;
    }

    /**
     * Video is muted before audio, and the results of both calls are discarded.
     */
    public void muteLocalAudioAndVideo(boolean mute) {
        muteLocalVideo(mute);
        muteLocalAudio(mute);
    }

    public boolean muteRemoteAudio(int uid, boolean mute) {
        // Returns false both when there is no main channel and when the SDK call fails; these
        // remote mutes always target the main channel.
        return mainChannel != null && mainChannel.muteRemoteAudioStream(uid, mute) == 0;
    }

    public boolean muteRemoteVideo(int uid, boolean mute) {
        return mainChannel != null && mainChannel.muteRemoteVideoStream(uid, mute) == 0;
    }

    public void muteRemoteAudioAndVideo(int uid, boolean mute) {
        muteRemoteVideo(uid, mute);
        muteRemoteAudio(uid, mute);
    }

    //主频道 发布视频
    public void publishMainChannel() {
        if (mainChannel != null) {
            // The publish result is only logged and is not returned to the caller.
            int ret = mainChannel.publish();
            LogUtils.logDebugWithTag("ChannelEvent", "publish ret=" + ret);
        }
    }

    //同传频道 发布视频
    public void publishTransChannel() {
        if (transChannel != null) {
            transChannel.publish();
        }
    }

    //主频道 取消发布视频
    public void unpublishMainChannel() {
        if (mainChannel != null) {
            // Stops sending local streams on the main channel but stays joined; leaveMainChannel
            // also unpublishes before leaving.
            int ret = mainChannel.unpublish();
            LogUtils.logDebugWithTag("ChannelEvent", "unPublish ret=" + ret);
        }
    }

    //同传频道 取消发布视频
    public void unpublishTransChannel() {
        if (transChannel != null) {
            transChannel.unpublish();
        }
    }

    /**
     * Passing null to registerAudioFrameObserver removes any observer that setAudioFrameObserver
     * installed.
     */
    public void clearAudioFrameObserver() {
        if (rtcEngine != null) {
            rtcEngine.registerAudioFrameObserver(null);
        }
    }

    /**
     * Returns -1 when there is no engine, 0 without registering anything for a non-debug account,
     * and otherwise the registration result; roleTag itself is never read.
     */
    private int setAudioFrameObserver(int roleTag) {
        if (rtcEngine != null) {

            // Only debug accounts tap playback audio. At 16000 Hz mono, 1024 samples per call is
            // 64 ms of audio for each onPlaybackFrame.
            if (activity.isDebugAccount()) {

                // 设置每个 raw data 回调音频时长
                rtcEngine.setPlaybackAudioFrameParameters(16000, 1, 0, 1024);
                int reAudioCode = rtcEngine.registerAudioFrameObserver(new IAudioFrameObserver() {

                    @Override
                    public boolean onRecordFrame(byte[] audioFrame, int uid, int sampleRate, int channels, int bitsPerSample) {
                        return false;
                    }

                    @Override
                    public boolean onPlaybackFrame(byte[] audioFrame, int uid, int sampleRate, int channels, int bitsPerSample) {
                        // The debug flag is checked again on every frame, and the frame is cloned
                        // so the sink gets its own array separate from the engine's buffer.
                        if (activity.isDebugAccount()) {
                            byte[] audioC = audioFrame.clone();
                            AudioFrameSink.getInstance().write(audioC);
                        }

                        // None of the observer callbacks changes the frame; each one returns
                        // false.
                        return false;
                    }

                    @Override
                    public boolean onPlaybackFrameBeforeMixing(byte[] audioFrame, int uid, int sampleRate, int channels, int bitsPerSample, int type) {
                        return false;
                    }

                    @Override
                    public boolean onPlaybackFrameBeforeMixingEx(byte[] audioFrame, int uid, int sampleRate, int channels, int bitsPerSample, int type, String channelId) {
                        return false;
                    }

                    @Override
                    public boolean onMixedFrame(byte[] audioFrame, int uid, int sampleRate, int channels, int bitsPerSample) {
                        return false;
                    }

                    @Override
                    public boolean isMultipleChannelFrameWanted() {
                        return false;
                    }
                });

                return reAudioCode;
            }
        } else {
            return -1;
        }
        return 0;
    }

    //离开主频道
    public void leaveMainChannel() {
        // Unpublishes before leaving, then destroys the channel and clears the field, so the
        // main-channel methods become no-ops and a later join creates a new channel.
        if (mainChannel != null) {
            mainChannel.unpublish();
            mainChannel.leaveChannel();
            mainChannel.destroy();
            mainChannel = null;
        }
    }

    //离开同传频道
    public void leaveTransChannel() {
        // Same teardown order as leaveMainChannel, applied to the translation channel.
        if (transChannel != null) {
            transChannel.unpublish();
            transChannel.leaveChannel();
            transChannel.destroy();
            transChannel = null;
        }
    }

    /**
     * Sends msg as bytes in the platform default charset on the given stream; returns false when
     * there is no main channel or the SDK returns non-zero.
     */
    public boolean sendMainStreamMessage(int streamId, String msg) {
        boolean result = false;

        if (mainChannel != null) {
            LogUtils.logDebugWithTag("hdl", "rtcChannel.channelId()=" + mainChannel.channelId());
            if (0 == mainChannel.sendStreamMessage(streamId, msg.getBytes())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same as sendMainStreamMessage, but on transChannel.
     */
    public boolean sendTransStreamMessage(int streamId, String msg) {
        boolean result = false;

        if (transChannel != null) {
            LogUtils.logDebugWithTag("hdl", "transChannel.channelId()=" + transChannel.channelId());
            if (0 == transChannel.sendStreamMessage(streamId, msg.getBytes())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Heartbeat loop: sleeps thirty seconds, then checks heartbeatRunning again, so a stop during
     * the sleep sends nothing. An interrupt from endHeartbeat or startHeartbeat ends the loop
     * through InterruptedException. The first ping goes out thirty seconds after start, not
     * immediately.
     */
    @Override
    public void run() {
        while (heartbeatRunning) {

            try {
                Thread.sleep(30 * 1000);
                LogUtils.logErrorWithTag(TAG, "startHeartbeat run");
                if (heartbeatRunning) {
                    sendHeartbeat();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Set by startHeartbeat and endHeartbeat on the caller's thread and read by the heartbeat
     * thread in run.
     */
    private boolean heartbeatRunning = false;
    /**
     * Null before the first start and after endHeartbeat has interrupted the thread.
     */
    private Thread heartbeatThread = null;

    private void sendHeartbeat() {
        // joinBiz is sent only when UiUtils.isNetworkAvailable() returns true and an agenda is
        // current.
        if (UiUtils.isNetworkAvailable() && activity != null && activity.currentAgenda != null) {
            joinBiz(userId, activity.currentAgenda.agendaId);
        }
    }

    private void endHeartbeat() {
        // The flag is cleared before the interrupt, so a loop that wakes from its sleep at the
        // same moment skips its ping.
        heartbeatRunning = false;
        if (heartbeatThread != null) {

            if (!heartbeatThread.isInterrupted()) {
                heartbeatThread.interrupt();
                heartbeatThread = null;
            }
            // leaveBiz is sent only when a heartbeat thread existed; calling this without a
            // started heartbeat sends no request.
            if (activity != null && activity.currentAgenda != null) {
                leaveBiz(userId, activity.currentAgenda.agendaId);
            }
        }
    }

    public void startHeartbeat() {
        // Does nothing when there is no current agenda. Any running thread is interrupted first,
        // so the old loop stops at its sleep before the new thread starts.
        if (activity != null && activity.currentAgenda != null) {
            heartbeatRunning = true;
            if (heartbeatThread != null && !heartbeatThread.isInterrupted()) {
                heartbeatThread.interrupt();
                heartbeatThread = null;
            }
            heartbeatThread = new Thread(this);
            heartbeatThread.start();
        }
    }

    public void stopHeartbeat() {
        // Public entry point to endHeartbeat.
        endHeartbeat();
    }

    private void showErrorToast(int resId) {
        // Looks up the string resource through the activity and shows it through the view's error
        // display.
        view.showErrorMessage(activity.getString(resId));
    }

    //##################################################广播消息处理##################################################//
    private final IRtcChannelEventHandler channelEventHandler = new IRtcChannelEventHandler() {

        // One handler instance serves both channels, so these hold the last publish state reported
        // by either channel; both start at 0 before any callback.
        int videoStatus = 0;
        int audioStatus = 0;

        // 发布状态 3: 已发布, 1: 未发布
        @Override
        public void onVideoPublishStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {
            // A report starts when video becomes published while audio is not at 3 and no report
            // is pending. It ends when video goes from 3 to 1 while audio is 0 or 1. Example: with
            // audio already at 3, video reaching 3 starts nothing new, and video going 3 to 1
            // keeps the report running.
            super.onVideoPublishStateChanged(rtcChannel, oldState, newState, elapseSinceLastState);

            LogUtils.logDebugWithTag("ChannelEvent", "【VideoStateChanged】" +
                    oldState + " ---> " + newState + ", audioStatus:" + audioStatus);
            if (oldState == 3 && newState == 1) {

                if (audioStatus == 0 || audioStatus == 1) {
                    flushReportData();
                }

            } else if (newState == 3) {
                // Set on every publish, so the inserted row uses the channel id that is current
                // when reportTask first runs.
                channelId = rtcChannel.channelId();
                if (audioStatus != 3 && !reportPending) {
                    reportPending = true;
                    reportStartTime = System.currentTimeMillis();
                    // post runs the first reportData right away on the handler's thread; after
                    // that it repeats every ten seconds.
                    handler.post(reportTask);
                }
            }

            // Stored after the checks, so the audio handler compares against this latest video
            // state.
            videoStatus = newState;
        }

        @Override
        public void onAudioPublishStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {
            // Mirror of the video handler, with the roles of audio and video swapped.
            super.onAudioPublishStateChanged(rtcChannel, oldState, newState, elapseSinceLastState);

            LogUtils.logDebugWithTag("ChannelEvent", "【AudioStateChanged】" +
                    oldState + " ---> " + newState + ", videoStatus:" + videoStatus);
            if (oldState == 3 && newState == 1) {

                if (videoStatus == 0 || videoStatus == 1) {
                    flushReportData();
                }

            } else if (newState == 3) {
                channelId = rtcChannel.channelId();
                if (videoStatus != 3 && !reportPending) {
                    reportPending = true;
                    reportStartTime = System.currentTimeMillis();
                    handler.post(reportTask);
                }
            }

            audioStatus = newState;
        }

        @Override
        public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onLeaveChannel】channelId:" + rtcChannel.channelId() + ", stats:" + rtcStats.users);
        }

        @Override
        public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onJoinChannelSuccess】uid:" + uid + ", elapsed:" + elapsed);
        }

        @Override
        public void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRejoinChannelSuccess】uid:" + uid + ", elapsed:" + elapsed);
        }

        @Override
        public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserJoined】uid:" + uid + ", elapsed:" + elapsed);
        }

        @Override
        public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {
            // Uids above 800000000 produce no message; others are sent as code 51, the same code
            // used when remote video stops with reason 5.
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserOffline】uid:" + uid + ", reason:" + reason);
            if (uid > 800000000) {
                return;
            }
            String channelId = rtcChannel.channelId();
            Message message = activity.messageHandler.obtainMessage(51);
            message.obj = channelId;
            message.arg1 = uid;
            activity.messageHandler.sendMessage(message);
        }

        @Override
        public void onConnectionLost(RtcChannel rtcChannel) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onConnectionLost】rtcChannel:" + rtcChannel.channelId());
        }

        @Override
        public void onConnectionStateChanged(RtcChannel rtcChannel, int state, int reason) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onConnectionStateChanged】state:" + state + ", reason:" + reason);
        }

        @Override
        public void onClientRoleChanged(RtcChannel rtcChannel, int oldRole, int newRole) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onClientRoleChanged】oldRole:" + oldRole + ", newRole:" + newRole);
        }

        @Override
        public void onStreamMessage(RtcChannel rtcChannel, int uid, int streamId, byte[] data) {
            // The Message is obtained for every packet but sent only when the text contains the
            // marker; other packets produce no message.
            super.onStreamMessage(rtcChannel, uid, streamId, data);

            LogUtils.logDebugWithTag("ChannelEvent", "【onStreamMessage】channelId:" + rtcChannel.channelId()
                    + ", uid:" + uid + ", streamId:" + streamId + ", bytes:" + Arrays.toString(data));
            Message message = activity.messageHandler.obtainMessage(201);
            message.obj = rtcChannel.channelId();
            message.arg1 = uid;
            // Decoded with the platform default charset, matching the getBytes call in the send
            // methods.
            String msgData = new String(data);
            if (!TextUtils.isEmpty(msgData) && msgData.contains("**ORIGIN**")) {
                // Drops the first ten characters, which is the length of "**ORIGIN**"; with the
                // marker at the start, "**ORIGIN**hello" yields "hello".
                String subtion = msgData.substring(10);
                Bundle bundle = new Bundle();
                bundle.putString("subtion", subtion);
                message.setData(bundle);
                activity.messageHandler.sendMessage(message);
            }
        }

        @Override
        public void onStreamMessageError(RtcChannel rtcChannel, int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(rtcChannel, uid, streamId, error, missed, cached);

            LogUtils.logDebugWithTag("ChannelEvent", "【onStreamMessageError】channelId:" + rtcChannel.channelId()
                    + ", uid:" + uid + ", streamId:" + streamId + ", error:" + error
                    + ", missed:" + missed + ", cached:" + cached);
        }

        @Override
        public void onChannelWarning(RtcChannel rtcChannel, int warn) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelWarning】channelId:" + rtcChannel.channelId() + ", warn:" + warn);
        }

        @Override
        public void onChannelError(RtcChannel rtcChannel, int err) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelError】channelId:" + rtcChannel.channelId() + ", err:" + err);
        }

        @Override
        public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            // State 0 with reason 5 sends code 151, state 1 always sends code 101, and state 2
            // sends code 101 only for reasons 6 and 4; every other combination sends nothing.
            String channelId = rtcChannel.channelId();
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudioStateChanged】rtcChannel:" + channelId
                    + ", uid:" + uid + ", state:" + state + ", reason:" + reason);

            if (state == 0) {
                if (reason == 5) {
                    Message message = activity.messageHandler.obtainMessage(151);
                    message.obj = channelId;
                    message.arg1 = uid;
                    activity.messageHandler.sendMessage(message);
                }
            } else if (state == 1) {
                Message message = activity.messageHandler.obtainMessage(101);
                message.obj = channelId;
                message.arg1 = uid;
                activity.messageHandler.sendMessage(message);
            } else if (state == 2) {
                if (reason == 6 || reason == 4) {
                    Message message = activity.messageHandler.obtainMessage(101);
                    message.obj = channelId;
                    message.arg1 = uid;
                    activity.messageHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            // Same mapping as the audio handler, but with codes 51 and 1.
            String channelId = rtcChannel.channelId();
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideoStateChanged】rtcChannel:" + channelId
                    + ", uid:" + uid + ", state:" + state + ", reason:" + reason);

            if (state == 0) {
                if (reason == 5) {
                    Message message = activity.messageHandler.obtainMessage(51);
                    message.obj = channelId;
                    message.arg1 = uid;
                    activity.messageHandler.sendMessage(message);
                }
            } else if (state == 1) {
                Message message = activity.messageHandler.obtainMessage(1);
                message.obj = channelId;
                message.arg1 = uid;
                activity.messageHandler.sendMessage(message);
            } else if (state == 2) {
                if (reason == 6 || reason == 4) {
                    Message message = activity.messageHandler.obtainMessage(1);
                    message.obj = channelId;
                    message.arg1 = uid;
                    activity.messageHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void onActiveSpeaker(RtcChannel rtcChannel, int uid) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onActiveSpeaker】uid:" + uid);
        }

        @Override
        public void onNetworkQuality(RtcChannel rtcChannel, int uid, int txQuality, int rxQuality) {
        }

        @Override
        public void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats) {
        }

        @Override
        public void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation) {
        }

        @Override
        public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
            super.onRemoteAudioStats(rtcChannel, remoteAudioStats);
        }

        @Override
        public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats rStats) {
        }
    };

    /**
     * Sends the translator value for the agenda, then hands the Boolean result and the requested
     * translator value to showRecordStatus.
     */
    public void setTranslatorStatus(int userId, int agendaId, int translator) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("agendaId", agendaId);
        params.put("translator", translator);
        subscribe(ApiClient.getInstance().create(TransApi.class).transferActiveAgendaTranslator(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.showRecordStatus(model.result, translator);
            }
        });
    }

    /**
     * Only userId and agendaId are sent; status, type and effect are passed back to
     * showRecordAgenda together with the detail.
     */
    public void fetchAgendaDetail(int userId, int agendaId, int status, int type, boolean effect) {
        subscribe(ApiClient.getInstance().create(TransApi.class).getConferenceAgendaDetail(userId, agendaId), new ApiCallback<ApiResponse<AgendaDetail>>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<AgendaDetail> model) {
                view.showRecordAgenda(model.result, status, type, effect);
            }
        });
    }

    /**
     * Sends optStatus; status is not sent and is only passed to showRecordToggle with the result.
     */
    public void updateOptStatus(int userId, int agendaId, int optStatus, int status) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("agendaId", agendaId);
        params.put("optStatus", optStatus);
        subscribe(ApiClient.getInstance().create(TransApi.class).setAgendaOpt(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.showRecordToggle(model.result, optStatus, status);
            }
        });
    }

    /**
     * detail must be non-null; its agendaId is sent, and the same object is handed back to
     * showRecordInfo.
     */
    public void fetchAgendaRecord(int userId, AgendaDetail detail) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("agendaId", detail.agendaId);
        subscribe(ApiClient.getInstance().create(TransApi.class).getAgoraRecordAgenda(params), new ApiCallback<ApiResponse<AgendaRecordInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<AgendaRecordInfo> model) {
                view.showRecordInfo(model.result, detail);
            }
        });
    }
    /**
     * Tells the server this user left the agenda under biz type "CFE". No loading is shown, and
     * the result and errors are ignored.
     */
    public void leaveBiz(int userId, int agendaId){
        Map<String,String> params = new HashMap<>();
        params.put("userId","" + userId);
        params.put("bizId","" + agendaId);
        params.put("bizType","CFE");
        subscribe(ApiClient.getInstance().create(TransApi.class).clearCanLive(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
            }
        });
    }
    /**
     * Heartbeat ping with the same parameters as leaveBiz; sendHeartbeat calls it from the
     * heartbeat thread, and every outcome is ignored.
     */
    public void joinBiz(int userId, int agendaId){
        Map<String,String> params = new HashMap<>();
        params.put("userId","" + userId);
        params.put("bizId","" + agendaId);
        params.put("bizType","CFE");
        subscribe(ApiClient.getInstance().create(TransApi.class).pingCanLive(params), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
            }
        });
    }

    /**
     * kickAll is sent as the string "true" or "false" in forceKick; the view receives the result,
     * the response code, kickAll and position.
     */
    public void kickLivePush(int userId, int agendaId, boolean kickAll, int position) {
        Map<String,String> params = new HashMap<>();
        params.put("userId","" + userId);
        params.put("bizId","" + agendaId);
        params.put("bizType","CFE");
        params.put("forceKick",kickAll + "");
        subscribe(ApiClient.getInstance().create(TransApi.class).pushCanLive(params), new ApiCallback<ApiResponse<LivePushRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<LivePushRsp> model) {
                view.showLivePush(model.result,model.code,kickAll,position);
            }
        });
    }


    /**
     * Requests the stored collection content for the conference and hands it to showCollection.
     */
    public void collectConference(int userId, int conferenceId) {
        Map<String,String> params = new HashMap<>();
        params.put("userId","" + userId);
        params.put("conferenceId","" + conferenceId);
        subscribe(ApiClient.getInstance().create(TransApi.class).getCollectionContent(params), new ApiCallback<ApiResponse<CollectionRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<CollectionRsp> model) {
                view.showCollection(model.result);
            }
        });
    }


    /**
     * text is sent as collectionContent; success calls onRecordEnded without reading the response
     * body.
     */
    public void addCollection(int userId, int conferenceId, String text) {
        Map<String,String> params = new HashMap<>();
        params.put("userId","" + userId);
        params.put("conferenceId","" + conferenceId);
        params.put("collectionContent",text);
        subscribe(ApiClient.getInstance().create(TransApi.class).submitCollectionContent(params), new ApiCallback<ApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse model) {
                view.onRecordEnded();
            }
        });
    }

    /**
     * Open sets the height to MATCH_PARENT; closed sets a 16:9 height from the screen width, so
     * 1080 px wide gives 1080 * 9 / 16 = 607 after integer division. The cast requires the
     * layout's params to be RelativeLayout.LayoutParams, and the height is written to the existing
     * params object.
     */
    public void setLayoutHeight(RelativeLayout layout, boolean isOpen) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) params;
        if (isOpen) {
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            linearParams.height = ScreenUtils.getScreenWidth() * 9 / 16;
        }

    }
}
