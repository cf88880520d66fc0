/*
 * Bridges one meeting screen to an RTC channel, a Rong IM chat room and the meeting REST API, and
 * turns their callbacks into view calls or messages on the activity's uiHandler. The screen joins
 * a channel through createAndJoinChannel, which sets channelEventHandler on it. From then on the
 * channel callbacks read and change shared state on the activity: the participant lists, page
 * fragments and waitingCount. Chat methods and server requests run separately and report back
 * through the view. release clears the handler, preview, channel and activity reference, so
 * nothing that reads activity may run after it.
 */
package app.meeting.presenter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.orgSession.Participator;
import com.calvolio.org.R;
import com.calvolio.org.ui.BusinessMeetingV2Activity;
import com.calvolio.org.ui.fragment.PageV2Fragment;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.LogUtils;
import api.TransApi;
import user.AppEnvironment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import vc.BusinessMeetingView;

public class MeetingRtcPresenter extends BasePresenter<BusinessMeetingView> {
    /**
     * Log tag for this presenter's own entries; the channel callbacks log under a fixed tag
     * instead.
     */
    public final String tag = MeetingRtcPresenter.class.getSimpleName();

    /**
     * Set in the constructor by casting the given activity, and nulled by release; every channel
     * callback reads participant lists and counters from it.
     */
    public BusinessMeetingV2Activity activity;
    /**
     * Bound to the looper of the thread that built the presenter; release nulls it after clearing
     * its queue.
     */
    public Handler handler;
    public final RtcEngine rtcEngine;
    /**
     * Null until createAndJoinChannel creates it, and null again after leaveAndDestroyChannel or a
     * successful leaveMeeting; the methods that use it check for null first.
     */
    public RtcChannel rtcChannel;
    /**
     * Local user id read from the app environment once at construction; used as the channel uid
     * and to find the local row in updateParticipantMute via toggleMute.
     */
    public final int userId;
    /**
     * Id of the last channel whose audio or video publish state reached 3, written by the publish
     * callbacks.
     */
    public String channelId;
    /**
     * Wall-clock time in milliseconds of the last publish that moved to state 3 while
     * lastAudioState was 0 or 1.
     */
    public long lastPublishTime;
    public final Runnable stopRunnable = () -> noop();

    /**
     * Channel callbacks that keep activity.waitingCount in step with joins and leaves, and route
     * remote audio, video and data-stream events to the view or uiHandler. Most callbacks only
     * log.
     */
    public IRtcChannelEventHandler channelEventHandler = new IRtcChannelEventHandler() {
        // Last audio publish state seen, starting at 0; only onAudioPublishStateChanged writes it,
        // while both publish callbacks read it.
        public int lastAudioState = 0;
        // Set once the local join has been counted in waitingCount.
        private boolean localJoinCounted = false;

        @Override
        public void onChannelError(RtcChannel rtcChannel, int err) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelError】channelId:" + rtcChannel.channelId() + ", err:" + err);
        }

