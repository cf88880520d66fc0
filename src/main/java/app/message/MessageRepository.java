/*
 * Turns incoming chat `Message` objects into `MsgInfo` records, stores them in the local
 * `table_msg_info` table, posts EventBus events about them, and reads stored records back in
 * pages. `handleReceivedMessage` is the entry point. It screens the message, then calls
 * `toMsgInfo`, which picks the target id, name and avatar from the content class and the message
 * direction. `toMsgInfo` then calls `resolveUserInfo`, which uses `UserStore`, or
 * `requestUserSimpleInfo` over the network, for the display name, avatar and unread count. Finally
 * `saveAndNotify` inserts the record and posts `ReceMessageEvent`. Control-type contents return
 * early from `toMsgInfo`, sometimes after posting their own event, so they are never stored. The
 * singleton shares `appContext`, which every `getInstance` call sets, and
 * `currentUser`/`currentUserId`, which each `toMsgInfo` call refreshes before `resolveUserInfo`
 * reads them.
 */
package app.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.rc.R;
import com.calvolio.rc.cloud.entity.CallOrderEvent;
import com.calvolio.rc.cloud.entity.ConferenceEvent;
import com.calvolio.rc.cloud.entity.GrabOrderEvent;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.entity.OrgPJAReqEvent;
import com.calvolio.rc.cloud.entity.ReceMessageEvent;
import com.calvolio.rc.cloud.messages.WDBMSpMsg;
import com.calvolio.rc.cloud.messages.WDCATTResponse;
import com.calvolio.rc.cloud.messages.WDCOARNotify;
import com.calvolio.rc.cloud.messages.WDCOSCGNotify;
import com.calvolio.rc.cloud.messages.WDCPJGNotify;
import com.calvolio.rc.cloud.messages.WDCPKONotify;
import com.calvolio.rc.cloud.messages.WDCTAResponse;
import com.calvolio.rc.cloud.messages.WDCTIRequest;
import com.calvolio.rc.cloud.messages.WDConferenceApplication;
import com.calvolio.rc.cloud.messages.WDConferenceAuditPass;
import com.calvolio.rc.cloud.messages.WDConferenceRNotify;
import com.calvolio.rc.cloud.messages.WDConferenceSNotify;
import com.calvolio.rc.cloud.messages.WDCustomerMessage;
import com.calvolio.rc.cloud.messages.WDEventTIAccept;
import com.calvolio.rc.cloud.messages.WDEventTIRequest;
import com.calvolio.rc.cloud.messages.WDMeetingADJNotify;
import com.calvolio.rc.cloud.messages.WDMeetingRNotify;
import com.calvolio.rc.cloud.messages.WDMeetingSNotify;
import com.calvolio.rc.cloud.messages.WDMeetingSystemUnifyMessage;
import com.calvolio.rc.cloud.messages.WDNormalMessage;
import com.calvolio.rc.cloud.messages.WDOrgCPRRequest;
import com.calvolio.rc.cloud.messages.WDOrgCR4CResponse;
import com.calvolio.rc.cloud.messages.WDOrgCR4PResponse;
import com.calvolio.rc.cloud.messages.WDOrgPJRequest;
import com.calvolio.rc.cloud.messages.WDOrgPJResponse;
import com.calvolio.rc.cloud.messages.WDOrgTJAAudit;
import com.calvolio.rc.cloud.messages.WDOrgTJAAuditCreator;
import com.calvolio.rc.cloud.messages.WDOrgTransInviteRequest;
import com.calvolio.rc.cloud.messages.WDOrgTransJoinRequest;
import com.calvolio.rc.cloud.messages.WDSPCCRequest;
import com.calvolio.rc.cloud.messages.WDSPCGResponse;
import com.calvolio.rc.cloud.messages.WDSPCPRequest;
import com.calvolio.rc.cloud.messages.WDSessionLPKNotifyMsg;
import com.calvolio.rc.cloud.messages.WDSessionOARNotify;
import com.calvolio.rc.cloud.messages.WDSessionOptStatusChangedGroupNotify;
import com.calvolio.rc.cloud.messages.WDSessionPKONotify;
import com.calvolio.rc.cloud.messages.WDSessionParticipatorJoinedGroupNotify;
import com.calvolio.rc.cloud.messages.WDSessionReminderNotify;
import com.calvolio.rc.cloud.messages.WDSessionScheduleNotify;
import com.calvolio.rc.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.rc.cloud.messages.WDSessionTransInviteRequest;
import com.calvolio.transOn.bean.MsgExtraInfo;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import api.TransApi;

import db.DbHelper;

import retrofit2.Response;
import net.ApiClient;
import net.ApiResponse;

import user.AppEnvironment;

import app.util.LogUtils;

import com.google.gson.Gson;
/**
 * Every method here runs on the shared instance, and the mutable state lives in public fields, so
 * concurrent `toMsgInfo` calls overwrite the same `currentUser`/`currentUserId` pair.
 */
public class MessageRepository {
    /**
     * Created lazily by `getInstance`; `volatile` makes a fully built instance visible to threads
     * that read the field directly.
     */
    public static volatile MessageRepository instance;

    /**
     * Weak reference to the application context, not the caller's context, so the static field
     * does not pin an Activity; it is read by the constructor and by every `UserStore` lookup in
     * `resolveUserInfo`.
     */
    public static WeakReference<Context> appContext;

    /**
     * Rewritten at the start of each `toMsgInfo` call; `resolveUserInfo` compares target ids
     * against it and the order branches compare sender ids against it.
     */
    public String currentUserId;
    /**
     * Read from `AppEnvironment` at the start of each `toMsgInfo` call and used later in the same
     * call, both for direction-2 sender fields and for the remote lookup's `userId` argument.
     */
    public UserInfo currentUser;
    /**
     * The single database helper behind every insert, query and update on `table_msg_info`,
     * despite its name.
     */
    public DbHelper userInfoDao;

