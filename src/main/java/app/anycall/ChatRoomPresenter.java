/*
 * Presents a call screen: relays RTC channel events to ChatView, sends chat-room text and images
 * through RongIMClient, and calls server endpoints for duration, order settlement and recording.
 * Usage reporting follows the local publish-state callbacks. Entering state 3 while the other
 * stream is not at 3 sets channelId and startTime and posts reportRunnable, which inserts or
 * updates a ReportDatabase row every 10 seconds. Going from 3 to 1 while the other stream is at 0
 * or 1 calls flushReportData, which cancels the timer and uploads all stored rows; rows are
 * deleted only after the server answers "OK". onDestroy clears handler and activity.
 */
package app.anycall;

import contract.ChatView;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import base.BasePresenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.entity.dataReport.ReportData;
import com.calvolio.corelib.entity.dataReport.ReportPayload;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.event.AnyCallServiceActivity;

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

import api.TransApi;

import user.AppEnvironment;

import app.util.FileUtils;
import app.util.LogUtils;
import app.util.StoragePaths;

public class ChatRoomPresenter extends BasePresenter<ChatView> {

    /**
     * Log tag for this presenter; ImageSendCallback also reads it to tag its image-send log lines.
     */
    public final String tag = ChatRoomPresenter.class.getSimpleName();
    /**
     * Created in the constructor with the no-argument Handler constructor, so reportRunnable runs
     * on the looper of the thread that built the presenter; onDestroy sets it to null.
     */
    public Handler handler;
    /**
     * Wall-clock milliseconds at which publishing began. The publish-state callbacks set it just
     * before posting the timer, and insertReportData stores it as the row's start time.
     */
    public long startTime = 0;
    /**
     * Id returned by ReportDatabase.insertData for the current session's row, or -1 when no row is
     * open. reportTask, flushReportData and the upload callback all read or reset it.
     */
    public long recordId = -1;
    /**
     * Name of the channel whose local publish state last entered 3; insertReportData stores it as
     * the workflow.
     */
    public String channelId;

    /**
     * Receives per-channel RTC events. Most of them only log; remote audio, remote video and
     * offline events are forwarded to the view, and the local publish-state events start and flush
     * usage reporting.
     */
    public IRtcChannelEventHandler channelEventHandler = new IRtcChannelEventHandler() {
        // Last publish states seen for local video and audio, both starting at 0. Each publish
        // callback checks the other stream's value, so the timer is posted once when the first
        // stream enters 3 and is flushed only when the other stream is at 0 or 1.
        public int videoPublishState = 0;
        public int audioPublishState = 0;

        @Override
        public void onActiveSpeaker(RtcChannel rtcChannel, int i) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onActiveSpeaker】uid:" + i);
        }


        /**
         * 音频发布状态回调
         */
        @Override
        public void onAudioPublishStateChanged(RtcChannel rtcChannel, int oldState,
                                               int newState, int elapseSinceLastState) {
            super.onAudioPublishStateChanged(rtcChannel, oldState, newState, elapseSinceLastState);
            LogUtils.logDebugWithTag("ChannelEvent", "【AudioStateChanged】" + oldState + " " + "---> " + newState );

            // Going from 3 to 1 flushes only if video is at 0 or 1. Example: audio 3→1 while video
            // stays at 3 does nothing here; the later video 3→1 then finds audioPublishState at 1
            // and flushes.
            if (oldState == 3 && newState == 1) {
                if (videoPublishState == 0 || videoPublishState == 1) {
                    ChatRoomPresenter.this.flushReportData();
                }
            } else if (newState == 3) {
                channelId = rtcChannel.channelId();
                if (videoPublishState != 3) {
                    // 提交数据
                    startTime = System.currentTimeMillis();
                    ChatRoomPresenter.this.handler.post(ChatRoomPresenter.this.reportRunnable);
                }
            }
            // Stored after the checks so that the video callback sees the latest audio state next
            // time.
            audioPublishState = newState;
        }

        @Override
        public void onConnectionStateChanged(RtcChannel rtcChannel, int i, int i1) {

        }

