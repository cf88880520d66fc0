/*
 * Runs the chat, call and reporting side of an event or call screen. It joins and quits chat rooms
 * on the RongIM client, sends text and image messages to a room, and calls TransApi endpoints for
 * event details, calling orders, recording and labels, handing each result to the attached view.
 * It also keeps a usage report for the Agora channel. When the local video or audio stream reaches
 * publish state 3, the channel handler posts reportTask, which inserts one ReportDatabase row and
 * then updates it every 10 seconds. When a stream drops from 3 to 1 while the other is not at 3,
 * flushReportData stops the task and uploads every stored row. The handler, context and reportId
 * are shared by these paths, and release clears the handler and context, so it has to come after
 * them.
 */
package app.anycall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import contract.EventChatView;

import api.TransApi;

import base.BasePresenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.entity.common.TLInfo;
import com.calvolio.corelib.entity.dataReport.ReportData;
import com.calvolio.corelib.entity.dataReport.ReportPayload;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.EventActivity;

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

import db.ReportDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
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

import user.AppEnvironment;

import app.util.FileUtils;
import app.util.LogUtils;
import app.util.StoragePaths;

/**
 * Handles the event chat room messages, the event API calls and the Agora channel report data for {@link EventChatView}.
 */
public class EventChatPresenter extends BasePresenter<EventChatView> {
    public final String tag = EventChatPresenter.class.getSimpleName();
    /**
     * Channel id of the Agora channel whose stream last reached publish state 3; runReport stores
     * it as the vId of the row it inserts.
     */
    public String chatRoomId;
    /**
     * Milliseconds at which reporting started, set just before reportTask is first posted and
     * stored as the join time of the inserted row.
     */
    public long connectedAt = 0L;
    public Context context;
    /**
     * insertReportData reads eventActivity when it is not null and otherwise falls back to
     * anyCallActivity.
     */
    public EventActivity eventActivity;
    public AnyCallActivity anyCallActivity;
    /**
     * Created on the constructing thread, so reportTask runs on that thread's looper; release sets
     * it to null.
     */
    public Handler handler;
    /**
     * Row id of the current report, or -1 when none exists yet. It is set by runReport and reset
     * by flushReportData and by uploadReports after the server accepts the data.
     */
    public long reportId = -1;
    /**
     * Kept as one Runnable instance so removeCallbacks in flushReportData matches and cancels the
     * exact task that was posted; a fresh method reference would be a different object and would
     * not match.
     */
    public final Runnable reportTask = this::runReport;

    /**
     * Calls init and attachView before storing the activities; new Handler() binds to the calling
     * thread's Looper, so that thread must have one.
     */
    public EventChatPresenter(EventChatView view, FragmentActivity context, EventActivity activity, AnyCallActivity anyCallActivity) {
        init();
        attachView(view);

        this.context = context;
        this.eventActivity = activity;
        this.anyCallActivity = anyCallActivity;
        this.handler = new Handler();
    }

    /**
     * Runs on the handler while a stream is published. The first run inserts a row with role 1 and
     * keeps its id, and every later run updates that row. Each run posts itself again after 10
     * seconds, so the loop only ends when flushReportData or release removes the callback.
     */
    private void runReport() {
        LogUtils.logDebugWithTag(tag, "【reportTask】id:" + reportId);
        if (reportId == -1) {
            reportId = insertReportData(chatRoomId, connectedAt, 1);
            LogUtils.logDebugWithTag(tag, "【reportTask】【insertReportData】id:" + reportId);
        } else {
            int count = ReportDatabase.getInstance(context).updateData(reportId);
            LogUtils.logDebugWithTag("ChannelEvent", "【updateData】ret:" + count);
        }

        handler.postDelayed(reportTask, 10000);
    }

    /**
     * Passes defultMsgNum to the RongIM join call; when loadData is true the latest messages are
     * loaded through loadHistoryAfterJoin once the join succeeds. A failed join is only logged and
     * the view is not told.
     */
    public void joinChatRoom6(String chatRoomId, int defultMsgNum, boolean loadData) {
        RongIMClient.OperationCallback joinCallback = new RongIMClient.OperationCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onError, errorCode:" + e.getValue() + ", " + e.getMessage());
            }