    /**
     * Dereferences the static `appContext`, so it needs `getInstance` (or other code) to have set
     * that field first; building an instance directly before then has no context to pass to
     * `DbHelper`.
     */
    public MessageRepository() {
        userInfoDao = DbHelper.getInstance(appContext.get());
    }

    /**
     * Refreshes `appContext` on every call, even when the instance already exists, so the most
     * recent caller's application context is the one later `UserStore` lookups use; the inner
     * synchronized block re-enters the monitor the outer block already holds.
     */
    public static MessageRepository getInstance(Context context) {
        synchronized (MessageRepository.class) {
            // Assigned before the null check because the constructor on the next lines reads it.
            appContext = new WeakReference<>(context.getApplicationContext());
            if (instance == null) {
                synchronized (MessageRepository.class) {
                    if (instance == null) {
                        instance = new MessageRepository();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns a populated `MsgInfo` to store, or `null` when the message must not be stored.
     * `null` comes back in three cases: the content type is handled only by an event or ignored,
     * the applicant filter rejects it, or the final content is empty. `isRetrieved` is the
     * caller's flag; it is combined with the message's own retrieved flag to decide whether order
     * events fire.
     */
    public MsgInfo toMsgInfo(Message message, boolean isRetrieved) {
        // Every branch that reaches `resolveUserInfo` assigns `targetId`, `targetName` and
        // `targetAvatar` again, so these starting values are never what gets passed on; they only
        // satisfy definite assignment.
        String targetId = "77777777";
        String targetName = "CustomerMsg";
        String targetAvatar = "targetAvatar";

        MessageContent content = message.getContent();
        // 基本数据
        currentUser = AppEnvironment.getInstance().getUserInfo();
        currentUserId = String.valueOf(currentUser.userId);
        MsgInfo msgInfo = new MsgInfo(currentUserId);
        // Only the values 1 and 2 are treated specially below. With 1, the sender fields come from
        // the message's own `UserInfo` and the target comes from the extra JSON. With 2, the
        // sender fields come from the current account and the target comes from the message's
        // `UserInfo`.
        int messageDirection = message.getMessageDirection().getValue();
        String objectName = message.getObjectName();
        // `objectName` and `msgType` start equal, but many branches below overwrite only
        // `objectName` with a category name that the query methods filter on, while `msgType`
        // keeps the type the message arrived with.
        msgInfo.objectName = objectName;
        msgInfo.msgType = objectName;

        // Left without an initializer on purpose: every branch that falls through to the end must
        // assign both, and the compiler enforces that, while branches that return early need not.
        String myContent;
        String myExtra;

        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            myContent = textMessage.getContent();
            myExtra = textMessage.getExtra();
            io.rong.imlib.model.UserInfo myUserInfo = textMessage.getUserInfo();
            // The extra string is parsed as JSON into `MsgExtraInfo`; its `userId`, `userName` and
            // `userAvatar` are read only in the direction-1 case below.
            MsgExtraInfo msgExtraInfo = new Gson().fromJson(myExtra, MsgExtraInfo.class);
            // In this case the message's attached `UserInfo` fills the sender fields and the
            // parsed extra supplies the conversation target.
            if (messageDirection == 1) {
                msgInfo.userId = myUserInfo.getUserId();
                msgInfo.userName = myUserInfo.getName();
                // A missing portrait `Uri` becomes a `null` avatar rather than the text "null", so
                // the empty check near the end can fill it from the user record.
                msgInfo.userAvatar = myUserInfo.getPortraitUri() == null ? null : myUserInfo.getPortraitUri().toString();

                targetId = msgExtraInfo.userId;
                msgInfo.targetId = targetId;

                targetName = msgExtraInfo.userName;
                msgInfo.targetName = targetName;

                targetAvatar = msgExtraInfo.userAvatar;
                msgInfo.targetAvatar = targetAvatar;
            } else if (messageDirection == 2) {
                msgInfo.userId = String.valueOf(currentUser.userId);
                msgInfo.userName = currentUser.nickName;
                msgInfo.userAvatar = currentUser.avatar;

                targetId = myUserInfo.getUserId();
                msgInfo.targetId = targetId;

                targetName = myUserInfo.getName();
                msgInfo.targetName = targetName;

                targetAvatar = myUserInfo.getPortraitUri() == null ? null : myUserInfo.getPortraitUri().toString();
                msgInfo.targetAvatar = targetAvatar;
            } else {
                targetId = null;
                targetName = null;
                targetAvatar = null;
            }
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            // For images, the stored content is the thumbnail `Uri` text, and the full-size `Uri`
            // goes into `remote`, which `insertMsg` saves in its own column.
            myContent = imageMessage.getThumUri().toString();
            myExtra = imageMessage.getExtra();
            msgInfo.remote = imageMessage.getRemoteUri().toString();
            io.rong.imlib.model.UserInfo myUserInfo = imageMessage.getUserInfo();
            MsgExtraInfo msgExtraInfo = new Gson().fromJson(myExtra, MsgExtraInfo.class);
            if (messageDirection == 1) {
                msgInfo.userId = myUserInfo.getUserId();
                msgInfo.userName = myUserInfo.getName();
                msgInfo.userAvatar = myUserInfo.getPortraitUri() == null ? null : myUserInfo.getPortraitUri().toString();

                targetId = msgExtraInfo.userId;
                msgInfo.targetId = targetId;

                targetName = msgExtraInfo.userName;
                msgInfo.targetName = targetName;

                targetAvatar = msgExtraInfo.userAvatar;
                msgInfo.targetAvatar = targetAvatar;
            } else if (messageDirection == 2) {
                msgInfo.userId = String.valueOf(currentUser.userId);
                msgInfo.userName = currentUser.nickName;
                msgInfo.userAvatar = currentUser.avatar;

                targetId = myUserInfo.getUserId();
                msgInfo.targetId = targetId;

                targetName = myUserInfo.getName();
                msgInfo.targetName = targetName;

                targetAvatar = myUserInfo.getPortraitUri() == null ? null : myUserInfo.getPortraitUri().toString();
                msgInfo.targetAvatar = targetAvatar;
            } else {
                targetId = null;
                targetName = null;
                targetAvatar = null;
            }
        } else if (content instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) content;
            // For voice, the content is only the path part of the `Uri` (no scheme), and the
            // duration is copied after the direction split so it is set for every direction.
            myContent = voiceMessage.getUri().getPath();
            myExtra = voiceMessage.getExtra();
            io.rong.imlib.model.UserInfo myUserInfo = voiceMessage.getUserInfo();
            MsgExtraInfo msgExtraInfo = new Gson().fromJson(myExtra, MsgExtraInfo.class);
            if (messageDirection == 1) {
                msgInfo.userId = myUserInfo.getUserId();
                msgInfo.userName = myUserInfo.getName();
                msgInfo.userAvatar = myUserInfo.getPortraitUri() == null ? null : myUserInfo.getPortraitUri().toString();

                targetId = msgExtraInfo.userId;
                msgInfo.targetId = targetId;

                targetName = msgExtraInfo.userName;
                msgInfo.targetName = targetName;

                targetAvatar = msgExtraInfo.userAvatar;
                msgInfo.targetAvatar = targetAvatar;
            } else if (messageDirection == 2) {
                msgInfo.userId = String.valueOf(currentUser.userId);
                msgInfo.userName = currentUser.nickName;
                msgInfo.userAvatar = currentUser.avatar;

                targetId = myUserInfo.getUserId();
                msgInfo.targetId = targetId;

                targetName = myUserInfo.getName();
                msgInfo.targetName = targetName;

                targetAvatar = myUserInfo.getPortraitUri() == null ? null : myUserInfo.getPortraitUri().toString();
                msgInfo.targetAvatar = targetAvatar;
            } else {
                targetId = null;
                targetName = null;
                targetAvatar = null;
            }
            msgInfo.duration = voiceMessage.getDuration();
        } else {
            msgInfo.targetAvatar = "targetAvatar";
            if (messageDirection == 1) {
                // With direction 1 the conversation target id is used; with direction 2 the sender
                // id is used; any other direction leaves `msgInfo.targetId` unset at this point.
                msgInfo.targetId = message.getTargetId().replace("T", "");
            } else if (messageDirection == 2) {
                msgInfo.targetId = message.getSenderUserId().replace("T", "");
            }
            if (content instanceof WDNormalMessage) {
                WDNormalMessage normalMessage = (WDNormalMessage) content;
                myContent = normalMessage.getContent();
                myExtra = normalMessage.getExtra();

                // Grouped under the fixed id "88888888" with the name "NormalMsg". The local
                // `targetAvatar` is null, so if `resolveUserInfo` creates this entry fresh, the
                // stored user gets a null avatar.
                msgInfo.targetId = "88888888";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "NormalMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = null;

                // Categorised as "WD:NormalMessage" so that `queryNormalMsgs` returns it.
                msgInfo.objectName = "WD:NormalMessage";
            } else if (content instanceof WDSessionReminderNotify) {
                WDSessionReminderNotify sessionRNotify = (WDSessionReminderNotify) content;
                myContent = sessionRNotify.getContent();
                myExtra = sessionRNotify.getExtra();

                msgInfo.targetId = "99999999";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "ScheduleMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:SessionRNotify";
            } else if (content instanceof WDSessionScheduleNotify) {
                WDSessionScheduleNotify sessionSNotify = (WDSessionScheduleNotify) content;
                myContent = sessionSNotify.getContent();
                myExtra = sessionSNotify.getExtra();

                msgInfo.targetId = "99999999";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "ScheduleMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:SessionSNotify";
            } else if (content instanceof WDConferenceRNotify) {
                WDConferenceRNotify conferenceRNotify = (WDConferenceRNotify) content;
                myContent = conferenceRNotify.getContent();
                myExtra = conferenceRNotify.getExtra();

                msgInfo.targetId = "99999999";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "ScheduleMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:ConferenceRNotify";
            } else if (content instanceof WDConferenceSNotify) {
                WDConferenceSNotify conferenceSNotify = (WDConferenceSNotify) content;
                myContent = conferenceSNotify.getContent();
                myExtra = conferenceSNotify.getExtra();

                msgInfo.targetId = "99999999";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "ScheduleMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:ConferenceSNotify";
            } else if (content instanceof WDMeetingRNotify) {
                WDMeetingRNotify meetingRNotify = (WDMeetingRNotify) content;
                myContent = meetingRNotify.getContent();
                myExtra = meetingRNotify.getExtra();

                msgInfo.targetId = "99999999";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "ScheduleMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:MeetingRNotify";
            } else if (content instanceof WDMeetingSNotify) {
                WDMeetingSNotify meetingSNotify = (WDMeetingSNotify) content;
                myContent = meetingSNotify.getContent();
                myExtra = meetingSNotify.getExtra();

                msgInfo.targetId = "99999999";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "ScheduleMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:MeetingSNotify";
            } else if (content instanceof WDMeetingSystemUnifyMessage) {
                WDMeetingSystemUnifyMessage meetingSystemUnifyMessage = (WDMeetingSystemUnifyMessage) content;
                myContent = meetingSystemUnifyMessage.getContent();
                myExtra = meetingSystemUnifyMessage.getExtra();

                msgInfo.targetId = "99999999";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "ScheduleMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:MeetingSystemUnifyMessage";
            } else if (content instanceof WDOrgTransInviteRequest) {
                WDOrgTransInviteRequest orgTransInviteRequest = (WDOrgTransInviteRequest) content;
                myContent = orgTransInviteRequest.getContent();
                myExtra = orgTransInviteRequest.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDSessionTransInviteRequest) {
                WDSessionTransInviteRequest orgTransInviteRequest = (WDSessionTransInviteRequest) content;
                myContent = orgTransInviteRequest.getContent();
                myExtra = orgTransInviteRequest.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDSessionTransAcceptResponse) {
                WDSessionTransAcceptResponse orgTransAcceptResponse = (WDSessionTransAcceptResponse) content;
                myContent = orgTransAcceptResponse.getContent();
                myExtra = orgTransAcceptResponse.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDOrgTransJoinRequest) {
                WDOrgTransJoinRequest orgTransJoinRequest = (WDOrgTransJoinRequest) content;
                myContent = orgTransJoinRequest.getContent();
                myExtra = orgTransJoinRequest.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDOrgTJAAudit) {
                WDOrgTJAAudit orgTJAAudit = (WDOrgTJAAudit) content;
                myContent = orgTJAAudit.getContent();
                myExtra = orgTJAAudit.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;

            } else if (content instanceof WDOrgTJAAuditCreator) {
                WDOrgTJAAuditCreator orgTJAAuditCreator = (WDOrgTJAAuditCreator) content;
                myContent = orgTJAAuditCreator.getContent();
                myExtra = orgTJAAuditCreator.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDSessionPKONotify) {
                WDSessionPKONotify pkoNotify = (WDSessionPKONotify) content;
                myContent = pkoNotify.getContent();
                myExtra = pkoNotify.getExtra();

                msgInfo.targetId = "88888888";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "NormalMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:NormalMessage";
            } else if (content instanceof WDSessionOARNotify) {
                WDSessionOARNotify oarNotify = (WDSessionOARNotify) content;
                myContent = oarNotify.getContent();
                myExtra = oarNotify.getExtra();

                msgInfo.targetId = "88888888";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "NormalMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:NormalMessage";
            } else if (content instanceof WDSessionOptStatusChangedGroupNotify) {
                // The getters are called, but their values are discarded.
                WDSessionOptStatusChangedGroupNotify optStatusChangedGroupNotify = (WDSessionOptStatusChangedGroupNotify) content;
                optStatusChangedGroupNotify.getContent();
                optStatusChangedGroupNotify.getExtra();

                msgInfo.targetId = "99999999";
                msgInfo.targetName = "ScheduleMsg";
                msgInfo.targetAvatar = "targetAvatar";
                msgInfo.objectName = "WD:SessionRNotify";
                // Returning `null` makes `handleReceivedMessage` skip saving and posting, so this
                // type leaves no trace; the field assignments above only change the discarded
                // object.
                return null;
            } else if (content instanceof WDSessionParticipatorJoinedGroupNotify) {
                WDSessionParticipatorJoinedGroupNotify participatorJoinedGroupNotify = (WDSessionParticipatorJoinedGroupNotify) content;
                participatorJoinedGroupNotify.getContent();
                participatorJoinedGroupNotify.getExtra();

                // Whether or not this condition holds, the branch returns `null`, so the message
                // is never stored.
                if (message.getSenderUserId().equals(message.getTargetId()) || message.getTargetId().startsWith("TSR")) {
                    msgInfo.targetId = "88888888";
                    msgInfo.targetName = "NormalMsg";
                    msgInfo.targetAvatar = "targetAvatar";
                    msgInfo.objectName = "WD:NormalMessage";
                }
                return null;
            } else if (content instanceof WDOrgPJRequest) {
                // Posted on every arrival, including retrieved or offline messages, unlike the
                // order events further down, which check both retrieved flags.
                EventBus.getDefault().post(OrgPJAReqEvent.getInstance(message));
                // 不显示
                return null;
            } else if (content instanceof WDOrgPJResponse) {
                WDOrgPJResponse orgPJResponse = (WDOrgPJResponse) content;
                myContent = orgPJResponse.getContent();
                myExtra = orgPJResponse.getExtra();

                msgInfo.targetId = "88888888";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "NormalMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = null;

                msgInfo.objectName = "WD:NormalMessage";

                // The content is parsed as JSON. If parsing yields `null`, the applicant check is
                // skipped and the message is kept. An applicant equal to `currentUserId` (for
                // example "1024" with current user 1024) keeps it; any other applicant drops it.
                MsgNotifyBean msgNotifyBean = new Gson().fromJson(myContent, MsgNotifyBean.class);
                // 如果申请人不是本人 就不显示
                if (msgNotifyBean != null && !msgNotifyBean.applicant.equals(currentUserId)) {
                    return null;
                }
            } else if (content instanceof WDOrgCPRRequest) {
                WDOrgCPRRequest orgCPRRequest = (WDOrgCPRRequest) content;
                myContent = orgCPRRequest.getContent();
                myExtra = orgCPRRequest.getExtra();

                // Grouped under "77777777"/"CustomerMsg", with the objectName "WD:OrgCPRRequest"
                // that `queryOrderMsgs` filters on.
                msgInfo.targetId = "77777777";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "CustomerMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:OrgCPRRequest";

            } else if (content instanceof WDOrgCR4CResponse) {
                WDOrgCR4CResponse orgCR4CResponse = (WDOrgCR4CResponse) content;
                myContent = orgCR4CResponse.getContent();
                myExtra = orgCR4CResponse.getExtra();

                // The two ids differ here: `resolveUserInfo` looks up the sender, while the stored
                // row's `targetId` is the conversation target. `msgInfo.targetName` is not
                // assigned in this branch, and `msgInfo.targetAvatar` keeps "targetAvatar" from
                // the start of the custom block.
                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = message.getTargetId().replace("T", "");
                targetName = null;

                targetAvatar = null;

                msgInfo.objectName = "WD:OrgCR4CResponse";
            } else if (content instanceof WDOrgCR4PResponse) {
                WDOrgCR4PResponse orgCR4PResponse = (WDOrgCR4PResponse) content;
                myContent = orgCR4PResponse.getContent();
                myExtra = orgCR4PResponse.getExtra();

                // Same grouping as `WDOrgCPRRequest`; the objectName "WD:OrgCR4PResponse" is the
                // other name `queryOrderMsgs` selects.
                msgInfo.targetId = "77777777";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "CustomerMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = msgInfo.targetAvatar;

                msgInfo.objectName = "WD:OrgCR4PResponse";
            } else if (content instanceof WDEventTIRequest) {
                WDEventTIRequest eventTIRequest = (WDEventTIRequest) content;
                myContent = eventTIRequest.getContent();
                myExtra = eventTIRequest.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDEventTIAccept) {
                WDEventTIAccept eventTIAccept = (WDEventTIAccept) content;
                myContent = eventTIAccept.getContent();
                myExtra = eventTIAccept.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDSPCPRequest || content instanceof WDSPCCRequest || objectName.equals("WD:SPCPlaceRequest") || objectName.equals("WD:SPCCancelRequest")) {
                // 判断是否是本人发出
                String senderId = message.getSenderUserId().replace("T", "");
                // Messages sent by the current account are ignored. For anyone else's message, an
                // order event is the only result, and nothing is stored.
                if (!String.valueOf(currentUserId).equals(senderId)) {
                    LogUtils.logDebugWithTag("RongIM", "isRetrieved=" + message.getReceivedStatus().isRetrieved());
                    LogUtils.logDebugWithTag("RongIM", "offline=" + isRetrieved);
                    // Fires only for a live delivery. Both the message's own retrieved flag and
                    // the caller's `isRetrieved` must be false, so for example a batch replayed
                    // with `isRetrieved=true` posts nothing.
                    if (!message.getReceivedStatus().isRetrieved() && !isRetrieved)
                        EventBus.getDefault().post(CallOrderEvent.getInstance(msgInfo, message));
                }
                return null;
            } else if (content instanceof WDSPCGResponse || objectName.equals("WD:SPCGrabResponse")) {
                // Same live-delivery gate as the order request branch, but there is no check on
                // who the sender was.
                if (!message.getReceivedStatus().isRetrieved() && !isRetrieved)
                    EventBus.getDefault().post(GrabOrderEvent.getInstance(msgInfo, message));
                return null;
            } else if (content instanceof WDCOSCGNotify || objectName.equals("WD:ConferenceOSCGNotify")) {
                // Posted unconditionally, whatever the retrieved flags, and never stored.
                EventBus.getDefault().post(ConferenceEvent.getInstance(msgInfo, message));
                return null;
            } else if (content instanceof WDCPJGNotify) {
                WDCPJGNotify cpjgNotify = (WDCPJGNotify) content;

                // The target is set, but the branch returns `null` right after, so nothing from
                // this type is stored or posted.
                msgInfo.targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetName = null;
                msgInfo.targetAvatar = null;
                return null;
            } else if (content instanceof WDCTIRequest) {
                // The request, response and notify types through `WDMeetingADJNotify` share the
                // sender-as-target pattern. Name and avatar are left null so the end of the method
                // fills them from the resolved user.
                WDCTIRequest ctiRequest = (WDCTIRequest) content;
                myContent = ctiRequest.getContent();
                myExtra = ctiRequest.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDCTAResponse) {
                WDCTAResponse ctaResponse = (WDCTAResponse) content;
                myContent = ctaResponse.getContent();
                myExtra = ctaResponse.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDCPKONotify) {
                WDCPKONotify cpkoNotify = (WDCPKONotify) content;
                myContent = cpkoNotify.getContent();
                myExtra = cpkoNotify.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDCOARNotify) {
                WDCOARNotify coarNotify = (WDCOARNotify) content;
                myContent = coarNotify.getContent();
                myExtra = coarNotify.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDMeetingADJNotify) {
                WDMeetingADJNotify meetingADJNotify = (WDMeetingADJNotify) content;
                myContent = meetingADJNotify.getContent();
                myExtra = meetingADJNotify.getExtra();

                targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetId = targetId;

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;
            } else if (content instanceof WDCATTResponse || objectName.equals("WD:CAgendaTTResponse")) {
                // The target fields are set before the post, so the `ConferenceEvent` carries a
                // `msgInfo` that already has the sender id with "T" removed.
                msgInfo.targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetName = null;
                msgInfo.targetAvatar = null;

                EventBus.getDefault().post(ConferenceEvent.getInstance(msgInfo, message));
                return null;
            } else if (content instanceof WDSessionLPKNotifyMsg) {
                // The event is posted with the sender as target. Execution then continues with the
                // schedule id and null content, so `resolveUserInfo` still runs for "99999999"
                // (creating it or raising its unread count), and the final empty-content check
                // returns `null`.
                msgInfo.targetId = message.getSenderUserId().replace("T", "");
                msgInfo.targetName = null;
                msgInfo.targetAvatar = null;

                EventBus.getDefault().post(ConferenceEvent.getInstance(msgInfo, message));

                myContent = null;
                myExtra = null;
                targetAvatar = null;
                targetName = "ScheduleMsg";
                targetId = "99999999";
            } else if (content instanceof WDConferenceAuditPass) {
                // The audit pass and application types are filed with the normal messages under
                // "88888888", so `queryNormalMsgs` returns them.
                WDConferenceAuditPass ConferenceAuditPass = (WDConferenceAuditPass) content;
                myContent = ConferenceAuditPass.getContent();
                myExtra = ConferenceAuditPass.getExtra();

                msgInfo.targetId = "88888888";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "NormalMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = null;

                msgInfo.objectName = "WD:NormalMessage";
            } else if (content instanceof WDConferenceApplication) {
                WDConferenceApplication ConferenceApplication = (WDConferenceApplication) content;
                myContent = ConferenceApplication.getContent();
                myExtra = ConferenceApplication.getExtra();

                msgInfo.targetId = "88888888";
                targetId = msgInfo.targetId;

                msgInfo.targetName = "NormalMsg";
                targetName = msgInfo.targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = null;

                msgInfo.objectName = "WD:NormalMessage";
            } else if (content instanceof WDCustomerMessage) {
                WDCustomerMessage customerMessage = (WDCustomerMessage) content;
                myContent = customerMessage.getContent();
                myExtra = customerMessage.getExtra();

                // For a direction other than 1 or 2, only the local `targetId` is set here; the
                // stored `msgInfo.targetId` keeps whatever the start of the custom block left it
                // with.
                if (messageDirection == 1) {
                    targetId = message.getTargetId().replace("T", "");
                    msgInfo.targetId = targetId;
                } else if (messageDirection == 2) {
                    targetId = message.getSenderUserId().replace("T", "");
                    msgInfo.targetId = targetId;
                } else {
                    targetId = "99999999";
                }

                // The display name comes from a string resource via the application context, so it
                // follows the device language at the time the message is converted.
                targetName = AppEnvironment.getApplication().getApplicationContext().getString(R.string.kefu_zhuan);
                msgInfo.targetName = targetName;

                msgInfo.targetAvatar = "targetAvatar";
                targetAvatar = null;

                msgInfo.objectName = "WD:CustomerMessage";
            } else if (content instanceof WDBMSpMsg) {
                WDBMSpMsg bmSpMsg = (WDBMSpMsg) content;
                myContent = bmSpMsg.getContent();
                myExtra = bmSpMsg.getExtra();

                if (messageDirection == 1) {
                    targetId = message.getTargetId().replace("T", "");
                    msgInfo.targetId = targetId;
                } else if (messageDirection == 2) {
                    targetId = message.getSenderUserId().replace("T", "");
                    msgInfo.targetId = targetId;
                } else {
                    targetId = "99999999";
                }

                targetName = null;
                msgInfo.targetName = targetName;

                targetAvatar = null;
                msgInfo.targetAvatar = targetAvatar;

                // Stored under the objectName "WD:RCTextOMAuthTrans", not its class name; none of
                // the query methods here filter on that name.
                msgInfo.objectName = "WD:RCTextOMAuthTrans";
            } else {
                // 未知类型：仍更新日程会话，内容为空最终不保存
                myContent = null;
                myExtra = null;
                targetAvatar = null;
                targetName = "ScheduleMsg";
                targetId = "99999999";
            }
        }

        // Called before the empty-content check, so user creation and unread-count updates happen
        // even for messages that are dropped at the end.
        UserInfo userInfo = resolveUserInfo(messageDirection, targetId, targetName, targetAvatar);
        if (userInfo == null) return null;
        // 名称或头像为空时使用用户信息
        if (TextUtils.isEmpty(msgInfo.targetName) || TextUtils.isEmpty(msgInfo.targetAvatar)) {
            msgInfo.targetName = userInfo.nickName;
            msgInfo.targetAvatar = userInfo.avatar;
        }
        // The unread count decided by `resolveUserInfo` travels with the record and the posted
        // event; `insertMsg` does not write it to the table.
        msgInfo.unRead = userInfo.unRead;

        // Of these metadata fields, `insertMsg` writes only `conversationType`, `messageDirection`
        // and `receiveTime`. The rest exist only on the returned object and the event built from
        // it.
        msgInfo.conversationType = message.getConversationType().getValue();
        msgInfo.messageDirection = messageDirection;
        msgInfo.messageId = message.getMessageId();
        msgInfo.receivedStatus = message.getReceivedStatus().getFlag();
        msgInfo.sentStatus = message.getSentStatus().getValue();
        msgInfo.receiveTime = message.getReceivedTime();
        msgInfo.sentTime = message.getSentTime();
        msgInfo.readTime = message.getReadTime();

        // `TextUtils.isEmpty` treats `null` and "" alike. The unknown-type and
        // `WDSessionLPKNotifyMsg` paths set content to `null`, so they return here after their
        // user-store side effects have already run.
        if (TextUtils.isEmpty(myContent)) return null;
        msgInfo.content = myContent;
        msgInfo.extra = myExtra;
        return msgInfo;
    }

    /**
     * Returns the target's user record with `unRead` set to the count to show. Known users with an
     * avatar either get 0 (direction 1) or have their stored count raised by one. Unknown or
     * avatar-less users are created, from the caller's values for the three fixed ids or from the
     * server otherwise, and start at 1 when the insert succeeds.
     */
    public final UserInfo resolveUserInfo(int messageDirection, String targetId, String targetName, String targetAvatar) {
        int unRead = 0;
        // The local lookup is tried first, so the network is reached only for ids that are missing
        // locally or stored without an avatar.
        UserInfo userInfo = UserStore.getInstance(appContext.get()).getUser(targetId);
        // A stored user with an empty avatar is treated like a missing one, so it is rebuilt and
        // inserted again on each message until it has an avatar.
        if (userInfo == null || TextUtils.isEmpty(userInfo.avatar)) {
            // The three fixed group ids are built from the caller's name and avatar, with no
            // network call; `parseInt` succeeds because these strings are all digits.
            if (targetId.equals("77777777") || targetId.equals("88888888") || targetId.equals("99999999")) {
                userInfo = new UserInfo(Integer.parseInt(targetId), targetName, targetAvatar);
                // The unread count starts at 1, except when the current user's own id equals the
                // target id.
                if (!currentUserId.equals(targetId)) {
                    userInfo.unRead = 1;
                }
                // The count is kept only when the insert reports a positive result. For example, a
                // result of 5 keeps `unRead` at 1, while 0 or -1 leaves the local `unRead` at 0,
                // and that value is written into `userInfo` at the end.
                long result = UserStore.getInstance(appContext.get()).insertUser(userInfo);
                if (result > 0) {
                    unRead = userInfo.unRead;
                }
            } else {
                // This is a blocking network call, so it runs on whatever thread called
                // `toMsgInfo`. The target id must parse as an `int`: an id with letters left in it
                // after "T" removal makes `parseInt` throw `NumberFormatException`.
                UserSimpleInfo us = requestUserSimpleInfo(currentUser.userId, Integer.parseInt(targetId));
                if (us == null) {
                    LogUtils.logDebugWithTag("requestUser", "us == null");
                    // The placeholder name is built from the id (target "1024" gives
                    // "世界公民NO.1024"). It is returned without being stored, so the next message for
                    // this id queries the server again.
                    userInfo = new UserInfo(Integer.parseInt(targetId), "世界公民NO." + targetId, null);
                    return userInfo;
                } else {
                    LogUtils.logDebugWithTag("requestUser", "us: " + us.toString());
                }

                // The record is built from the server's answer, and `unRead` starts at 1 whatever
                // the message direction.
                userInfo = new UserInfo(us.userId, us.nickName, us.avatar);
                userInfo.unRead = 1;
                long result = UserStore.getInstance(appContext.get()).insertUser(userInfo);
                LogUtils.logDebugWithTag("insertData", "ret:" + result);
                if (result > 0) {
                    unRead = userInfo.unRead;
                }
            }
        } else {
            // A known user with an avatar in direction 1 gets an unread count of 0, and the stored
            // count is left unchanged.
            if (messageDirection == 1) {
                userInfo.unRead = 0;
                return userInfo;
            } else {
                // Read, add one, write back. For example, a stored count of 3 becomes 4. If the
                // update affects no rows, the returned count falls to 0, but the stored value is
                // not changed.
                unRead = UserStore.getInstance(appContext.get()).getUnReadCount(targetId);
                unRead += 1;
                int ret = UserStore.getInstance(appContext.get()).updateUnRead(targetId, unRead);
                LogUtils.logDebugWithTag("updateUnReadById", "ret:" + ret);
                if (ret <= 0) {
                    unRead = 0;
                }
            }
        }
        // Applies the count worked out above; on the creation paths it is 1 or 0, depending on the
        // insert result.
        userInfo.unRead = unRead;
        return userInfo;
    }

    /**
     * Returns the new row id, or -1 when `msgInfo` is `null` or the insert fails. `saveAndNotify`
     * treats -1 as "not saved". The `id` column is not supplied; the query methods read it back.
     */
    public long insertMsg(MsgInfo msgInfo) {
        if (msgInfo == null) return -1;
        ContentValues values = new ContentValues();
        values.put("userId", msgInfo.userId);
        values.put("userName", msgInfo.userName);
        values.put("userAvatar", msgInfo.userAvatar);
        values.put("targetId", msgInfo.targetId);
        values.put("targetName", msgInfo.targetName);
        values.put("targetAvatar", msgInfo.targetAvatar);
        values.put("conversationType", msgInfo.conversationType);
        values.put("messageDirection", msgInfo.messageDirection);
        values.put("receiveTime", msgInfo.receiveTime);
        values.put("objectName", msgInfo.objectName);
        values.put("msgType", msgInfo.msgType);
        values.put("content", msgInfo.content);
        values.put("remote", msgInfo.remote);
        values.put("extra", msgInfo.extra);
        values.put("duration", msgInfo.duration);
        return userInfoDao.getReadableDatabase().insert("table_msg_info", null, values);
    }

    /**
     * Pages through order records for one user, newest page first, with `asc` as the row count.
     * For ids 1 to 10, start 0 and count 3: SQL returns 10, 9, 8, and the cursor read from last to
     * first gives the list 8, 9, 10. Start 3 then gives 5, 6, 7.
     */
    public List<MsgInfo> queryOrderMsgs(String userId, int startIndex, int asc) {
        Cursor cursor = userInfoDao.getReadableDatabase().rawQuery("SELECT DISTINCT * FROM table_msg_info WHERE userId=? AND (objectName='WD:OrgCPRRequest' OR objectName='WD:OrgCR4PResponse') ORDER BY id DESC LIMIT ?,?",
                new String[]{userId, String.valueOf(startIndex), String.valueOf(asc)});
        // When the cursor is `null`, the caller gets `null`, not an empty list.
        if (cursor == null) return null;

        List<MsgInfo> list = new ArrayList<>();
        MsgInfo msgInfo;
        // Reading starts at the last row and walks backwards, which reverses the descending SQL
        // order into ascending order within the page. An empty result skips both steps and returns
        // an empty list.
        if (cursor.moveToLast()) {
            msgInfo = new MsgInfo();
            // Column indexes are looked up by name for each row, so the column order of the table
            // does not matter, but a renamed column would break every query method here.
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            list.add(msgInfo);
        }

        while (cursor.moveToPrevious()) {
            msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            list.add(msgInfo);
        }
        // The cursor is closed only after all rows are copied into plain `MsgInfo` objects, so the
        // returned list does not depend on it.
        cursor.close();
        return list;
    }

    /**
     * Returns the row the cursor yields last for this user and target, or `null` if there is none.
     * The query has no `ORDER BY`, so "last" is whatever order the database returns.
     */
    public MsgInfo queryLastMsg(String userId, String targetId) {
        Cursor cursor = userInfoDao.getReadableDatabase().rawQuery("SELECT DISTINCT * FROM table_msg_info WHERE userId=? AND targetId=?",
                new String[]{userId, targetId});
        if (cursor == null) return null;
        MsgInfo msgInfo = null;
        if (cursor.moveToLast()) {
            msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        }
        cursor.close();
        return msgInfo;
    }

    /**
     * Same newest-page-first paging and in-page reversal as `queryOrderMsgs`, but limited to one
     * conversation target instead of the order object names.
     */
    public List<MsgInfo> queryMsgs(String userId, String targetId, int startIndex, int asc) {
        Cursor cursor = userInfoDao.getReadableDatabase().rawQuery("SELECT DISTINCT * FROM table_msg_info WHERE userId=? And targetId=? ORDER BY id DESC LIMIT ?,?",
                new String[]{userId, targetId, String.valueOf(startIndex), String.valueOf(asc)});
        if (cursor == null) return null;

        List<MsgInfo> list = new ArrayList<>();
        MsgInfo msgInfo;
        // The page comes back oldest first, so callers can append it directly under earlier
        // messages.
        if (cursor.moveToLast()) {
            msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            list.add(msgInfo);
        }

        while (cursor.moveToPrevious()) {
            msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            list.add(msgInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the matching record, or `null` when no row has this id. If several rows matched, the
     * loop would keep the last one.
     */
    public MsgInfo queryMsgById(int id) {
        Cursor cursor = userInfoDao.getReadableDatabase().rawQuery("SELECT DISTINCT * FROM table_msg_info WHERE id=?",
                new String[]{String.valueOf(id)});
        if (cursor == null) return null;
        MsgInfo msgInfo = null;
        while (cursor.moveToNext()) {
            msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        }
        cursor.close();
        return msgInfo;
    }

    /**
     * This query differs from the other paged queries: it sorts ascending and reads forward, so
     * the offset counts from the oldest row. For ids 1 to 10, start 0 and count 3 give 1, 2, 3,
     * and start 3 gives 4, 5, 6.
     */
    public List<MsgInfo> queryNormalMsgs(String userId, int startIndex, int asc) {
        Cursor cursor = userInfoDao.getReadableDatabase().rawQuery("SELECT DISTINCT * FROM table_msg_info WHERE userId=? AND objectName='WD:NormalMessage' ORDER BY id ASC LIMIT ?,?",
                new String[]{userId, String.valueOf(startIndex), String.valueOf(asc)});
        if (cursor == null) return null;
        List<MsgInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            list.add(msgInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * The seven object names here are the ones `toMsgInfo` assigns to its schedule and meeting
     * notify types. The page is chosen newest first and reversed within the page, like
     * `queryOrderMsgs`.
     */
    public List<MsgInfo> querySchedulingMsgs(String userId, int startIndex, int asc) {
        Cursor cursor = userInfoDao.getReadableDatabase().rawQuery("SELECT DISTINCT * FROM table_msg_info WHERE userId=? AND (objectName='WD:SessionRNotify' OR objectName='WD:SessionSNotify' OR objectName='WD:ConferenceRNotify' OR objectName='WD:ConferenceSNotify' OR objectName='WD:MeetingRNotify' OR objectName='WD:MeetingSNotify' OR objectName='WD:MeetingSystemUnifyMessage') ORDER BY id DESC LIMIT ?,?",
                new String[]{userId, String.valueOf(startIndex), String.valueOf(asc)});
        if (cursor == null) return null;

        List<MsgInfo> list = new ArrayList<>();
        MsgInfo msgInfo;
        if (cursor.moveToLast()) {
            msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            list.add(msgInfo);
        }

        while (cursor.moveToPrevious()) {
            msgInfo = new MsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
            msgInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            msgInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
            msgInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
            msgInfo.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
            msgInfo.targetName = cursor.getString(cursor.getColumnIndex("targetName"));
            msgInfo.targetAvatar = cursor.getString(cursor.getColumnIndex("targetAvatar"));
            msgInfo.conversationType = cursor.getInt(cursor.getColumnIndex("conversationType"));
            msgInfo.messageDirection = cursor.getInt(cursor.getColumnIndex("messageDirection"));
            msgInfo.receiveTime = cursor.getLong(cursor.getColumnIndex("receiveTime"));
            msgInfo.objectName = cursor.getString(cursor.getColumnIndex("objectName"));
            msgInfo.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.remote = cursor.getString(cursor.getColumnIndex("remote"));
            msgInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
            msgInfo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            list.add(msgInfo);
        }
        cursor.close();
        return list;
    }

    // 从服务器拿用户信息
    public final UserSimpleInfo requestUserSimpleInfo(int userId, int targetUserId) {
        Map<String, Integer> map = new HashMap<>();
        // The request body is a map with the keys "userId" and "targetUserId", as `getUserSimple`
        // takes it.
        map.put("userId", userId);
        map.put("targetUserId", targetUserId);
        try {
            Response<ApiResponse<UserSimpleInfo>> httpResponse = ApiClient.getInstance().create(TransApi.class).getUserSimple(map).execute();
            if (httpResponse.isSuccessful()) {
                ApiResponse<UserSimpleInfo> resp = httpResponse.body();
                LogUtils.logDebugWithTag("requestUser", "resp:" + resp);
                if (resp != null && resp.code == 200) {
                    return resp.result;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A `null` `msgInfo` does nothing. The event is posted only when the insert did not return -1,
     * so listeners never see a message that failed to be stored.
     */
    public void saveAndNotify(MsgInfo msgInfo, Message message) {
        if (msgInfo != null) {
            long ret = insertMsg(msgInfo);
            LogUtils.logErrorWithTag("hdl", "saveData insertData=" + ret);
            if (ret != -1) {
                EventBus.getDefault().post(ReceMessageEvent.getInstance(msgInfo, message));
            }
        }
    }

    /**
     * Screens out a `null` message, an empty object name, or `null` content before conversion.
     * `isRetrieved` is passed through unchanged, where it only gates the order and grab events.
     */
    public void handleReceivedMessage(Message message, boolean isRetrieved) {
        if (message == null) return;
        if (TextUtils.isEmpty(message.getObjectName())){
            return;
        }
        if (message.getContent() == null) return;
        MsgInfo msgInfo = toMsgInfo(message, isRetrieved);
        // A `null` here covers every type that is handled only by events, as well as filtered and
        // empty messages; none of these reach the database.
        if (msgInfo == null) return;
        saveAndNotify(msgInfo, message);
    }

    /**
     * Replaces only the content column of the row whose id matches the string `id`. It returns the
     * number of rows changed, which is 0 when no row has that id.
     */
    public int updateContent(String id, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        return userInfoDao.getWritableDatabase().update("table_msg_info", values, "id=?", new String[]{id});
    }
}
