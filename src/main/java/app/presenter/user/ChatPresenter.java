/*
 * Connects a SessionView to two backends: REST requests through ApiClient and TransApi, and
 * private chat sends through RongIMClient. Each request method builds a parameter map, registers
 * the call with addSubscribe and maps the callback stages to the view: usually showLoading on
 * start, showError or showLoadFailed on error, finishLoading on finish, and a method-specific show
 * call on success. The send methods turn a session id into a T-prefixed target id. Voice and image
 * sends move to a worker via AppEnvironment.postToWorker and report through VoiceSendCallback and
 * ImageSendCallback. Every path reads the inherited view field, which the constructor attaches.
 */
package app.presenter.user;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.rc.cloud.messages.WDBMSpMsg;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import api.TransApi;
import user.AppEnvironment;
import app.util.FileUtils;
import app.util.LogUtils;
import app.util.StoragePaths;
import app.ui.callback.SessionView;

/**
 * @Description 会话
 */
public class ChatPresenter extends BasePresenter<SessionView> {

    /**
     * Simple class name, used as the log tag here and, through getTag, by ImageSendCallback and
     * VoiceSendCallback, which hold only a presenter reference.
     */
    public final String tag = ChatPresenter.class.getSimpleName();

    /**
     * Calls init and then attaches iView, which becomes the inherited view field that every
     * callback in this class reports to.
     */
    public ChatPresenter(SessionView iView) {
        super();
        this.init();
        this.attachView(iView);
    }

    /**
     * Static accessor so the separate callback classes can log under the presenter's tag.
     */
    public static String getTag(ChatPresenter presenter) {
        return presenter.tag;
    }