        @Override
        public void onChannelError(RtcChannel rtcChannel, int i) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelError】channelId:" + rtcChannel.channelId() + ", err:" + i);
        }

        @Override
        public void onChannelWarning(RtcChannel rtcChannel, int i) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelWarning】channelId:" + rtcChannel.channelId() + ", warn:" + i);
        }

        @Override
        public void onConnectionLost(RtcChannel rtcChannel) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onConnectionLost】rtcChannel:" + rtcChannel.channelId());
        }

        @Override
        public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int i1) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onJoinChannelSuccess】uid:" + uid);
        }

        @Override
        public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onLeaveChannel】channelId:" + rtcChannel.channelId() + ", stats:" + rtcStats.users);
        }

        @Override
        public void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int i1) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRejoinChannelSuccess】uid:" + uid);
        }

        @Override
        public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int newState, int oldState, int err) {
            super.onRemoteAudioStateChanged(rtcChannel, uid, newState, oldState, err);
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudioStateChanged】uid:" + uid
                    + ", state:" + newState + ", reason:" + oldState);

            // The parameter named oldState is logged as the reason. Only two pairs reach the view:
            // state 0 with reason 5 reports the remote audio as muted, and state 2 with reason 6
            // reports it as unmuted. Every other pair is only logged.
            if (newState == 0) {
                if (oldState == 5) {
                    view.onRemoteAudioMuted(uid, true);
                }
            } else if (newState == 2) {
                if (oldState == 6) {
                    view.onRemoteAudioMuted(uid, false);
                }
            }
        }

        @Override
        public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
            super.onRemoteAudioStats(rtcChannel, remoteAudioStats);

        }

        /**
         * 远端视频状态回调
         * @param newState RemoteVideoState: 远端视频流状态
         * @param oldState RemoteVideoStateReason: 远端视频流状态改变的原因
         */
        @Override
        public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int newState, int oldState, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideoStateChanged】uid:" + uid);
            // As the Javadoc says, oldState is the reason code. The view receives 1 for state 0
            // with reason 5, and 2 for state 2 with reason 0 or 6. It receives a first-frame call
            // for state 1 with reason 0. Every other pair is only logged.
            if (newState == 0) {
                if (oldState == 3) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户停止接收远端视频流或本地用户禁用视频模块" + ", state:" + newState + ", reason:" + oldState);
                } else if (oldState == 5) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户停止发送视频流或远端用户禁用视频模块。" + ", state:" + newState + ", reason:" + oldState);
                    view.onRemoteVideoStateChanged(uid, 1);
                }
                else if (oldState == 7) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户离开频道" + ", state:" + newState + ", reason:" + oldState);
                }

            } else if (newState == 1) {
                if (oldState == 0) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户已接收远端视频首包" + ", state:" + newState + ", reason:" + oldState);
                    view.onRemoteVideoFirstFrame(uid);
                }
            } else if (newState == 2) {
                if (oldState == 0) {
                    view.onRemoteVideoStateChanged(uid, 2);
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,内部原因" + ", state:" + newState + ", reason:" + oldState);
                } else if (oldState == 2) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,网络恢复正常" + ", state:" + newState + ", reason:" + oldState);
                } else if (oldState == 4) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户恢复接收远端视频流或本地用户启动视频模块" + ", state:" + newState + ", reason:" + oldState);
                } else if (oldState == 6) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户恢复发送视频流或远端用户启用视频模块。" + ", state:" + newState + ", reason:" + oldState);
                    view.onRemoteVideoStateChanged(uid, 2);
                }

            } else if (newState == 3) {
                if (oldState == 1) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流卡顿,网络阻塞,直播暂停" + ", state:" + newState + ", reason:" + oldState);
                }
            }
        }

        @Override
        public void onNetworkQuality(RtcChannel rtcChannel, int uid, int networkQuality, int transmissionQuality) {
        }

        @Override
        public void onUserJoined(RtcChannel rtcChannel, int uid, int err) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserJoined】uid:" + uid);
        }

        @Override
        public void onUserOffline(RtcChannel rtcChannel, int uid, int err) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserOffline】uid:" + uid + ", reason:" + err);
            // Forwarded to the view for every reason code, not only for particular ones.
            view.onUserOffline(uid);
        }

        @Override
        public void onVideoPublishStateChanged(RtcChannel rtcChannel, int oldState,
                                               int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(rtcChannel, oldState, newState, elapseSinceLastState);
            LogUtils.logDebugWithTag("ChannelEvent", "【VideoStateChanged】" + oldState + " " + "---> " + newState );

            // Mirrors the audio handler with the roles swapped: a 3→1 flush needs audio at 0 or 1,
            // and entering 3 posts the timer only if audio is not already at 3.
            if (oldState == 3 && newState == 1) {
                if (audioPublishState == 0 || audioPublishState == 1) {
                    ChatRoomPresenter.this.flushReportData();
                }
            } else if (newState == 3) {
                channelId = rtcChannel.channelId();
                if (audioPublishState != 3) {
                    // 提交数据
                    startTime = System.currentTimeMillis();
                    ChatRoomPresenter.this.handler.post(ChatRoomPresenter.this.reportRunnable);
                }
            }
            videoPublishState = newState;
        }

        @Override
        public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {

        }

        @Override
        public void onVideoSizeChanged(RtcChannel rtcChannel, int i, int i1, int i2, int i3) {

        }
    };

    public AnyCallServiceActivity activity;

    /**
     * onCreate runs before attachView. The thread that builds the presenter must have a Looper,
     * because new Handler() binds to it.
     */
    public ChatRoomPresenter(ChatView chatView, AnyCallServiceActivity activity) {
        onCreate();
        attachView(chatView);
        this.activity = activity;
        handler = new Handler();
    }

    /**
     * Results are only logged; the view is not told about success or failure of the join.
     */
    public void joinChatRoom5(final String chatRoomId, int originCount, boolean inviteState) {

        RongIMClient.getInstance().joinChatRoom(chatRoomId, originCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onSuccess, chatRoomId:" + chatRoomId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onError, " + "errorCode:" + errorCode.getValue() + ", " + errorCode.getMessage());
            }
        });
    }

    public void quitChatRoom5(final String chatRoomId) {

        // As with joining, the outcome only reaches the log.
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtils.logDebugWithTag(tag, "【quitChatRoom】onSuccess, chatRoomId:" + chatRoomId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【quitChatRoom】onError, " + "errorCode:" + errorCode.getMessage());
            }
        });
    }

    public void sendImages(final List<LocalMedia> photoList, final UserInfo localInfo, final String extras, String targetId) {
        // Adds a "T" prefix unless the id is empty or already starts with "t" or "T". For example,
        // "123" becomes "T123", "t9" stays "t9", and "" stays "". The sending itself is handed to
        // AppEnvironment.postToWorker.
        if (!TextUtils.isEmpty(targetId)
                && !targetId.startsWith("t")
                && !targetId.startsWith("T")) {
            targetId = "T" + targetId;
        }
        // A final copy is needed because targetId is reassigned above, and the anonymous Runnable
        // can only capture effectively final locals.
        final String finalTargetId = targetId;
        AppEnvironment.postToWorker(new Runnable() {
            @Override
            public void run() {
                sendImageList(photoList, localInfo, extras, finalTargetId);
            }
        });
    }

    /**
     * 发送图片
     *
     * @param photoList
     */
    private void sendImageList(List<LocalMedia> photoList, UserInfo localInfo, String extras, String targetId) {
        // Sends each photo as its own chat-room message, in list order. Any exception ends the
        // loop, is printed and reported to the view, so the photos before it stay sent.
        try {
            for (int i = 0; i < photoList.size(); i++) {
                // Path preference is the compressed file, then the real path, then the plain path;
                // the first non-empty one wins.
                String path = photoList.get(i).getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    path = photoList.get(i).getRealPath();
                }
                if (TextUtils.isEmpty(path)) {
                    path = photoList.get(i).getPath();
                }
                // An item with no usable path reports a failure and stops the batch. Earlier
                // photos in the list have already been handed to the library.
                if (TextUtils.isEmpty(path)) {
                    view.onSendImageFailed();
                    return;
                }
                ImageMessage imgMessage = createImageMessage(path, i);
                // Null means createImageMessage already called onSendImageFailed, so this branch
                // returns without reporting a second time.
                if (imgMessage == null) {
                    return;
                }
                imgMessage.setUserInfo(localInfo);
                imgMessage.setExtra(extras);
                Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, imgMessage);

                // The push title is the sender name followed by ":Img". A null localInfo throws
                // here or at setUserInfo, and the catch below reports it as a failed send.
                String sendTitle = localInfo.getName() + ":" + "Img";
                // Each image gets its own ImageSendCallback, so the view hears onMessageSent or
                // onSendImageFailed once per image.
                RongIMClient.getInstance().sendImageMessage(message, sendTitle, "ImageMessage", new ImageSendCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onSendImageFailed();
        }
    }

    /**
     * 创建图片消息
     */
    public final ImageMessage createImageMessage(String path, int i) {
        // Writes a full-size copy and a thumbnail under StoragePaths.rootPath and returns a
        // message that points at both files, or null if writing them fails.
        File filesourceto;
        File filethumbto;
        FileOutputStream fossource = null;
        FileOutputStream fosthumb = null;
        Bitmap bitmapsource = null;
        Bitmap bitmapthumb = null;
        // The stamp has second resolution and drops its dashes, leaving 12 digits. Appending the
        // index i keeps names of photos in one batch apart within the same second: index 0 ends in
        // 0, index 1 in 1.
        String time = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        time = time.toString().replace("-", "");
        String nofilepathsourceto = StoragePaths.rootPath + "source/";
        String nofilepaththumb = StoragePaths.rootPath + "thumb/";
        // The source file and the thumbnail share a name but live in separate source/ and thumb/
        // directories under StoragePaths.rootPath.
        filesourceto = FileUtils.getFileInDirectory(nofilepathsourceto, time + i);
        filethumbto = FileUtils.getFileInDirectory(nofilepaththumb, time + i);
        try {
            bitmapsource = FileUtils.loadBitmap(path);
            filesourceto.createNewFile();
            fossource = new FileOutputStream(filesourceto);
            // The full-size copy is re-encoded from the decoded bitmap as JPEG at quality 100, not
            // copied byte for byte from path.
            bitmapsource.compress(Bitmap.CompressFormat.JPEG, 100, fossource);
            Matrix matrix = new Matrix();
            // Scales the image to fit a 300x300 box while keeping its aspect ratio, enlarging
            // small images too. For example, 1200x800 uses scale 0.25 and gives 300x200; 150x100
            // uses scale 2 and also gives 300x200.
            matrix.setRectToRect(new RectF(0, 0, bitmapsource.getWidth(), bitmapsource.getHeight()),
                    new RectF(0, 0, 300, 300),
                    Matrix.ScaleToFit.CENTER);
            bitmapthumb = Bitmap.createBitmap(bitmapsource, 0, 0, bitmapsource.getWidth(),
                    bitmapsource.getHeight(), matrix, true);
            filethumbto.createNewFile();
            fosthumb = new FileOutputStream(filethumbto);
            bitmapthumb.compress(Bitmap.CompressFormat.JPEG, 100, fosthumb);
        } catch (IOException e) {
            // Only IOException is handled here. Any other exception from loading or scaling passes
            // up to sendImageList, whose catch reports the failure.
            e.printStackTrace();
            view.onSendImageFailed();
            return null;
        } finally {
            // Runs on both the success and failure paths: streams are flushed and closed and both
            // bitmaps recycled. The returned message refers only to the written files.
            try {
                if (fossource != null) {
                    fossource.flush();
                    fossource.close();
                }
                if (fosthumb != null) {
                    fosthumb.flush();
                    fosthumb.close();
                }
                if (bitmapsource != null) {
                    bitmapsource.recycle();
                }
                if (bitmapthumb != null) {
                    bitmapthumb.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The thumbnail Uri is passed first and the full-size file second.
        return ImageMessage.obtain(Uri.fromFile(filethumbto), Uri.fromFile(filesourceto));
    }

    /**
     * 发送文字消息
     */
    public void sendTextMessage(String msg, final UserInfo localInfo, String targetId, final EventChatInfo chatInfo, final boolean targetTrans) {
        // The text goes to targetId as given, without the "T" prefix that sendImages adds.
        // chatInfo and targetTrans are not sent; they are handed back to view.onMessageSent on
        // success.
        MessageContent content = TextMessage.obtain(msg);
        content.setUserInfo(localInfo);
        Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, content);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onSuccess, message:" + message);
                view.onMessageSent(message, chatInfo, targetTrans);

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onError, errorCode:" + errorCode.getMessage());
                view.showError(errorCode.getMessage());

            }
        });
    }

    /**
     * 记录通话时长
     */
    public void reportDuration(String orderId, long starTime, long endTime) {
        // Every value is sent as a string. The millisecond times become decimal text (1000 becomes
        // "1000"), and orderId + "" turns a null orderId into "null".
        Map params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        params.put("orderId", orderId + "");
        params.put("serviceCreate", starTime + "");
        params.put("serviceDestroy", endTime + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).reportOrderDuration(params), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> apiResponse) {
                view.onDurationReported(apiResponse.result);
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * 订单结束
     */
    public void reportOrderEnd(String orderId) {
        // Same loading pattern as reportDuration, but orderId is stored as given, so a null stays
        // null in the map.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        params.put("orderId", orderId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).prepareOrderSettlement(params), new ApiCallback<ApiResponse<DurationReportRsp>>() {
            @Override
            public void onSuccess(ApiResponse<DurationReportRsp> apiResponse) {
                view.onOrderEnded(apiResponse.result);
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * 启动录音
     */
    public void startRecord(int userId, String channelName, int recordUserId, String relationId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("channelName", channelName);
        params.put("recordUserId", String.valueOf(recordUserId));
        params.put("relationId", relationId);
        // This request does not show the loading indicator; only onFinish hides it. On success the
        // view receives the result with the flags true and false.
        addSubscription(ApiClient.getInstance().create(TransApi.class).startAgoraRecord(params),
                new ApiCallback<ApiResponse<RecordResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<RecordResult> apiResponse) {
                        view.onRecordResult(apiResponse.result, true, false);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.showError(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }

    public void stopRecord(int userId, int recordId, final boolean targetTrans) {
        // Values stay Integers here, unlike the string maps elsewhere. The recordId parameter
        // shadows the field of the same name, so the field is untouched.
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("recordId", recordId);
        // Loading is shown in onStart and hidden in onSuccess and onError, while onFinish is
        // empty. targetTrans returns to the view with the result and false as the second flag.
        addSubscription(ApiClient.getInstance().create(TransApi.class).stopAgoraRecord(params),
                new ApiCallback<ApiResponse<RecordResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<RecordResult> apiResponse) {
                        view.hideLoading();
                        view.onRecordResult(apiResponse.result, false, targetTrans);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.showError(errorMsg);
                        view.hideLoading();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

    /**
     * 用于数据提交的任务
     */
    public final Runnable reportRunnable = () -> reportTask();

    /**
     * Database runnable.
     */
    private void reportTask() {
        LogUtils.logDebugWithTag(tag, "【reportTask】id:" + recordId);
        // -1 means no row exists for this session. It is reset to -1 at each flush and after an
        // upload that returns "OK".
        if (recordId == -1) {
            // The first tick of a session inserts a row with service type 1 and keeps its id;
            // later ticks update that row by id.
            recordId = insertReportData(channelId, startTime, 1);
            LogUtils.logDebugWithTag(tag, "【reportTask】【insertReportData】id:" + recordId);
        } else {
            // update
            int ret = ReportDatabase.getInstance(activity).updateData(recordId);
            LogUtils.logDebugWithTag("ChannelEvent", "【updateData】ret:" + ret);
        }
        // Reschedules itself every 10 seconds (1000 * 10 ms) until flushReportData removes the
        // callback or onDestroy clears the handler.
        handler.postDelayed(reportRunnable, 1000 * 10);
    }

    /**
     * 上传数据接口
     *
     * @param report 要上传的数据
     */
    public final void uploadReports(List<ReportData> report) {
        // The whole list is serialized into one JSON body, sent as application/json in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(report));
        addSubscription(ApiClient.getInstance().create(TransApi.class).deliverAgoraSubscribe(body), new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> apiResponse) {
                if ("OK".equals(apiResponse.result)) { // 仅上传成功时清空数据库
                    // Any other result, or an error, keeps the rows, so the next flush sends them
                    // again together with newer ones.
                    int ret = ReportDatabase.getInstance(activity).deleteAllData();
                    LogUtils.logDebugWithTag("delAllReportData", "ret:" + ret);
                    // Reset so the next timer tick inserts a new row rather than updating one that
                    // deleteAllData removed.
                    recordId = -1;
                }
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * 停止定时上报，更新当前记录并上传所有上报数据
     */
    public void flushReportData() {
        // The null check covers a flush that arrives after onDestroy has cleared the handler.
        if (handler != null) {
            handler.removeCallbacks(reportRunnable);
        }

        // The open row gets one last update before recordId is reset. Then every stored row,
        // including rows kept after failed uploads, is read and sent in one request.
        int ret = ReportDatabase.getInstance(activity).updateData(recordId);
        LogUtils.logDebugWithTag(tag, "【updateData】id:" + recordId + ", ret:" + ret);
        recordId = -1;

        List<ReportData> list = ReportDatabase.getInstance(activity).queryAllData();
        // Nothing is uploaded when the query returns null or an empty list.
        if (list != null && !list.isEmpty()) {
            LogUtils.logDebugWithTag(tag, "【queryAllData】list:" + list.toString());

            uploadReports(list);
        } else {
            LogUtils.logDebugWithTag(tag, "【queryAllData】list = null || list isEmpty");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null drops every pending post, including the next 10-second report tick,
            // before the handler and activity references are cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        activity = null;
    }

    /**
     * 插入上传数据库数据
     *
     * @param workflow 是工作流的id(Channel Name)
     * @param sTime    start time
     * @param serviceType 服务类型
     */
    public long insertReportData(String workflow, long sTime, int serviceType) {
        // reportCode is source:destination:random:time:userId. With transJoin true, random 7 and
        // userId 42 it reads 0:201:007:<14-digit time>:42; with transJoin false the second field
        // is 202.
        int destination = activity.transJoin ? 201 : 202;

        int source = 0;

        // 随机数
        Random rd = new Random();
        // nextInt(1000) yields 0 to 999, padded to three digits: 7 becomes "007", 42 becomes
        // "042", and 512 stays "512".
        int randNum = rd.nextInt(1000);
        String randNumStr = null;
        if (randNum < 10) {
            randNumStr = "00" + randNum; //000-009
        } else if (randNum < 100) {
            randNumStr = "0" + randNum; //010-099
        } else {
            randNumStr = String.valueOf(randNum); //100-999
        }

        // Second resolution, so codes for sessions starting in the same second differ only in the
        // random part and user id.
        String date = DateUtils.formatTime(sTime, "yyyyMMddHHmmss");

        // 请求标识
        final String reportCode = source + ":" + destination + ":" + randNumStr + ":" + date + ":" + activity.userId;

        ReportData data = new ReportData(reportCode);
        // The payload's second time value is taken when the row is inserted, not from sTime.
        data.payload = new ReportPayload(workflow, sTime, System.currentTimeMillis(), activity.userId, serviceType);
        // This local shadows the recordId field; reportTask stores the returned id in that field
        // itself.
        long recordId = ReportDatabase.getInstance(activity).insertData(data);

        return recordId;
    }
}