            @Override
            public void onSuccess() {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onSuccess, chatRoomId:" + chatRoomId);
                if (loadData) {
                    loadHistoryAfterJoin(chatRoomId);
                }
            }
        };
        RongIMClient.getInstance().joinChatRoom(chatRoomId, defultMsgNum, joinCallback);
    }

    /**
     * Leaves the room; both outcomes are only logged, so callers get no failure signal.
     */
    public void quitChatRoom6(final String chatRoomId) {
        RongIMClient.OperationCallback quitCallback = new RongIMClient.OperationCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtils.logDebugWithTag(tag, "【quitChatRoom】onError, errorCode:" + e.getMessage());
            }

            @Override
            public void onSuccess() {
                LogUtils.logDebugWithTag(tag, "【quitChatRoom】onSuccess, chatRoomId:" + chatRoomId);
            }
        };
        RongIMClient.getInstance().quitChatRoom(chatRoomId, quitCallback);
    }

    /**
     * Room ids without a leading t or T get a T prefix before sending: "8842" becomes "T8842",
     * while "t8842" and "T8842" stay as they are. An empty or null id is passed on unchanged. The
     * batch runs on the worker thread because it decodes and writes bitmaps.
     */
    public void sendImages(final List<LocalMedia> media, UserInfo userInfo, String extra, String chatRoomID) {
        String token = chatRoomID;
        if (!TextUtils.isEmpty(chatRoomID) && !chatRoomID.startsWith("t") && !chatRoomID.startsWith("T")) {
            token = "T" + chatRoomID;
        }

        String finalToken = token;
        // The token is copied into a final local so the lambda can capture it.
        AppEnvironment.postToWorker(() -> sendImageBatch(media, userInfo, extra, finalToken));
    }

    /**
     * Creates source and thumbnail images for each picked item and sends them to the chat room.
     */
    private void sendImageBatch(List<LocalMedia> media, UserInfo userInfo, String extra, String chatRoomID) {
        // Any exception, including one from decoding a bitmap, ends the whole batch and reports
        // onSendImageFailed once; items handed to RongIM before it stay sent.
        try {
            for (int i = 0; i < media.size(); i++) {
                // Path preference is the compressed file, then the real path, then the plain path;
                // the first non-empty one wins.
                String path = media.get(i).getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    path = media.get(i).getRealPath();
                }
                if (TextUtils.isEmpty(path)) {
                    path = media.get(i).getPath();
                }

                // An item with no usable path stops the batch, so later items in the list are not
                // sent either.
                if (TextUtils.isEmpty(path)) {
                    view.onSendImageFailed();
                    return;
                }

                ImageMessage imageMessage = createImageMessage(path, i);
                // No second failure report is needed here, because createImageMessage already
                // called onSendImageFailed before returning null.
                if (imageMessage == null) {
                    return;
                }
                imageMessage.setUserInfo(userInfo);
                imageMessage.setExtra(extra);

                // Each image goes out as its own CHATROOM message, and its push text is the sender
                // name plus ":Img", e.g. "Guest:Img".
                Message message = Message.obtain(chatRoomID, Conversation.ConversationType.CHATROOM, imageMessage);
                String title = userInfo.getName() + ":Img";
                RongIMClient.getInstance().sendImageMessage(message, title, "ImageMessage", new ImageSendCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onSendImageFailed();
        }
    }

    /**
     * Writes a full-size copy and a thumbnail and returns an ImageMessage pointing at both files,
     * or null when writing the files fails.
     * The file name is the second-precision time plus idx, e.g. "24-05-01-13-07-09" becomes
     * "240501130709", and idx 2 gives "2405011307092". Since the time part is always 12
     * characters, images in one batch get distinct names.
     */
    public final ImageMessage createImageMessage(String imagePath, int idx) {
        String format = "yy-MM-dd-HH-mm-ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        String dateStr = formatter.format(new Date());
        dateStr = dateStr.replace("-", "");

        // Full-size and thumbnail copies share one file name and differ only by directory, source/
        // or thumb/ under StoragePaths.rootPath.
        File sourceFile = FileUtils.getFileInDirectory(StoragePaths.rootPath + "source/", dateStr + idx);
        File thumbFile = FileUtils.getFileInDirectory(StoragePaths.rootPath + "thumb/", dateStr + idx);

        FileOutputStream source = null;
        Bitmap sourceBitmap = null;
        FileOutputStream thumb = null;
        Bitmap thumbBitmap = null;
        try {
            sourceBitmap = FileUtils.loadBitmap(imagePath);
            sourceFile.createNewFile();
            source = new FileOutputStream(sourceFile);
            // Re-encodes the decoded bitmap as JPEG at quality 100, so the copy sent is a JPEG
            // whatever the source format was.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, source);

            // Scale the thumbnail to fit into 300x300
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio and scales by the smaller factor. A 1200x800 image
            // gets min(0.25, 0.375) = 0.25 and becomes a 300x200 thumbnail, while a 100x50 image
            // is scaled up by 3 to 300x150.
            matrix.setRectToRect(
                    new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new RectF(0, 0, 300, 300),
                    Matrix.ScaleToFit.CENTER
            );
            thumbBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            thumbFile.createNewFile();
            thumb = new FileOutputStream(thumbFile);
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumb);
        } catch (IOException e) {
            e.printStackTrace();
            view.onSendImageFailed();
            return null;
        } finally {
            // Streams are flushed and closed and both bitmaps recycled whether or not an
            // IOException occurred; recycling happens only after compress has written each file.
            try {
                if (source != null) {
                    source.flush();
                    source.close();
                }

                if (thumb != null) {
                    thumb.flush();
                    thumb.close();
                }

                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                }

                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Uri sUri = Uri.fromFile(sourceFile);
        Uri tUri = Uri.fromFile(thumbFile);
        // The thumbnail URI goes first and the full-size URI second, in the order
        // ImageMessage.obtain takes them.
        return ImageMessage.obtain(tUri, sUri);
    }

    /**
     * Sends plain text with null push content and push data. On success the view gets the sent
     * message with chatInfo and transFlag passed through unchanged; on failure it shows the RongIM
     * error message.
     */
    public void sendTextMessage(String text, UserInfo userInfo, final String chatRoomId, final EventChatInfo chatInfo, final boolean transFlag) {
        MessageContent messageContent = TextMessage.obtain(text);
        messageContent.setUserInfo(userInfo);
        Message message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, messageContent);
        IRongCallback.ISendMessageCallback sendCallback = new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onSuccess, message:" + message);
                view.onMessageSent(message, chatInfo, transFlag);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onError, errorCode:" + errorCode.getMessage());
                view.showErrorMessage(errorCode.getMessage());
            }
        };

        RongIMClient.getInstance().sendMessage(message, null, null, sendCallback);
    }

    /**
     * Builds the query from userId plus only the optional values that are set: eventId is left out
     * when it is -1, and invitationCode when it is null or empty. Loading is shown on start and
     * hidden on finish. Errors go to onEventDetailError, not to the generic error display.
     */
    public void fetchEventDetail(final int userId, final int eventId, final String invitationCode) {
        Map<String, String> options = new HashMap<>();
        options.put("userId", String.valueOf(userId));
        if (eventId != -1) {
            options.put("eventId", String.valueOf(eventId));
        }

        if (!TextUtils.isEmpty(invitationCode)) {
            options.put("invitationCode", invitationCode);
        }

        ApiCallback<ApiResponse<EventDetail>> apiCallback = new ApiCallback<ApiResponse<EventDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<EventDetail> res) {
                view.onEventDetail(res.result);
            }

            @Override
            public void onError(String msg) {
                view.onEventDetailError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        };
        addDisposable(ApiClient.getInstance().create(TransApi.class).getEventDetail(options), apiCallback);
    }

    /**
     * Sends the cancelCallingOrder request for this user and order and hands the returned
     * CallingResult to onCallingResult, showing loading while the request is in flight.
     */
    public void fetchCallingResult(int userId, String orderId) {
        final ApiCallback<ApiResponse<CallingResult>> callback = new ApiCallback<ApiResponse<CallingResult>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<CallingResult> res) {
                view.onCallingResult(res.result);
            }

            @Override
            public void onError(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        };
        addDisposable(ApiClient.getInstance().create(TransApi.class).cancelCallingOrder(userId, orderId), callback);
    }

    /**
     * Places an interpreter call of this business (bizType 1 = an event, bizId its id) from
     * originalLanguage into spLanguage; the placed order goes to onCallStarted.
     */
    public void placeCallingOrder(int userId, int bizType, int bizId, String originalLanguage, String spLanguage) {
        Map<String, String> options = new HashMap<>();
        options.put("userId", String.valueOf(userId));
        options.put("callType", "1");
        options.put("bizType", String.valueOf(bizType));
        options.put("bizId", String.valueOf(bizId));
        options.put("originalLanguage", originalLanguage);
        options.put("spLanguage", spLanguage);
        // No loading indicator is used here, and failures go to showError rather than the
        // showErrorMessage used by the other requests.
        addDisposable(ApiClient.getInstance().create(TransApi.class).placeSpCallingOrder(options), new ApiCallback<ApiResponse<CallingResult>>() {
            @Override
            public void onSuccess(ApiResponse<CallingResult> res) {
                view.onCallStarted(res.result);
            }

            @Override
            public void onError(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * Asks the server to start recording toUserId in the channel named videoId, tied to orderId as
     * relationId. The result reaches onRecordResult with the first flag true (stopRecord passes
     * false) and transFlag false.
     */
    public void requestRecord(int fromUserId, String videoId, int toUserId, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(fromUserId));
        params.put("channelName", videoId);
        params.put("recordUserId", String.valueOf(toUserId));
        params.put("relationId", orderId);
        final ApiCallback<ApiResponse<RecordResult>> callback = new ApiCallback<ApiResponse<RecordResult>>() {
            @Override
            public void onSuccess(ApiResponse<RecordResult> res) {
                view.onRecordResult(res.result, true, false);
            }

            @Override
            public void onError(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        };
        addDisposable(ApiClient.getInstance().create(TransApi.class).startAgoraRecord(params), callback);
    }

    /**
     * Stops a recording by its id. onFinish is empty, so loading is hidden in both onSuccess and
     * onError. The result reaches onRecordResult with the first flag false and the caller's
     * transFlag.
     */
    public void stopRecord(int userId, int recordId, final boolean transFlag) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("recordId", recordId);
        final ApiCallback<ApiResponse<RecordResult>> callback = new ApiCallback<ApiResponse<RecordResult>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<RecordResult> res) {
                view.hideLoading();
                view.onRecordResult(res.result, false, transFlag);
            }

            @Override
            public void onError(String msg) {
                view.showErrorMessage(msg);
                view.hideLoading();
            }

            @Override
            public void onFinish() {

            }
        };
        addDisposable(ApiClient.getInstance().create(TransApi.class).stopAgoraRecord(params), callback);
    }

    /**
     * Fetches the list through getEventSupportedLanguagesV2 and delivers it as TLInfo items to
     * onTLInfoList, with loading shown until the request finishes.
     */
    public void fetchTeamLabels(int userId, int eventId) {
        Map<String, String> options = new HashMap<>();
        options.put("userId", String.valueOf(userId));
        options.put("eventId", String.valueOf(eventId));

        final ApiCallback<ApiResponse<List<TLInfo>>> callback = new ApiCallback<ApiResponse<List<TLInfo>>>() {

            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<TLInfo>> res) {
                view.onTLInfoList(res.result);
            }

            @Override
            public void onError(String msg) {
                view.showErrorMessage(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        };
        addDisposable(ApiClient.getInstance().create(TransApi.class).getEventSupportedLanguagesV2(options), callback);
    }

    /**
     * Only a result of exactly "OK" clears the store. It deletes every stored row and resets
     * reportId, so the next report task inserts a new row. Any other result or an error keeps the
     * rows for the next flush; the flush has already reset reportId.
     */
    public final void uploadReports(List<ReportData> reports) {
        // All reports go in one request as a JSON array body with the UTF-8 JSON media type.
        String json = JsonUtils.toJson(reports);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final ApiCallback<ApiResponse<String>> callback = new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> res) {
                if ("OK".equals(res.result)) {
                    int count = ReportDatabase.getInstance(context).deleteAllData();
                    LogUtils.logDebugWithTag("delAllReportData", "ret:" + count);
                    reportId = -1L;
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        };
        addDisposable(ApiClient.getInstance().create(TransApi.class).deliverAgoraSubscribe(body), callback);
    }

    /**
     * Runs when neither stream is still at publish state 3. The pending reportTask is cancelled
     * first, so no scheduled run touches the row after this. The final update then writes the
     * current row once more. Resetting reportId makes the next session insert a fresh row even if
     * the upload fails. Rows left from earlier failed uploads go out again, because queryAllData
     * reads every stored row.
     */
    public void flushReportData() {
        if (handler != null) {
            handler.removeCallbacks(reportTask);
        }

        int count = ReportDatabase.getInstance(context).updateData(reportId);
        LogUtils.logDebugWithTag(tag, "【updateData】id:" + reportId + ", ret:" + count);
        reportId = -1;

        List<ReportData> list = ReportDatabase.getInstance(context).queryAllData();
        if (list == null || list.isEmpty()) {
            LogUtils.logDebugWithTag(tag, "【queryAllData】list = null || list isEmpty");
        } else {
            uploadReports(list);
            LogUtils.logDebugWithTag(tag, "【queryAllData】list:" + list.toString());
        }
    }

    /**
     * Builds a ReportData whose order type joins five fields with colons: the constant 1, the role
     * type (201 when the activity's trans-join flag is set, else 202), a three-digit random
     * number, a yyyyMMddHHmmss time and the user id. For role type 202, random 7 and user 42 this
     * gives "1:202:007:<14-digit time>:42". Returns the id that ReportDatabase.insertData gives
     * the new row.
     */
    public long insertReportData(String vId, long joinTs, int role) {
        long ret;

        // With an EventActivity the time field is the event's openingStartStampAt, so every row
        // for one event shares it. Without one, the current time is used and anyCallActivity
        // supplies the user id and trans-join flag.
        if (eventActivity != null) {
            int roleType = eventActivity.transJoin ? 201 : 202;
            int random1 = (new Random()).nextInt(1000);
            // Left-pads to three digits: 7 gives "007", 42 gives "042", and 512 stays "512".
            String random2 = random1 < 10 ? "00" + random1 : (random1 < 100 ? "0" + random1 : String.valueOf(random1)); // 000-999
            String orderType = "1:" + roleType + ":" + random2 + ":" + DateUtils.formatMillis(eventActivity.eventDetail.openingStartStampAt, "yyyyMMddHHmmss") + ":" + eventActivity.userId;
            ReportData reportData = new ReportData(orderType);
            ReportPayload payload = new ReportPayload(vId, joinTs, System.currentTimeMillis(), eventActivity.userId, role);
            reportData.payload = payload;

            ret = ReportDatabase.getInstance(context).insertData(reportData);
        } else {
            int roleType = anyCallActivity.isTransJoin ? 201 : 202;
            int random1 = (new Random()).nextInt(1000);
            String random2 = random1 < 10 ? "00" + random1 : (random1 < 100 ? "0" + random1 : String.valueOf(random1)); // 000-999
            String orderType = "1:" + roleType + ":" + random2 + ":" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss") + ":" + anyCallActivity.selfUserId;
            ReportData reportData = new ReportData(orderType);
            ReportPayload payload = new ReportPayload(vId, joinTs, System.currentTimeMillis(), anyCallActivity.selfUserId, role);
            reportData.payload = payload;

            ret = ReportDatabase.getInstance(context).insertData(reportData);
        }
        return ret;
    }

    /**
     * Loads the latest 20 messages of the chat room.
     */
    public final void loadHistoryAfterJoin(String chatRoomId) {
        int count = 20;
        RongIMClient.ResultCallback<List<Message>> callback = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                view.onLatestMessages(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // Errors are only logged, and the view receives no list in that case.
                LogUtils.logDebugWithTag(tag, "【getLatestMessages】onError, errorCode:" + e.getValue() + ", " + e.getMessage());
            }
        };
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.CHATROOM, chatRoomId, count, callback);
    }

    /**
     * Removes every pending callback and message, including reportTask, then nulls the handler and
     * context. The report paths in the channel handler read both fields.
     */
    @Override
    public void release() {
        super.release();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        context = null;
    }

    /**
     * Agora channel callbacks. Several only log or do nothing; the remote video and audio state
     * changes and user departures update the view; the two publish-state callbacks drive the
     * report loop. Trace: video reaches 3 while audio is at 1, so reportTask starts; audio reaches
     * 3 and nothing is posted again; video drops from 3 to 1 while audio is at 3, so there is no
     * flush; audio then drops from 3 to 1 while video is at 1, so flushReportData uploads.
     */
    public IRtcChannelEventHandler channelEventHandler = new IRtcChannelEventHandler() {
        // Last publish states of the local video and audio streams.
        public int videoState = 0;
        public int audioState = 0;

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
        public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideoStateChanged】uid:" + uid);

            // Only some state and reason pairs reach the view. State 0 with reason 5 marks the
            // uid's remote video as 1, state 1 with reason 0 reports the first frame, and state 2
            // with reason 0 or 6 marks it as 2. The other listed pairs are only logged, and any
            // pair not listed is ignored.
            switch (state) {
                case 0: {
                    if (reason == 3) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户停止接收远端视频流或本地用户禁用视频模块, state:" + state + ", reason:" + reason);
                    } else if (reason == 5) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户停止发送视频流或远端用户禁用视频模块。, state:" + state + ", reason:" + reason);
                        view.updateRemoteVideoState(uid, 1);
                    } else if (reason == 7) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户离开频道, state:" + state + ", reason:" + reason);
                    }
                    break;
                }
                case 1: {
                    if (reason == 0) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户已接收远端视频首包, state:" + state + ", reason:" + reason);
                        view.onFirstRemoteVideoFrame(uid);
                    }
                    break;
                }
                case 2: {
                    if (reason == 0) {
                        view.updateRemoteVideoState(uid, 2);
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,内部原因, state:" + state + ", reason:" + reason);
                    } else if (reason == 2) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,网络恢复正常, state:" + state + ", reason:" + reason);
                    } else if (reason == 4) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户恢复接收远端视频流或本地用户启动视频模块, state:" + state + ", reason:" + reason);
                    } else if (reason == 6) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户恢复发送视频流或远端用户启用视频模块。, state:" + state + ", reason:" + reason);
                        view.updateRemoteVideoState(uid, 2);
                    }
                    break;
                }
                case 3: {
                    if (reason == 1) {
                        LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流卡顿,网络阻塞,直播暂停, state:" + state + ", reason:" + reason);
                    }
                    break;
                }
            }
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
        public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onLeaveChannel】channelId:" + rtcChannel.channelId() + ", stats:" + stats.users);
        }

        @Override
        public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(rtcChannel, uid, state, reason, elapsed);

            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudioStateChanged】uid:" + uid + ", state:" + state + ", reason:" + reason);

            // Only state 0 with reason 5 and state 2 with reason 6 reach the view; every other
            // pair is only logged above.
            switch (state) {
                case 0: {
                    // Stopped because the remote user muted the audio
                    if (reason == 5) {
                        view.onRemoteAudioMuted(uid, true);
                    }
                    break;
                }
                case 2: {
                    // Decoding again because the remote user unmuted the audio
                    if (reason == 6) {
                        view.onRemoteAudioMuted(uid, false);
                    }
                    break;
                }
            }
        }

        @Override
        public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(rtcChannel, stats);

        }

        @Override
        public void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation) {

        }

        @Override
        public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats) {

        }

        @Override
        public void onActiveSpeaker(RtcChannel rtcChannel, int uid) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onActiveSpeaker】uid:" + uid);
        }

        @Override
        public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserOffline】uid:" + uid + ", reason:" + reason);

            // The view is told on every offline event, whatever the reason value.
            view.onUserOffline(uid);
        }

        @Override
        public void onConnectionLost(RtcChannel rtcChannel) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onConnectionLost】rtcChannel:" + rtcChannel.channelId());
        }

        @Override
        public void onConnectionStateChanged(RtcChannel rtcChannel, int state, int reason) {

        }

        @Override
        public void onNetworkQuality(RtcChannel rtcChannel, int uid, int txQuality, int rxQuality) {

        }

        @Override
        public void onVideoPublishStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapSed) {
            super.onVideoPublishStateChanged(rtcChannel, oldState, newState, elapSed);

            LogUtils.logDebugWithTag("ChannelEvent", "【VideoStateChanged】" + oldState + " ---> " + newState);
            // Upload the report data once neither stream is published any more; start reporting when one starts
            if (oldState == 3 && newState == 1 && audioState != 3) {
                flushReportData();
            } else if (newState == 3) {
                // The channel id is refreshed on every change to 3, but only the insert in
                // runReport reads it, so a change after the first run does not alter the stored
                // row.
                chatRoomId = rtcChannel.channelId();
                // Reporting starts only if audio is not at 3. If audio is already at 3, the task
                // is already running and is not posted a second time.
                if (audioState != 3) {
                    connectedAt = System.currentTimeMillis();
                    handler.post(reportTask);
                }
            }

            // Stored after the checks, so the audio callback sees this state on its next call.
            this.videoState = newState;
        }

        @Override
        public void onAudioPublishStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapSed) {
            super.onAudioPublishStateChanged(rtcChannel, oldState, newState, elapSed);

            LogUtils.logDebugWithTag("ChannelEvent", "【AudioStateChanged】" + oldState + " ---> " + newState);
            // Mirrors the video callback: flush only if video's last state is not 3.
            if (oldState == 3 && newState == 1 && videoState != 3) {
                flushReportData();
            } else if (newState == 3) {
                chatRoomId = rtcChannel.channelId();
                // Start only if video is not at 3, so an already running task is not posted
                // twice.
                if (videoState != 3) {
                    // connectedAt is reset only when the task is actually posted, so it marks when
                    // the first of the two streams was published.
                    connectedAt = System.currentTimeMillis();
                    handler.post(reportTask);
                }
            }

            this.audioState = newState;
        }
    };
}