    /**
     * Sends both ids in an Integer map to acceptParticipatorInvite. On success only the AcceptInfo
     * result reaches showAccept, whereas inviteUsers passes the whole response.
     */
    public void acceptApply(int userId, int applyId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("applyId", applyId);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).acceptParticipatorInvite(params)
                , new ApiCallback<ApiResponse<AcceptInfo>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<AcceptInfo> responseBody) {
                        view.showAccept(responseBody.result);
                    }
                });
    }

    /**
     * All seven values are sent as strings. targetUserIds must be non-null because replace is
     * called on it.
     */
    public void inviteUsers(String userId, String sessionId, String joinType, String targetUserIds, String channel, String role, String language) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Removes every uppercase T, not only a leading one, undoing the T prefix the send methods
        // add: "T12,T34" becomes "12,34". A lowercase t is kept.
        params.put("targetUserIds", targetUserIds.replace("T", ""));
        params.put("sessionId", sessionId);
        params.put("joinType", joinType);
        params.put("channel", channel);
        params.put("role", role);
        params.put("language", language);

        addSubscribe(ApiClient.getInstance().create(TransApi.class).requestParticipatorInvite(params)
                , new ApiCallback<ApiResponse<InviteInfo>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<InviteInfo> responseBody) {
                        // The full ApiResponse is passed, not just its result, so the view
                        // receives the wrapper too.
                        view.showInvite(responseBody);
                    }
                });
    }

    public void sendTextMessage(String string, UserInfo info, String extra, String targetSessionId) {

        String targetId;
        // Ids that are empty or already start with t or T are used unchanged, and others get a T
        // prefix: "42" becomes "T42", while "t42" and "T42" stay as they are. sendVoice,
        // sendCustomMessage and sendImages repeat the same rule.
        if (TextUtils.isEmpty(targetSessionId) || targetSessionId.startsWith("t") || targetSessionId.startsWith("T")) {
            targetId = targetSessionId;
        } else {
            targetId = "T" + targetSessionId;
        }
        // info and extra are set on the text content object, which is then wrapped in a
        // private-conversation Message for the target id.
        TextMessage msg = TextMessage.obtain(string);
        msg.setUserInfo(info);
        msg.setExtra(extra);
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msg);
        // Push content is the sender's name and the text joined by a colon: name Sam and text hi
        // give "Sam:hi". info must be non-null here.
        String pushContent = info.getName() + ":" + string;
        RongIMClient.getInstance().sendMessage(message, pushContent, "TextMessage", new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
            }

            // The sent message goes to showIncomingMessage, the same view call every successful
            // send in this class and its callbacks uses.
            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onSuccess, message:" + message);
                view.showIncomingMessage(message);
            }

            // Only the error code is logged. The view gets onSendFailed with no detail about which
            // message failed.
            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onError, errorCode:" + e.getMessage());
                view.onSendFailed();
            }
        });
    }

    /**
     * Returns quietly on an empty path, with no view callback. Otherwise the target id is
     * normalized here and the rest is posted to a worker, because MediaPlayer.create in
     * sendVoiceMessage opens and prepares the file synchronously.
     */
    public void sendVoice(final String audioPath, final UserInfo info, final String extra, final String targetSessionId) {

        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        String targetId;
        if (TextUtils.isEmpty(targetSessionId) || targetSessionId.startsWith("t") || targetSessionId.startsWith("T")) {
            targetId = targetSessionId;
        } else {
            targetId = "T" + targetSessionId;
        }
        // Copied into a final local so the lambda can capture it.
        final String finalTargetId = targetId;

        AppEnvironment.postToWorker(() -> {
            sendVoiceMessage(audioPath, info, extra, finalTargetId);
        });
    }

    /**
     * Measures the clip length in whole seconds and sends it as a VoiceMessage. The outcome
     * arrives through a new VoiceSendCallback bound to this presenter.
     */
    private void sendVoiceMessage(String audioPath, UserInfo info, String extra, String targetId) {
        File audiofile = new File(audioPath);
        // Fallback length in seconds, kept when MediaPlayer.create returns null because the file
        // cannot be opened.
        int duration = 10;

        MediaPlayer mPlayer = MediaPlayer.create(view.getContext(), Uri.parse(audioPath));
        if (mPlayer != null) {
            // getDuration is in milliseconds and integer division truncates: 4,900 ms gives 4
            // seconds, and anything under 1,000 ms gives 0.
            duration = mPlayer.getDuration() / 1000;
            // Released right away, since the player is opened only to read the duration.
            mPlayer.release();
        }

        VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(audiofile), duration);
        voiceMessage.setUserInfo(info);
        voiceMessage.setExtra(extra);
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, voiceMessage);
        // For voice the push content is just info.getName(), with no colon suffix as in the text
        // and image sends.
        String avatar = info.getName();
        RongIMClient.getInstance().sendMessage(myMessage, avatar, "VoiceMessage", new VoiceSendCallback(this));
    }

    /**
     * Sends the content wrapped in WDBMSpMsg. Unlike sendTextMessage, the push text comes from the
     * separate pushContent argument, not from content, e.g. name Sam and pushContent offer give
     * "Sam:offer".
     */
    public void sendCustomMessage(String content, UserInfo info, String extra, String targetSessionId, String pushContent) {
        String targetId;
        if (TextUtils.isEmpty(targetSessionId) || targetSessionId.startsWith("t") || targetSessionId.startsWith("T")) {
            targetId = targetSessionId;
        } else {
            targetId = "T" + targetSessionId;
        }

        WDBMSpMsg customMessage = WDBMSpMsg.obtain(content);
        customMessage.setUserInfo(info);
        customMessage.setExtra(extra);
        Message msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, customMessage);
        String title = info.getName() + ":" + pushContent;
        // The object name is read from the built message rather than written as a literal, as the
        // text and voice sends do.
        String objectName = msg.getObjectName();
        RongIMClient.getInstance().sendMessage(msg, title, objectName, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onSuccess, message:" + message);
                view.showIncomingMessage(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onError, errorCode:" + e.getMessage());
                view.onSendFailed();
            }
        });
    }

    /**
     * Passes keyword null and status -1, so searchSessions sends only userId and, when non-empty,
     * userTypeString under the key targetUserId.
     */
    public void listSessions(final String userId, final String userTypeString) {
        searchSessions(userId, userTypeString, null, -1);
    }

    /**
     * Optional filters are left out of the map rather than sent empty: userType only when
     * non-empty (as targetUserId), keyWord as q, and status only when it is not -1. Status 2 sends
     * "2", while -1 sends nothing.
     */
    public void searchSessions(String userId, String userType, String keyWord, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        if (!TextUtils.isEmpty(userType)) {
            params.put("targetUserId", userType);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("q", keyWord);
        }
        if (status != -1) {
            params.put("status", String.valueOf(status));
        }
        addSubscribe(ApiClient.getInstance().create(TransApi.class).pageSessions(params)
                , new ApiCallback<ApiResponse<PagesInfo<SessionItems>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<SessionItems>> responseBody) {
                        // Only the PagesInfo page inside the response reaches the view.
                        view.showSessionPage(responseBody.result);
                    }
                });
    }

    /**
     * applyId and passed go as strings and auditRemark is optional. passed and position are not
     * read from the response but echoed back to showAuditStatus alongside the AuditResult.
     */
    public void auditApply(String userId, final int applyId, String auditRemark, final int passed, final int position) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("applyId", String.valueOf(applyId));
        if (!TextUtils.isEmpty(auditRemark)) {
            paramMap.put("auditRemark", auditRemark);
        }
        paramMap.put("passed", String.valueOf(passed));

        addSubscribe(ApiClient.getInstance().create(TransApi.class).auditTranslatorJoinApply(paramMap)
                , new ApiCallback<ApiResponse<AuditResult>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<AuditResult> responseBody) {
                        view.showAuditStatus(responseBody.result, passed, position);
                    }
                });
    }
    /**
     * The response type is the corelib UserInfo, not the Rong UserInfo imported for messaging,
     * hence the fully qualified name.
     */
    public void getUserInfo(String userId, String targetUserId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("targetUserId", targetUserId);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).getUserBrief(paramMap)
                , new ApiCallback<ApiResponse<com.calvolio.corelib.entity.common.UserInfo>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<com.calvolio.corelib.entity.common.UserInfo> responseBody) {
                        view.showUserInfo(responseBody.result);
                    }
                });
    }

    /**
     * Paged query of joined events. There is no onStart override, so no loading indicator is
     * shown, though finishLoading still runs. Failures go to showLoadFailed and error codes to
     * showErrorCode, unlike the showError path most requests use.
     */
    public void queryEvents(int pageNo, int pageSize, int userId, boolean isFounder) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pn", String.valueOf(pageNo));
        paramMap.put("ps", String.valueOf(pageSize));
        paramMap.put("userId", String.valueOf(userId));
        // The founder flag travels as "1" or "0".
        paramMap.put("founder", isFounder ? "1" : "0");
        addSubscribe(ApiClient.getInstance().create(TransApi.class).pageJoinedEvents(paramMap)
                , new ApiCallback<ApiResponse<PagesInfo<EventDetail>>>() {

                    @Override
                    public void onError(String msg) {
                        view.showLoadFailed(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }

                    @Override
                    public void onSuccess(ApiResponse<PagesInfo<EventDetail>> responseBody) {
                        view.showEventPage(responseBody.result);
                    }
                });
    }

    /**
     * The response type is the raw ApiResponse and its body is ignored, so success only triggers
     * onEventInviteSent. remark is omitted when empty.
     */
    public void applyAsTranslator(int userId, int eventId, String translator, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("eventId", String.valueOf(eventId));
        params.put("translator", translator);
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        addSubscribe(ApiClient.getInstance().create(TransApi.class).requestEventTranslatorInvite(params)
                , new ApiCallback<ApiResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse responseBody) {
                        view.onEventInviteSent();
                    }
                });
    }

    /**
     * Accepts an event translator invitation. Success is reported through onEventInviteAccepted.
     */
    public void submitAction(final int acctID, final int eventId) {
        // The two ids are passed as separate arguments, not in a parameter map.
        addSubscribe(ApiClient.getInstance().create(TransApi.class).acceptEventTranslatorInvite(acctID, eventId)
                , new ApiCallback<ApiResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse responseBody) {
                        view.onEventInviteAccepted();
                    }
                });
    }

    /**
     * Normalizes the target id like the other send methods and hands the whole list to a worker,
     * because createImageMessage decodes, scales and writes every image.
     */
    public void sendImages(final List<LocalMedia> imgPaths, final UserInfo info, final String extra, final String targetSessionId) {
        String targetId;
        if (TextUtils.isEmpty(targetSessionId) || targetSessionId.startsWith("t") || targetSessionId.startsWith("T")) {
            targetId = targetSessionId;
        } else {
            targetId = "T" + targetSessionId;
        }
        final String finalTargetId = targetId;

        AppEnvironment.postToWorker(() -> {
            sendImageMessages(imgPaths, info, extra, finalTargetId);
        });
    }

    /**
     * Images are sent in list order. An image with no usable path, or one whose files can't be
     * written, stops the loop and reports failure, but the images before it are already sent. Any exception is only logged, with no
     * view callback.
     */
    private void sendImageMessages(List<LocalMedia> imgPaths, UserInfo info, String extra, String targetId) {
        try {
            // Each image is prepared and queued with RongIMClient before the next one is decoded.
            for (int i = 0; i < imgPaths.size(); i++) {

                // Path choice for each item is the compressed path first, then the real path, then
                // the plain path. An item with all three empty ends the batch.
                String path = imgPaths.get(i).getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    path = imgPaths.get(i).getRealPath();
                }
                if (TextUtils.isEmpty(path)) {
                    path = imgPaths.get(i).getPath();
                }

                if (TextUtils.isEmpty(path)) {
                    view.onSendFailed();
                    return;
                }

                // The index i is appended to the file names so images written within the same
                // second get distinct files.
                ImageMessage imageMessage = createImageMessage(path, i);
                // A null result means createImageMessage has already logged and called
                // onSendFailed, so returning here avoids a second failure callback.
                if (imageMessage == null) {
                    return;
                }

                imageMessage.setUserInfo(info);
                imageMessage.setExtra(extra);
                Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, imageMessage);
                // Push content for every image is the sender's name followed by ":Img".
                String content = info.getName() + ":Img";
                // Each image gets its own ImageSendCallback, so the view receives one success or
                // failure call per image actually sent, not one for the whole batch.
                RongIMClient.getInstance().sendImageMessage(myMessage, content, "ImageMessage", new ImageSendCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebugWithTag(tag, e);
        }
    }

    /**
     * Writes a full-size JPEG and a thumbnail fitted inside 300 x 300 under the image directory.
     * It returns an ImageMessage that refers to both files by Uri, or null if writing fails. It
     * blocks while it decodes, encodes and writes both files.
     */
    public final ImageMessage createImageMessage(String path, int index) {
        // Timestamp to the second in the pattern yy-MM-dd-HH-mm-ss with the dashes removed, giving
        // a 12-digit name. The index is appended after it.
        String imgName = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault())
                .format(new Date()).replace("-", "");
        String dir = StoragePaths.imageDir;
        // Source and thumbnail share one file name and differ only by the source/ or thumb/
        // subdirectory under StoragePaths.imageDir.
        File sourceFile = FileUtils.getFileInDirectory(dir + "source/", imgName + index);
        File thumbFile = FileUtils.getFileInDirectory(dir + "thumb/", imgName + index);
        Bitmap sourceBitmap = null;
        Bitmap thumbBitmap = null;
        FileOutputStream sourceOutStream = null;
        FileOutputStream thumbOutStream = null;
        try {
            sourceBitmap = FileUtils.loadBitmap(path);

            // save source
            sourceFile.createNewFile();
            sourceOutStream = new FileOutputStream(sourceFile);
            // Quality 100 is the highest JPEG setting, so the full-size file is re-encoded with as
            // little loss as the format allows.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, sourceOutStream);

            // save thumb
            Matrix matrix = new Matrix();
            // ScaleToFit.CENTER keeps the aspect ratio and scales by the smaller of 300/width and
            // 300/height. A 1200 x 800 image scales by 0.25 to 300 x 200, and a 150 x 100 image is
            // enlarged by 2 to 300 x 200.
            matrix.setRectToRect(
                    new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new RectF(0, 0, 300, 300),
                    Matrix.ScaleToFit.CENTER);
            // createBitmap applies the matrix to produce the scaled copy. true turns on filtering
            // while resizing.
            thumbBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            thumbFile.createNewFile();
            thumbOutStream = new FileOutputStream(thumbFile);
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbOutStream);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logDebugWithTag(tag, e);
            view.onSendFailed();
            return null;
        } finally {
            // Runs on success and failure alike. Streams are flushed and closed, then both bitmaps
            // are recycled, since the returned message refers to the files and not to the bitmaps.
            try {
                if (sourceOutStream != null) {
                    sourceOutStream.flush();
                    sourceOutStream.close();
                }
                if (thumbOutStream != null) {
                    thumbOutStream.flush();
                    thumbOutStream.close();
                }
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                }
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logDebugWithTag(tag, e);
            }
        }

        // Thumbnail Uri first, then the full-size Uri.
        return ImageMessage.obtain(Uri.fromFile(thumbFile), Uri.fromFile(sourceFile));
    }

    /**
     * Strips every uppercase T from targetUserId as inviteUsers does, e.g. "T7" becomes "7". The
     * list of SupportLang goes to showSupportLangs.
     */
    public void getSupportLanguages(String userId, String targetUserId, String langFrom, boolean isCurrentGroup) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("targetUserId", targetUserId.replace("T", ""));
        paramMap.put("langFrom", langFrom);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).getSpLanguages(paramMap)
                , new ApiCallback<ApiResponse<List<SupportLang>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<SupportLang>> responseBody) {
                        view.showSupportLangs(responseBody.result);
                    }
                });
    }

    /**
     * applyRemark and targetOfApply are each left out when empty. The AuditResult goes to
     * showAuditResult rather than showAuditStatus.
     */
    public void applyToOrg(String userId, int orgId, String applyRemark, String targetOfApply) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("orgId", String.valueOf(orgId));
        if (!TextUtils.isEmpty(applyRemark)) {
            paramMap.put("applyRemark", applyRemark);
        }
        if (!TextUtils.isEmpty(targetOfApply)) {
            paramMap.put("targetOfApply", targetOfApply);
        }
        addSubscribe(ApiClient.getInstance().create(TransApi.class).applyTranslatorDirectJoin(paramMap)
                , new ApiCallback<ApiResponse<AuditResult>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<AuditResult> responseBody) {
                        view.showAuditResult(responseBody.result);
                    }
                });
    }

    /**
     * The Integer map carries userId under both userId and targetUserId, plus meetingId. position
     * is not sent and is only echoed to showMeetingDetail.
     */
    public void getMeetingDetail(int userId, int meetingId, int position) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("targetUserId", userId);
        params.put("meetingId", meetingId);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).getMeetingDetail(params), new ApiCallback<ApiResponse<MeetingDetail>>() {

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<MeetingDetail> responseBody) {
                        view.showMeetingDetail(responseBody.result, position);
                    }
                }
        );
    }

    /**
     * Builds, without sending, a MsgInfo for an outgoing private message from the current account.
     * Sender fields come from AppEnvironment, direction is SEND and the time is now. objectName
     * and msgType are both the fixed "WD:RCTextOMAuthTrans", and duration is 0.
     */
    public MsgInfo buildMsgInfo(String content, String extra, String targetId, String targetName, String targetAvatar) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.userId = AppEnvironment.getInstance().getAcctIdString();
        msgInfo.userName = AppEnvironment.getInstance().getUserInfo().nickName;
        msgInfo.userAvatar = AppEnvironment.getInstance().getUserInfo().avatar;
        msgInfo.targetId = targetId;
        msgInfo.targetName = targetName;
        msgInfo.targetAvatar = targetAvatar;
        msgInfo.conversationType = Conversation.ConversationType.PRIVATE.getValue();
        msgInfo.messageDirection = Message.MessageDirection.SEND.getValue();
        msgInfo.receiveTime = System.currentTimeMillis();
        msgInfo.objectName = "WD:RCTextOMAuthTrans";
        msgInfo.msgType = "WD:RCTextOMAuthTrans";
        msgInfo.content = content;
        msgInfo.extra = extra;
        msgInfo.duration = 0;

        return msgInfo;
    }

    /**
     * userId comes from getUserIdString, while the sp order methods below use getAcctIdString.
     * position is echoed to showOrgDetail.
     */
    public void getOrgDetail(String orgId, int position) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", AppEnvironment.getInstance().getUserIdString());
        paramMap.put("orgId", orgId);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).getOrgDetail(paramMap)
                , new ApiCallback<ApiResponse<OrgDetail>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrgDetail> responseBody) {
                        view.showOrgDetail(responseBody.result, position);
                    }
                });
    }

    /**
     * Besides the normal error path, a server error code goes to onEventError together with
     * position and extra. Success passes the whole Boolean response, not just its result.
     */
    public void acceptSpInvite(String orderNo, final int position, String extra) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", AppEnvironment.getInstance().getAcctIdString());
        paramMap.put("orderNo", orderNo);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).acceptSpInviteRecruit(paramMap)
                , new ApiCallback<ApiResponse<Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.onEventError(code, position, extra);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> responseBody) {
                        view.onSpInviteAccepted(responseBody, position, extra);
                    }
                });
    }

    /**
     * targetUserId is sent as spUserId with no T stripping. There is no onErrorCode override, so
     * error codes reach only the base callback.
     */
    public void confirmSpOrder(String orderNo, String targetUserId, final int position, String extra) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", AppEnvironment.getInstance().getAcctIdString());
        paramMap.put("spUserId", targetUserId);
        paramMap.put("orderNo", orderNo);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).inviteMeetingSp(paramMap)
                , new ApiCallback<ApiResponse<Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> responseBody) {
                        view.onSpOrderConfirmed(responseBody, position, extra);
                    }
                });
    }

    /**
     * Routing matches acceptSpInvite: error codes go to onEventError and the response to
     * onSpInviteRefused, each with position and extra.
     */
    public void refuseSpInvite(String orderNo, final int position, String extra) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", AppEnvironment.getInstance().getAcctIdString());
        paramMap.put("orderNo", orderNo);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).refuseMeetingSp(paramMap)
                , new ApiCallback<ApiResponse<Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.onEventError(code, position, extra);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> responseBody) {
                        view.onSpInviteRefused(responseBody, position, extra);
                    }
                });
    }

    /**
     * Error routing matches queryEvents (showLoadFailed and showErrorCode), but this request does
     * show the loading indicator.
     */
    public void getLngPageDetails(String slpId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", "" + AppEnvironment.getInstance().getUserIdString());
        paramMap.put("slpId", slpId);
        addSubscribe(ApiClient.getInstance().create(TransApi.class).getSlpDetail(paramMap)
                , new ApiCallback<ApiResponse<LngPageDetailsRsp>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        view.showLoadFailed(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.finishLoading();
                    }

                    @Override
                    public void onErrorCode(int code) {
                        super.onErrorCode(code);
                        view.showErrorCode(code);
                    }

                    @Override
                    public void onSuccess(ApiResponse<LngPageDetailsRsp> responseBody) {
                        view.showLngPageDetail(responseBody.result);
                    }
                });
    }
}
