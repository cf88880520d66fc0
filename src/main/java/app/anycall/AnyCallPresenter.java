/*
 * Acts as the presenter for a call screen. It relays events from an RTC channel to the view,
 * drives a ten-second reporting loop while local audio or video is publishing, and sends chat-room
 * text and image messages. Server requests go through subscribe with callbacks that show or hide
 * loading and toast errors. The reporting path is runReport and insertReportData writing rows to
 * ReportDatabase, then flushReports sending every stored row through uploadReportData. These
 * methods share reportId, reportStartTime, currentChannelId and the handler. The constructor
 * creates the handler and keeps the activity, and release clears both, so release must come after
 * any channel events or reporting calls.
 */
package app.anycall;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import base.BasePresenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.dataReport.ReportData;
import com.calvolio.corelib.entity.dataReport.ReportPayload;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.event.AnyCallActivity;

import contract.AnyCallView;

import api.TransApi;

import db.ReportDatabase;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.util.DateUtils;
import common.JsonUtils;

import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import app.util.FileUtils;
import app.util.LogUtils;
import app.util.StoragePaths;

import user.AppEnvironment;

/**
 * Each server call reports back only through view callbacks, so results never return to the caller
 * directly.
 */
public class AnyCallPresenter extends BasePresenter<AnyCallView> {

    private final String TAG = AnyCallPresenter.class.getSimpleName();

    /**
     * Time at which the current publishing period began. The first runReport tick passes it to
     * insertReportData as the row's create time.
     */
    private long reportStartTime = 0L;
    /**
     * -1 means no row exists for the current publishing period. runReport replaces it with the id
     * from insertData, and flushReports or a successful upload sets it back to -1.
     */
    private long reportId = -1;
    /**
     * Channel of the last stream that reached publish state 3. Rows inserted by runReport carry
     * this channel name.
     */
    private String currentChannelId;
    /**
     * Created in the constructor with no Looper argument, so it posts to the thread that built the
     * presenter. release sets it to null.
     */
    private Handler handler;
    /**
     * A single Runnable instance, so removeCallbacks in flushReports cancels exactly the ticks
     * posted by runReport and by the publish callbacks.
     */
    private final Runnable reportTask = () -> runReport();
    private AnyCallActivity anyCallActivity;

    /**
     * The activity is kept as the database context and as the source of isTransJoin and selfUserId
     * for insertReportData.
     */
    public AnyCallPresenter(AnyCallView view, AnyCallActivity anyCallActivity) {
        init();
        attachView(view);
        this.anyCallActivity = anyCallActivity;
        handler = new Handler();
    }

    /**
     * The first tick of a period inserts a row and keeps its id. Each later tick calls updateData
     * on that same id. For example, if publishing starts at 0 s and stops at 25 s, a row is
     * inserted at 0 s, updated at 10 s and 20 s, and flushReports updates it a last time at 25 s.
     */
    private void runReport() {
        LogUtils.logDebugWithTag(TAG, "【reportTask】id:" + reportId);
        if (reportId == -1) {
            reportId = insertReportData(currentChannelId, reportStartTime, 1);
            LogUtils.logDebugWithTag(TAG, "【reportTask】【insertReportData】id:" + reportId);
        } else {
            int ret = ReportDatabase.getDatabase(anyCallActivity).updateData(reportId);
            LogUtils.logDebugWithTag("ChannelEvent", "【updateData】ret:" + ret);
        }
        // Reschedules itself, so the loop runs every 10 000 ms until flushReports or release
        // removes the pending post.
        handler.postDelayed(reportTask, 10 * 1000);
    }

    /**
     * Publish-state callbacks start and stop the reporting loop. Remote-state and offline
     * callbacks are turned into view calls, and the remaining callbacks only log.
     */
    public IRtcChannelEventHandler channelEventHandler = new IRtcChannelEventHandler() {
        // Last reported publish states, both starting at 0. Each publish callback reads the other
        // stream's value to decide whether it opens or closes the shared reporting period.
        public int videoPublishState = 0;
        public int audioPublishState = 0;

        @Override
        public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onLeaveChannel】channelId:" + rtcChannel.channelId() + ", stats:" + stats.users);
        }