        @Override
        public void onChannelWarning(RtcChannel rtcChannel, int warn) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onChannelWarning】channelId:" + rtcChannel.channelId() + ", warn:" + warn);
        }

        @Override
        public void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
        }

        @Override
        public void onNetworkQuality(RtcChannel rtcChannel, int uid, int txQuality, int rxQuality) {
        }

        @Override
        public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onJoinChannelSuccess】uid:" + uid);
            // Only a local user whose role is not 2 adds itself to waitingCount.
            if (activity.userRole != 2) {
                activity.waitingCount++;
                localJoinCounted = true;
            }
        }

        @Override
        public void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRejoinChannelSuccess】uid:" + uid);
            // A rejoin is counted only when the local join has not been counted already.
            if (activity.userRole != 2 && !localJoinCounted) {
                activity.waitingCount++;
            }
        }

        @Override
        public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onLeaveChannel】channelId:" + rtcChannel.channelId() + ", stats:" + stats.users);

            onChannelReleased();
        }

        @Override
        public void onClientRoleChanged(RtcChannel channel, int oldRole, int newRole) {
        }

        @Override
        public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserJoined】uid:" + uid);
            // Looks up the joining uid among all participants; an unknown uid falls through to a
            // member-info request after the loop.
            boolean found = false;
            for (Participator participator : activity.allParticipators) {
                if (participator.participator.userId == uid) {
                    found = true;
                    // A remote participant whose role is not 2 is counted, marked selected and
                    // given the current mute-all flag, and its object is posted to uiHandler with
                    // what 1.
                    if (participator.role != 2) {
                        view.onRemoteUserJoined(uid);
                        activity.waitingCount++;
                        participator.selected = true;
                        participator.mute = activity.muteAll;

                        activity.uiHandler.sendMessage(
                                activity.uiHandler.obtainMessage(1, participator));

                        break;
                    }

                    // A remote participant with role 2 is handled only when the local role is not
                    // 2: it is matched in translatorList and linked to the local user's row in the
                    // pages. A local role-2 user does nothing here.
                    if (activity.userRole != 2) {
                        view.onRemoteUserJoined(uid);
                        // Stays null if the uid is not in translatorList, and then null is stored
                        // as the local row's translator.
                        Participator meTanlator = null;
                        for (Participator translator : activity.translatorList) {
                            if (translator.participator.userId == uid) {
                                translator.mute = activity.muteAll;
                                meTanlator = translator;
                                break;
                            }
                        }

                        // Walks the page fragments in order until the local user's row is found; a
                        // null fragment or adapter ends the whole callback, and an empty page ends
                        // the search.
                        boolean bFinMe = false;
                        for (Fragment fragment : activity.pageFragments) {
                            if (bFinMe) {
                                break;
                            }
                            PageV2Fragment pageFragment = (PageV2Fragment) fragment;
                            if (pageFragment == null) {
                                return;
                            }
                            BaseQuickAdapter<Participator, BaseViewHolder> mParticipatorAdapter = pageFragment.getAdapter();
                            if (mParticipatorAdapter == null) {
                                return;
                            }
                            List<Participator> participatorList = mParticipatorAdapter.getData();
                            if (participatorList.isEmpty()) {
                                break;
                            }

                            for (int i = 0, size = participatorList.size(); i < size; i++) {
                                Participator participator11 = participatorList.get(i);
                                if (participator11.participator.userId == activity.selfUserId) {
                                    participator11.translator = meTanlator;
                                    bFinMe = true;
                                    // Posts what 4 with the adapter as obj and the row index as
                                    // arg1.
                                    Message msg = activity.uiHandler.obtainMessage(4, mParticipatorAdapter);
                                    msg.arg1 = i;
                                    activity.uiHandler.sendMessage(msg);
                                    break;
                                }
                            }
                        }
                    }

                    // Ends the scan after the first participant whose id matches, whichever branch
                    // ran.
                    break;
                }
            }
            if (!found) {
                // The server lookup result and this channel are handed to view.onMemberInfoLoaded.
                loadMemberInfo(activity.selfUserId, uid, activity.meetingId, rtcChannel);
            }
        }

        @Override
        public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onUserOffline】uid:" + uid + ", reason:" + reason);
            // Only the first matching participant is handled; an unknown uid changes nothing. A
            // leaver whose role is not 2 is taken off waitingCount, which mirrors the increment in
            // onUserJoined.
            for (Participator participator : activity.allParticipators) {
                if (participator.participator.userId == uid) {
                    if (participator.role != 2) {
                        activity.waitingCount--;
                    }
                    participator.selected = false;
                    // Posts what 2 with the participant as obj, whatever its role.
                    activity.uiHandler.sendMessage(
                            activity.uiHandler.obtainMessage(2, participator));
                    break;
                }
            }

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
        public void onVideoPublishStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {
            super.onVideoPublishStateChanged(rtcChannel, oldState, newState, elapseSinceLastState);
            LogUtils.logDebugWithTag("ChannelEvent", "【VideoStateChanged】" + oldState + " ---> " + newState);
            // The same checks as in onAudioPublishStateChanged, but gated on the audio state
            // recorded there; this callback never updates lastAudioState.
            if (oldState == 3 && newState == 1) {
                if (lastAudioState == 0 || lastAudioState == 1) {
                    onChannelReleased();
                }
            } else if (newState == 3) {
                channelId = rtcChannel.channelId();
                if (lastAudioState == 0 || lastAudioState == 1) {
                    lastPublishTime = System.currentTimeMillis();
                    handler.post(stopRunnable);
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(RtcChannel channel, int uid, int state, int reason, int elapsed) {
            // Shadows the outer channelId field, so this callback never changes it.
            String channelId = channel.channelId();
            // Only two cases reach the view: state 0 with reason 5 reports video muted, and state
            // 2 with reason 6 reports it unmuted, as the log texts describe for the remote user
            // stopping or resuming its video. The other pairs are only logged.
            if (state == 0) {
                if (reason == 3) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户停止接收远端视频流或本地用户禁用视频模块, state:" + state + ", reason:" + reason);
                } else if (reason == 5) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户停止发送视频流或远端用户禁用视频模块。, state:" + state + ", reason:" + reason);
                    view.onRemoteVideoMuteChanged(uid, true);
                } else if (reason == 7) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户离开频道, channelId:" + channelId + ", uid:" + uid);
                }
            } else if (state == 1) {
                if (reason == 0) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户已接收远端视频首包, state:" + state + ", reason:" + reason);
                }
            } else if (state == 2) {

                if (reason == 0) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流正在解码,正常播放,内部原因, state:" + state + ", reason:" + reason);
                } else if (reason == 4) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】本地用户恢复接收远端视频流或本地用户启动视频模块, state:" + state + ", reason:" + reason);
                } else if (reason == 6) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端用户恢复发送视频流或远端用户启用视频模块。, state:" + state + ", reason:" + reason);
                    view.onRemoteVideoMuteChanged(uid, false);
                }
            } else if (state == 3) {
                if (reason == 1) {
                    LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideo】远端视频流卡顿,网络阻塞,直播暂停, state:" + state + ", reason:" + reason);
                }
            }
        }

        @Override
        public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteVideoStats】stats:" + stats.uid);
        }

        @Override
        public void onAudioPublishStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {
            super.onAudioPublishStateChanged(rtcChannel, oldState, newState, elapseSinceLastState);
            LogUtils.logDebugWithTag("ChannelEvent", "【AudioStateChanged】" + oldState + " ---> " + newState);
            // A drop from 3 to 1 calls onChannelReleased only if the previous audio state was 0 or
            // 1. Example: states 1 to 3 stamp lastPublishTime, then lastAudioState becomes 3. A
            // later 3 to 1 therefore sees 3 and skips the call.
            if (oldState == 3 && newState == 1) {
                if (lastAudioState == 0 || lastAudioState == 1) {
                    onChannelReleased();
                }
            } else if (newState == 3) {
                channelId = rtcChannel.channelId();
                if (lastAudioState == 0 || lastAudioState == 1) {
                    lastPublishTime = System.currentTimeMillis();
                    handler.post(stopRunnable);
                }
            }
            // Stored after the checks, so each check above compares against the state before this
            // change.
            lastAudioState = newState;
        }

        @Override
        public void onRemoteAudioStateChanged(RtcChannel channel, int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(channel, uid, state, reason, elapsed);

            // Translators are matched by uid in translatorList; their audio changes go to
            // uiHandler, not to the participant rows.
            boolean isTranslator = false;
            for (Participator translator : activity.translatorList) {
                if (translator.participator.userId == uid) {
                    isTranslator = true;
                    break;
                }
            }

            // Only the stop and resume pairs logged below are acted on. For a translator,
            // uiHandler gets what 5 with arg1 set to 1 on stop and 0 on resume. Any other uid has
            // its row's mute flag updated.
            if (state == 0 && reason == 5) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudio】远端用户停止发送音频流或远端用户禁用音频模块" + ", uid:" + uid);
                if (isTranslator) {
                    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(5, 1, 0));
                } else {
                    updateParticipantMute(uid, true);
                }
            } else if (state == 2 && reason == 6) {
                LogUtils.logDebugWithTag("ChannelEvent", "【onRemoteAudio】远端用户恢复发送音频流或远端用户启用音频模块" + ", uid:" + uid);
                if (isTranslator) {
                    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(5, 0, 0));
                } else {
                    updateParticipantMute(uid, false);
                }
            }
        }

        @Override
        public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(rtcChannel, stats);
        }

        @Override
        public void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation) {
            LogUtils.logDebugWithTag("ChannelEvent", "【onVideoSizeChanged】uid:" + uid + ", width:" + width + ", height:" + height + ", rotation:" + rotation);
        }

        @Override
        public void onStreamMessage(RtcChannel rtcChannel, int uid, int streamId, byte[] bytes) {
            super.onStreamMessage(rtcChannel, uid, streamId, bytes);
            LogUtils.logDebugWithTag("ChannelEvent", "【onStreamMessage】channelId:" + rtcChannel.channelId() + ", uid:" + uid + ", streamId:" + streamId +
                    ", bytes:" + Arrays.toString(bytes));
            // Decodes with the platform default charset, matching the default-charset getBytes in
            // sendStreamMessage.
            final String content = new String(bytes);

            if (!TextUtils.isEmpty(content)) {
                // Only the exact text "*endTrans*", ignoring case, triggers anything: an empty
                // what-10 message to uiHandler. Other payloads are only logged.
                if (content.equalsIgnoreCase("*endTrans*")) {
                    Message msg = activity.uiHandler.obtainMessage(10);
                    activity.uiHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onStreamMessageError(RtcChannel rtcChannel, int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(rtcChannel, uid, streamId, error, missed, cached);
            LogUtils.logDebugWithTag("ChannelEvent", "【onStreamMessageError】channelId:" + rtcChannel.channelId() + ", uid:" + uid + ", streamId:" + streamId +
                    ", error:" + error + ", missed:" + missed + ", cached:" + cached);
        }


    };

    /**
     * Calls init and attachView before the fields are set. The cast needs a
     * BusinessMeetingV2Activity, and new Handler() needs a thread with a looper.
     */
    public MeetingRtcPresenter(FragmentActivity activity, BusinessMeetingView view,
                               RtcEngine rtcEngine) {
        init();
        attachView(view);
        this.activity = (BusinessMeetingV2Activity) activity;
        this.rtcEngine = rtcEngine;
        this.userId = AppEnvironment.getInstance().getUserInfo().userId;
        this.handler = new Handler();
    }

    public final void showErrorMessage(int resId) {
        view.showToast(activity.getString(resId));
    }

    public int enableLocalVideo(boolean enabled) {
        return rtcEngine.enableLocalVideo(enabled);
    }

    /**
     * 暂停发送本地视频流
     */
    public boolean muteLocalVideo(boolean muted) {
        // True only when the engine returns 0.
        return rtcEngine.muteLocalVideoStream(muted) == 0;
    }

    public int setVideoEncoderConfig(VideoEncoderConfiguration config) {
        return rtcEngine.setVideoEncoderConfiguration(config);
    }

    /**
     * 暂停发送本地音频流
     */
    public boolean muteLocalAudio(boolean muted) {
        return rtcEngine.muteLocalAudioStream(muted) == 0;
    }

    /**
     * 暂停接收远端音频流
     */
    public boolean muteRemoteAudio(int uid, boolean muted) {
        // False when no channel exists yet, without calling the engine.
        return rtcChannel != null && rtcChannel.muteRemoteAudioStream(uid, muted) == 0;
    }

    public boolean adjustUserPlaybackVolume(int uid, int value) {
        // Same null-channel rule as muteRemoteAudio; the value is passed to the engine unchanged.
        return rtcChannel != null && rtcChannel.adjustUserPlaybackSignalVolume(uid, value) == 0;
    }

    /**
     * Unlike leaveMeeting, ignores the leaveChannel result and always destroys and drops the
     * channel.
     */
    public void leaveAndDestroyChannel() {
        if (rtcChannel != null) {
            rtcChannel.leaveChannel();
            rtcChannel.destroy();
            rtcChannel = null;
        }
    }

    public static void noop(){}

    public final void onChannelReleased() {
    }

    public int setChannelProfile(int profile){
        return rtcEngine.setChannelProfile(profile);
    }

    public int setClientRole(int role){
        return rtcEngine.setClientRole(role);
    }

    public int startPreview(){
        return rtcEngine.startPreview();
    }

    public int stopPreview(){
        return rtcEngine.stopPreview();
    }


    /**
     * Returns false with no channel, since retCode stays -1, or when the engine returns a nonzero
     * code. The text is encoded with the platform default charset.
     */
    public boolean sendStreamMessage(int streamId, String info) {
        int retCode = -1;
        if (rtcChannel != null) {
            LogUtils.logDebugWithTag("hdl", "rtcChannel.channelId()=" + rtcChannel.channelId());
            retCode = rtcChannel.sendStreamMessage(streamId, info.getBytes());
        }
        return (retCode == 0);
    }

    /**
     * Returns 0 when no channel exists; otherwise whatever the engine returns is passed through.
     */
    public int createDataStream(boolean reliable, boolean ordered) {
        int id = 0;
        if (rtcChannel != null) {
            id = rtcChannel.createDataStream(reliable, ordered);
        }
        return id;
    }

    public void createAndJoinChannel(int role, String channelName) {
        // An existing channel is reused, so a second call joins the same channel object again
        // instead of creating one for the new name.
        if (rtcChannel == null) {
            rtcChannel = rtcEngine.createRtcChannel(channelName);
        }

        if (rtcChannel != null) {
            // The profile and role are set on the engine, not on the channel, before every join.
            setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            setClientRole(Constants.CLIENT_ROLE_BROADCASTER);

            // The handler must be set before joinChannel so the join callbacks reach
            // channelEventHandler. The role is sent as the join's info string and userId as the
            // uid.
            rtcChannel.setRtcChannelEventHandler(channelEventHandler);
            if (rtcChannel.joinChannel("", String.valueOf(role), userId, new ChannelMediaOptions()) == 0) {
                LogUtils.logDebugWithTag(tag, "【createAndJoinChannel】channelMasterId:" + channelName + ", role:1");

                // After a successful join, video starts muted and audio is muted if either
                // muteOnJoin or muteAll is set, before publish.
                muteLocalVideo(true);
                muteLocalAudio(activity.muteOnJoin || activity.muteAll);

                rtcChannel.publish();
            } else {
                // Failure to create or join closes the screen after a toast.
                activity.hideLoading();
                showErrorMessage(R.string.enter_fail);
                activity.finish();
            }
        } else {
            activity.hideLoading();
            showErrorMessage(R.string.enter_fail);
            activity.finish();
        }
    }

    /**
     * Stops pending callbacks, the preview and the channel, and drops the activity reference.
     */
    public void release() {
        // Passing null to removeCallbacksAndMessages drops every pending callback and message on
        // the handler.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        stopPreview();
        leaveAndDestroyChannel();
        activity = null;
    }

    public void leaveMeeting() {
        if (rtcChannel != null) {
            // The channel is destroyed and the screen closed only when leaveChannel returns 0.
            // Otherwise a toast is shown and the channel stays joined.
            if (rtcChannel.leaveChannel() == 0) {
                onChannelReleased();
                rtcChannel.destroy();
                rtcChannel = null;
                activity.finish();
            } else {
                showErrorMessage(R.string.operate_fail);
            }
        } else {
            activity.finish();
        }
    }

    public void joinChatRoom3(final String chatRoomId) {
        // History count passed to joinChatRoom; on success the latest messages are loaded
        // separately through loadLatestMessages.
        int defMessageCount = 50;

        RongIMClient.getInstance().joinChatRoom(chatRoomId, defMessageCount, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onSuccess, chatRoomId:" + chatRoomId);

                loadLatestMessages(chatRoomId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onError, errorCode:" + errorCode.getValue() + ", " + errorCode.getMessage());
            }
        });
    }

    public void quitChatRoom3(final String chatRoomId) {

        // Failure is only logged; nothing reports it to the view.
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                LogUtils.logDebugWithTag(tag, "【quitChatRoom】onSuccess");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【quitChatRoom】onError, errorCode:" + errorCode.getMessage());
            }
        });
    }

    public void sendTextMessage(String msg, UserInfo userInfo, String chatRoomId) {
        // The sender's user info travels inside the message content. The two nulls are the push
        // content and push data arguments of sendMessage.
        TextMessage textMessage = TextMessage.obtain(msg);
        textMessage.setUserInfo(userInfo);
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(chatRoomId,
                Conversation.ConversationType.CHATROOM, textMessage);

        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onSuccess, message:" + message);
                // On success the sent message is handed to the view, and errors are shown as a
                // toast.
                view.onMessageSent(message);
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onError, errorCode:" + errorCode.getMessage());
                view.showToast(errorCode.getMessage());
            }
        });
    }

    public final void loadLatestMessages(final String chatRoomId) {

        // Asks for up to 20 recent messages; an error is only logged.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.CHATROOM, chatRoomId, 20,
                new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                ((BusinessMeetingView) view).onLatestMessagesLoaded(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【getLatestMessages】onError, errorCode:" + errorCode.getValue() + ", " + errorCode.getMessage());
            }
        });
    }

    /**
     * Looks up targetUserId as seen by srcUserId in the meeting. The channel argument is not sent;
     * it is passed back untouched with the result.
     */
    public void loadMemberInfo(int srcUserId, int targetUserId, int meetingId, RtcChannel rtcChannel) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", srcUserId);
        params.put("targetUserId", targetUserId);
        params.put("meetingId", meetingId);
        addRequest(ApiClient.getInstance().create(TransApi.class).getMeetingMemberDetail(params),
                new ApiCallback<ApiResponse<MemberRsp>>() {
                    @Override
                    public void onError(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<MemberRsp> response) {
                        view.onMemberInfoLoaded(response.result, rtcChannel);
                    }
                });
    }

    /**
     * Uses selfUserId for both the user and the target, so the server returns the meeting as seen
     * by the local user. Loading is shown on start and hidden only on error here.
     */
    public void loadMeetingDetail(int selfUserId, int meetingId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", selfUserId);
        params.put("targetUserId", selfUserId);
        params.put("meetingId", meetingId);
        addRequest(ApiClient.getInstance().create(TransApi.class).getMeetingDetail(params),
                new ApiCallback<ApiResponse<MeetingDetail>>() {
                    @Override
                    public void onError(String message) {
                        view.hideLoading();
                        view.showToast(message);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(ApiResponse<MeetingDetail> response) {
                        view.onMeetingDetailLoaded(response.result);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }
                });
    }

    /**
     * Sets the mute flag on the first row with this user id across the pages, then posts what 3
     * with the adapter as obj and the row index as arg1. A null fragment or adapter ends the
     * search, and so does an empty page, so later pages are not searched.
     */
    public void updateParticipantMute(int userId, boolean mute) {
        boolean bFin = false;
        for (Fragment fragment : activity.pageFragments) {
            if (bFin) {
                break;
            }
            PageV2Fragment pageFragment = (PageV2Fragment) fragment;
            if (pageFragment == null) {
                return;
            }
            BaseQuickAdapter<Participator, BaseViewHolder> mParticipatorAdapter = pageFragment.getAdapter();
            if (mParticipatorAdapter == null) {
                return;
            }
            List<Participator> participatorList = mParticipatorAdapter.getData();
            if (participatorList.isEmpty()) {
                break;
            }

            for (int i = 0, size = participatorList.size(); i < size; i++) {
                Participator participator = participatorList.get(i);
                if (participator.participator.userId == userId) {
                    participator.mute = mute;
                    bFin = true;
                    Message msg = activity.uiHandler.obtainMessage(3);
                    msg.obj = mParticipatorAdapter;
                    msg.arg1 = i;
                    activity.uiHandler.sendMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * The icon's selected state stands for muted. Example: unselected gives bMute true, so local
     * audio is muted. On success the icon becomes selected and the local row is marked muted; on
     * failure the icon stays as it was and a toast is shown.
     */
    public void toggleMute(ImageView ivMute) {
        boolean bSelc = ivMute.isSelected();
        boolean bMute = !bSelc;
        if (muteLocalAudio(bMute)) {
            ivMute.setSelected(!bSelc);
            updateParticipantMute(userId, ivMute.isSelected());
        } else {
            showErrorMessage(R.string.operate_fail);
        }
    }

    public void hideMuteControls(RelativeLayout controlLayout, LinearLayout muteControl) {
        Animation animation = AnimationUtils.loadAnimation(view.
                        getContext(),
                R.anim.anim_mute_control_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                controlLayout.setVisibility(View.VISIBLE);
                muteControl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        muteControl.startAnimation(animation);
    }

    public void loadDurationReport(String orderId) {
        Map<String, String> params = new HashMap<>();
        // Uses the account id string as userId, unlike reportServiceDuration, which sends the user
        // id string.
        params.put("userId", AppEnvironment.getInstance().getAcctIdString());
        params.put("orderId", orderId);
        addRequest(ApiClient.getInstance().create(TransApi.class).prepareOrderSettlement(params),
                new ApiCallback<ApiResponse<DurationReportRsp>>() {
                    @Override
                    public void onError(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<DurationReportRsp> response) {
                        view.onSettlementLoaded(orderId, response.result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

    /**
     * Sends all values as strings, and a null orderId becomes "null". Example: createTime 1000 and
     * destroyTime 61000 log 60000 ms. srcUserId and meetingId are not sent; they are only passed
     * on to view.onDurationReported.
     */
    public void reportServiceDuration(int srcUserId, int meetingId,
                                      String orderId, long createTime, long destroyTime) {
        Map params = new HashMap<>();
        params.put("userId", AppEnvironment.getInstance().getUserIdString());
        params.put("orderId", "" + orderId);
        params.put("serviceCreate", "" + createTime);
        params.put("serviceDestroy", "" + destroyTime);
        LogUtils.logDebugWithTag("hdl", "服务时长=" + (destroyTime - createTime) + "毫秒");
        addRequest(ApiClient.getInstance().create(TransApi.class).reportOrderDuration(params),
                new ApiCallback<ApiResponse<DurationReportRsp>>() {
                    @Override
                    public void onError(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<DurationReportRsp> response) {
                        view.onDurationReported(srcUserId, meetingId, orderId, response.result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }
}