        @Override
        public void onChannelError(RtcChannel rtcChannel, int err) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelError】channelId:" + rtcChannel.channelId() + ", err:" + err);
        }

        @Override
        public void onVideoPublishStateChanged(RtcChannel rtcChannel, int oldState, int state, int elapse) {
            super.onVideoPublishStateChanged(rtcChannel, oldState, state, elapse);
            LogUtils.logDebugWithTag("ChannelEvent", "【VideoStateChanged】" + oldState + " ---> " + state);

            // A flush happens only on a 3 to 1 transition, and only when audio is at 0 or 1. If
            // audio is still at 3, the period continues and the loop keeps running. A change from
            // 3 to any value other than 1 does not flush.
            if (oldState == 3 && state == 1) {
                if (audioPublishState == 0 || audioPublishState == 1) {
                    flushReports();
                }
            } else if (state == 3) {
                currentChannelId = rtcChannel.channelId();
                if (audioPublishState != 3) {
                    reportStartTime = System.currentTimeMillis();
                    handler.post(reportTask);
                }
            }
            // The stored value is read by onAudioPublishStateChanged, not by the checks above.
            videoPublishState = state;
        }

        @Override
        public void onAudioPublishStateChanged(RtcChannel rtcChannel, int oldState, int state, int elapse) {
            super.onAudioPublishStateChanged(rtcChannel, oldState, state, elapse);
            LogUtils.logDebugWithTag("ChannelEvent", "【AudioStateChanged】" + oldState + " ---> " + state);

            // Mirrors the video callback. The audio stream closes the period only when video is at
            // 0 or 1, and opens one only when video is not already at 3.
            if (oldState == 3 && state == 1) {
                if (videoPublishState == 0 || videoPublishState == 1) {
                    flushReports();
                }
            } else if (state == 3) {
                currentChannelId = rtcChannel.channelId();
                if (videoPublishState != 3) {
                    reportStartTime = System.currentTimeMillis();
                    handler.post(reportTask);
                }
            }
            audioPublishState = state;
        }

        @Override
        public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onJoinChannelSuccess】uid:" + uid);
        }

        @Override
        public void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRejoinChannelSuccess】uid:" + uid);
        }

        @Override
        public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserJoined】uid:" + uid);
        }

        @Override
        public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserOffline】uid:" + uid + ", reason:" + reason);
            // Any remote user going offline asks the view to hang up for that uid, whatever the
            // reason code.
            view.onHangUpRequested(uid);
        }

        @Override
        public void onNetworkQuality(RtcChannel rtcChannel, int downlinkQuality, int uplinkQuality, int uid) {
        }

        @Override
        public void onConnectionLost(RtcChannel rtcChannel) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onConnectionLost】rtcChannel:" + rtcChannel.channelId());
        }

        @Override
        public void onConnectionStateChanged(RtcChannel rtcChannel, int state, int reason) {

        }

        @Override
        public void onActiveSpeaker(RtcChannel rtcChannel, int uid) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onActiveSpeaker】uid:" + uid);
        }

        @Override
        public void onChannelWarning(RtcChannel rtcChannel, int warn) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelWarning】channelId:" + rtcChannel.channelId() + ", warn:" + warn);
        }

        @Override
        public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats) {
        }

        @Override
        public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(rtcChannel, stats);
        }

        @Override
        public void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation) {

        }

        @Override
        public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(rtcChannel, uid, state, reason, elapsed);
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudioStateChanged】uid:" + uid + ", state:" + state + ", reason:" + reason);
            // Only two combinations reach the view. State 0 with reason 5 marks the uid muted, and
            // state 2 with reason 6 marks it unmuted. Every other combination is only logged.
            if (state == 0) {
                if (reason == 5) {
                    view.onTransMuteChanged(uid, true);
                }
            } else if (state == 2) {
                if (reason == 6) {
                    view.onTransMuteChanged(uid, false);
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideoStateChanged】uid:" + uid);

            // Only these pairs reach the view: (0,5) sets avatar state 1, (1,0) calls
            // onJoinTransRequested, and (2,0) and (2,6) set avatar state 2. Every other state and
            // reason pair is only logged.
            if (state == 0) {
                if (reason == 3) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户停止接收远端视频流或本地用户禁用视频模块, state:" + state + ", reason:" + reason);
                } else if (reason == 7) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户离开频道, state:" + state + ", reason:" + reason);
                } else if (reason == 5) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户停止发送视频流或远端用户禁用视频模块。, state:" + state + ", reason:" + reason);
                    view.updateAvatarState(uid, 1);
                }
            } else if (state == 1) {
                if (reason == 0) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户已接收远端视频首包, state:" + state + ", reason:" + reason);
                    view.onJoinTransRequested(uid);
                }
            } else if (state == 2) {
                //0:内部原因
                if (reason == 0) {
                    view.updateAvatarState(uid, 2);
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,内部原因, state:" + state + ", reason:" + reason);
                } else if (reason == 2) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,网络恢复正常, state:" + state + ", reason:" + reason);
                } else if (reason == 4) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户恢复接收远端视频流或本地用户启动视频模块, state:" + state + ", reason:" + reason);
                } else if (reason == 6) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户恢复发送视频流或远端用户启用视频模块。, state:" + state + ", reason:" + reason);
                    view.updateAvatarState(uid, 2);
                }
            } else if (state == 3) {
                if (reason == 1) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流卡顿,网络阻塞,直播暂停, state:" + state + ", reason:" + reason);
                }
            }
        }
    };

    /**
     * showAll is not used for the request. It is handed back to the view unchanged together with
     * the list. Loading is shown in onStart and hidden in onFinish.
     */
    public void loadDisplayList(String language, boolean showAll) {
        subscribe(ApiClient.getInstance().create(TransApi.class).getServiceLanguages(language), new ApiCallback<ApiResponse<ArrayList<Display>>>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<Display>> response) {
                view.onDisplayListLoaded(response.result, showAll);
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * All values are sent as strings. There is no onStart, so no loading indicator is shown,
     * although onFinish still hides one. On success the view gets the result with the flags true
     * and false.
     */
    public void createRecord(int hostUid, String channelName, int onlineUid, String transUuid) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(hostUid));
        map.put("channelName", channelName);
        map.put("recordUserId", String.valueOf(onlineUid));
        map.put("relationId", transUuid);
        subscribe(ApiClient.getInstance().create(TransApi.class).startAgoraRecord(map), new ApiCallback<ApiResponse<RecordResult>>() {

            @Override
            public void onSuccess(ApiResponse<RecordResult> response) {
                view.onRecordUploaded(response.result, true, false);
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * onFinish is empty, so loading is hidden separately in onError and onSuccess. On success the
     * view gets the result with false as the first flag and the caller's isHangup as the second.
     */
    public void updateRecord(int hostUid, int recordId, boolean isHangup) {
        Map<String, Integer> map = new HashMap<>();
        map.put("userId", hostUid);
        map.put("recordId", recordId);
        subscribe(ApiClient.getInstance().create(TransApi.class).stopAgoraRecord(map), new ApiCallback<ApiResponse<RecordResult>>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<RecordResult> response) {
                view.hideLoading();
                view.onRecordUploaded(response.result, false, isHangup);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The whole list is sent as one JSON array. onError does nothing, so on a failed request the
     * rows stay stored and are sent again on the next flush.
     */
    public final void uploadReportData(List<ReportData> list) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(list));
        subscribe(ApiClient.getInstance().create(TransApi.class).deliverAgoraSubscribe(body), new ApiCallback<ApiResponse<String>>() {

            @Override
            public void onSuccess(ApiResponse<String> response) {
                // Rows are deleted only when the result is exactly "OK". On any other result or on
                // error, the rows stay in the database and the next flush sends them again. The
                // flush has already reset reportId, so a later session inserts a row of its own.
                if ("OK".equals(response.result)) {
                    int ret = ReportDatabase.getDatabase(anyCallActivity).deleteAll();
                    LogUtils.logDebugWithTag("delAllReportData", "ret:" + ret);
                    reportId = -1;
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * Closes the current publishing period and then sends every stored row. This includes rows
     * left over from earlier uploads that failed or returned something other than "OK".
     */
    public void flushReports() {
        if (handler != null) {
            handler.removeCallbacks(reportTask);
        }
        // The pending tick is removed first. Otherwise it would later see reportId reset to -1,
        // insert a fresh row and restart the loop for a period that has already ended.
        int ret = ReportDatabase.getDatabase(anyCallActivity).updateData(reportId);
        LogUtils.logDebugWithTag(TAG, "【updateData】id:" + reportId + ", ret:" + ret);
        // Reset before the upload starts, so a new period begins with its own row even while this
        // upload is still in flight.
        reportId = -1;

        List<ReportData> waitForUpLoadList = ReportDatabase.getDatabase(anyCallActivity).queryAll();
        // A null or empty query result skips the request entirely.
        if (waitForUpLoadList != null && !waitForUpLoadList.isEmpty()) {
            //存在未上报数据
            LogUtils.logDebugWithTag(TAG, "【queryAllData】list:" + waitForUpLoadList.toString());
            uploadReportData(waitForUpLoadList);
        } else {
            LogUtils.logDebugWithTag(TAG, "【queryAllData】list = null || list isEmpty");
        }
    }

    /**
     * Every value is built by string concatenation, so a null orderId is sent as the text "null".
     * The user id comes from getUserIdString here, while fetchDuration uses getAcctIdString.
     */
    public void reportDuration(String orderId, long start, long end) {
        Map map = new HashMap();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("orderId", "" + orderId);
        map.put("serviceCreate", "" + start);
        map.put("serviceDestroy", "" + end);
        subscribe(ApiClient.getInstance().create(TransApi.class).reportOrderDuration(map), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
            }

            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> response) {
                view.onDurationReported(response.result);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * The order settlement response is delivered to the view through onCardPayList.
     */
    public void fetchDuration(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getAcctIdString());
        map.put("orderId", orderId);
        subscribe(ApiClient.getInstance().create(TransApi.class).prepareOrderSettlement(map), new ApiCallback<ApiResponse<DurationReportRsp>>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> response) {
                view.onCardPayList(response.result);
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * No loading indicator is shown for this request. standBy is passed back to the view with the
     * detail on success.
     */
    public void fetchOrgDetail(int userId, String orgId, boolean standBy) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("orgId", orgId);
        subscribe(ApiClient.getInstance().create(TransApi.class).getOrgDetail(map), new ApiCallback<ApiResponse<OrgDetail>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
            }

            @Override
            public void onSuccess(ApiResponse<OrgDetail> response) {
                view.onOrgDetail(response.result, standBy);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post, including the reporting tick.
     * runReport and the publish callbacks post to the handler and read the activity without null
     * checks, so they rely on running before this.
     */
    @Override
    public void release() {
        super.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        anyCallActivity = null;
    }

    /**
     * A non-empty target id that does not start with t or T gets a "T" prefix. For example, "123"
     * becomes "T123", while "t9", "", and null stay as they are. The copy into finalTargetId
     * exists because the lambda can only capture an effectively final variable.
     */
    public void sendImagesAsync(List<LocalMedia> images, UserInfo userInfo, String userId, String targetId) {
        if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("t") && !targetId.startsWith("T")) {
            targetId = "T" + targetId;
        }
        String finalTargetId = targetId;
        AppEnvironment.postToWorker(() -> sendImageMessages(images, userInfo, userId, finalTargetId));
    }

    /**
     * For each image, the path is the first non-empty one among the compressed path, the real path
     * and the original path. If all three are empty, the view is told once and the rest of the
     * batch is dropped, while images already handed to sendImageMessage stay sent. A null message
     * from createImageMessage skips only that image. Each send gets its own callback, and the
     * extra field carries userId.
     */
    private void sendImageMessages(List images, UserInfo userInfo, String userId, String targetId) {
        try {
            for (int i = 0; i < images.size(); i++) {
                String imagePath = ((LocalMedia) images.get(i)).getCompressPath();
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = ((LocalMedia) images.get(i)).getRealPath();
                }
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = ((LocalMedia) images.get(i)).getPath();
                }
                if (TextUtils.isEmpty(imagePath)) {
                    view.onSendFailed();
                    return;
                }
                ImageMessage content = createImageMessage(imagePath, i);
                if (content == null) {
                    continue;
                }
                content.setUserInfo(userInfo);
                content.setExtra(userId);
                Message myMessage = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, content);
                // The push text is the sender's name followed by ":Img".
                String pushContent = userInfo.getName() + ":Img";
                RongIMClient.getInstance().sendImageMessage(myMessage, pushContent, "ImageMessage", new ImageSendCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onSendFailed();
        }
    }

    public final ImageMessage createImageMessage(String imgStr, int index) {
        Bitmap bitmap = null;
        Bitmap ThumbBitmap = null;
        // Stripping the dashes leaves twelve digits, and the index is appended to them. Images in
        // one batch written within the same second therefore get different names, such as the
        // timestamp plus "0" and the timestamp plus "1".
        String date = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        date = date.replace("-", "");
        String rootDir = StoragePaths.rootDir;
        File imageFile = FileUtils.getFileInDirectory(rootDir + "source/", date + index);
        File ThumbImageFile = FileUtils.getFileInDirectory(rootDir + "thumb/", date + index);
        FileOutputStream fos = null;
        FileOutputStream Thumbfos = null;
        try {
            bitmap = FileUtils.loadBitmap(imgStr);
            imageFile.createNewFile();
            fos = new FileOutputStream(imageFile);
            // The full image is re-encoded as JPEG at quality 100 under source/. The thumbnail
            // goes under thumb/ with the same name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Matrix matrix = new Matrix();
            RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(0, 0, 300, 300);
            // CENTER scales uniformly so the image fits within 300 by 300. For example, a 1200 by
            // 800 bitmap gets a scale of 0.25 and becomes 300 by 200. Passing true to createBitmap
            // filters the scaled pixels.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            ThumbBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ThumbImageFile.createNewFile();
            Thumbfos = new FileOutputStream(ThumbImageFile);
            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, Thumbfos);
        } catch (IOException e) {
            e.printStackTrace();
            view.onSendFailed();
            return null;
        } finally {
            // Runs on success and on failure. The returned message refers to the written files
            // rather than the bitmaps, so both bitmaps can be recycled here.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (Thumbfos != null) {
                    Thumbfos.flush();
                    Thumbfos.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (ThumbBitmap != null) {
                    ThumbBitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The message is built only when both files were written without an IOException. The
        // thumbnail is passed first and the full image second.
        Uri imageUri = Uri.fromFile(ThumbImageFile);
        Uri localUri = Uri.fromFile(imageFile);
        return ImageMessage.obtain(imageUri, localUri);
    }

    /**
     * joinChatRoom
     */
    public void joinChatRoom4(String chatRoomId, int pullMsgCount, boolean isOnline) {
        // pullMsgCount is handed to the SDK as the number of messages to fetch on joining. Success
        // and failure are only logged, and the view is not told.
        RongIMClient.getInstance().joinChatRoom(chatRoomId, pullMsgCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                String logMsg = "【joinChatRoom】onSuccess, chatRoomId:" + chatRoomId;
                LogUtils.logDebugWithTag(TAG, logMsg);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                String errorLog = "【joinChatRoom】onError, errorCode:" + errorCode.getValue() + ", " + errorCode.getMessage();
                LogUtils.logDebugWithTag(TAG, errorLog);
            }
        });
    }

    public long insertReportData(String channelName, long createTime, int type) {
        // 201 when the activity's isTransJoin is set, otherwise 202. This value becomes the second
        // field of the row key.
        int role = anyCallActivity.isTransJoin ? 201 : 202;

        String random = null;
        // nextInt(1000) gives 0 to 999, which is left-padded with zeros to three digits. For
        // example, 7 becomes "007", 42 becomes "042", and 512 stays "512".
        int iRandom = new Random().nextInt(1000);
        if (iRandom < 10) {
            random = "00" + iRandom;
        } else if (iRandom < 100) {
            random = "0" + iRandom;
        } else {
            random = String.valueOf(iRandom);
        }
        String dateFormat = "yyyyMMddHHmmss";
        // The key has five colon-separated fields. For example, role 201 and random "042" give
        // "0:201:042:" followed by the 14-digit create time and the user id. The payload also
        // stores the insert time, separate from createTime.
        String key = 0 + ":" + role + ":" + random + ":" + DateUtils.formatDate(createTime, dateFormat) + ":" + anyCallActivity.selfUserId;
        ReportData data = new ReportData(key);
        data.payload = new ReportPayload(channelName, createTime, System.currentTimeMillis(), anyCallActivity.selfUserId, type);
        // The returned id becomes reportId in runReport. runReport always passes type 1.
        return ReportDatabase.getDatabase(anyCallActivity).insertData(data);
    }

    /**
     * quitChatRoom
     */
    public void quitChatRoom4(String chatRoomId) {
        // As with joining, the outcome is only logged. The error log here includes the message but
        // not the numeric code.
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                String logMsg = "【quitChatRoom】onSuccess, chatRoomId:" + chatRoomId;
                LogUtils.logDebugWithTag(TAG, logMsg);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                String errorLog = "【quitChatRoom】onError, errorCode:" + errorCode.getMessage();
                LogUtils.logDebugWithTag(TAG, errorLog);
            }
        });
    }

    /**
     * The userId argument is used as the chat-room target id of the message, and no T prefix is
     * added, unlike the image path. eventChatInfo and isTrans are not sent. They are only handed
     * back to the view on success, and a failure is shown as a toast.
     */
    public void sendTextMessage(String text, UserInfo userInfo, String userId, EventChatInfo eventChatInfo, boolean isTrans) {
        MessageContent content = TextMessage.obtain(text);
        content.setUserInfo(userInfo);
        Message myMessage = Message.obtain(userId, Conversation.ConversationType.CHATROOM, content);
        RongIMClient.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebugWithTag(TAG, "【sendTextMsg】onSuccess, message:" + message);
                view.onSendMessage(message, eventChatInfo, isTrans);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                LogUtils.logDebugWithTag(TAG, "【sendTextMsg】onError, errorCode:" + e.getMessage());
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * Only the user id and displayCode are sent. The success response is ignored, so the view
     * learns only of errors through a toast.
     */
    public void updateOriginalLanguage(int userId, String displayCode, Display hisDisplay) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("originalLanguage", displayCode);
        subscribe(ApiClient.getInstance().create(TransApi.class).updateUserConfiguration(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    /**
     * One instance is created per image sent. Each failed image triggers its own onSendFailed, and
     * each success is passed to onSendMessage with no chat info and false as the flag.
     */
    private class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
        private final AnyCallPresenter outer;

        public ImageSendCallback(AnyCallPresenter mContext) {
            outer = mContext;
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            LogUtils.logDebugWithTag(TAG, "【sendImgMsg】onError, errorCode:" + errorCode.getMessage());
            outer.view.onSendFailed();
        }

        @Override
        public void onAttached(Message message) {
        }

        @Override
        public void onSuccess(Message message) {
            LogUtils.logDebugWithTag(TAG, "【sendImgMsg】onSuccess, message:" + message);
            outer.view.onSendMessage(message, null, false);
        }

        @Override
        public void onProgress(Message message, int i) {
        }
    }
}
