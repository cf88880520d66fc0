package com.calvolio.corelib.greendao;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.cloud.WDRCContext;
import com.calvolio.corelib.cloud.messages.ReceMessageEvent;
import com.calvolio.corelib.cloud.messages.WDNormalMessage;
import com.calvolio.corelib.cloud.messages.WDSessionOptStatusChangedGroupNotify;
import com.calvolio.corelib.cloud.messages.WDSessionParticipatorJoinedGroupNotify;
import com.calvolio.corelib.cloud.messages.WDSessionReminderNotify;
import com.calvolio.corelib.cloud.messages.WDSessionScheduleNotify;
import com.calvolio.corelib.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.corelib.cloud.messages.WDSessionTransInviteRequest;
import com.calvolio.corelib.utils.WDPreferenceUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Process-wide holder of one greenDAO master and session over the "transon.db" file. All state is
 * static, so every caller shares the same database, helper and session.
 */
public class DaoManager {
    private static final String DB_NAME = "transon.db";
    private static Context appContext;
    private static DaoSession mDaoSession;
    private static volatile DaoManager instance = null;
    private static DaoMaster.DevOpenHelper mHelper;
    private static DaoMaster mDaoMaster;

    private DaoManager() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. Only the first
     * context is kept, as its application context, so later contexts are ignored. A null context
     * on that first call throws.
     */
    public static DaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Opens the database lazily without locking, so it relies on getInstance having set appContext
     * first. greenDAO's DevOpenHelper drops and recreates all tables when the schema version
     * changes, so stored rows do not survive an upgrade.
     */
    public DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            mHelper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
            mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    /**
     * Builds the session once from the master. Later calls return the same session until
     * closeDaoSession clears it.
     */
    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster();
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

    public void setDebug(boolean flag) {
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

    /**
     * Closes the helper before clearing the session. mDaoMaster is reset so the next session reopens the database.
     */
    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
        mDaoMaster = null;
    }

    /**
     * Empties the session's identity-scope cache without touching stored rows. It then drops the
     * session so the next getDaoSession builds a new one.
     */
    public void closeDaoSession() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    public void closeHelper() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    /**
     * Every non-null message is posted raw to EventBus before any filtering, so subscribers also
     * see types that are never stored. Only the three system types below are stored. Each one
     * raises its unread counter and writes it to preferences. Reminder and schedule notices share
     * the "sheduleUnread" counter.
     */
    public void saveSysMsg(Message message) {
        if (message == null) return;
        EventBus.getDefault().post(ReceMessageEvent.getInstance(null, message));
        MessageContent msgContent = message.getContent();
        Logger.d("msgContent---", msgContent);
        if (msgContent == null) return;
        String msgInfo;
        String extra;
        String msgType;
        String messageType;
        if (msgContent instanceof WDNormalMessage) {
            msgInfo = (((WDNormalMessage) msgContent).getContent());
            extra = (((WDNormalMessage) msgContent).getExtra());
            msgType = (((WDNormalMessage) msgContent).getType());
            WDApplication.normalUnread++;
            WDPreferenceUtils.setPrefInt("normalUnRead", WDApplication.normalUnread);
            messageType = GDConstants.WD_NORMAL_MSG;
        } else if (msgContent instanceof WDSessionReminderNotify) {
            msgInfo = (((WDSessionReminderNotify) msgContent).getContent());
            extra = (((WDSessionReminderNotify) msgContent).getExtra());
            msgType = (((WDSessionReminderNotify) msgContent).getType());
            WDApplication.sheduleUnread++;
            WDPreferenceUtils.setPrefInt("sheduleUnread", WDApplication.sheduleUnread);
            messageType = GDConstants.WD_SRNOTIFY_MSG;
        } else if (msgContent instanceof WDSessionScheduleNotify) {
            msgInfo = (((WDSessionScheduleNotify) msgContent).getContent());
            extra = (((WDSessionScheduleNotify) msgContent).getExtra());
            msgType = (((WDSessionScheduleNotify) msgContent).getType());
            WDApplication.sheduleUnread++;
            WDPreferenceUtils.setPrefInt("sheduleUnread", WDApplication.sheduleUnread);
            messageType = GDConstants.WD_SSNOTIFY_MSG;
        } else {
            return;
        }
        // Every stored branch assigns a non-empty constant, so this guard only matters if those
        // constants change.
        if (TextUtils.isEmpty(messageType)) return;
        GDMsgInfo gdMsgInfo = new GDMsgInfo();
        gdMsgInfo.setTargetId(message.getTargetId());
        gdMsgInfo.setLoginUserId(WDApplication.getInstance().getLoginUserId());
        gdMsgInfo.setSender(message.getSenderUserId());
        // A stored system message is always recorded as received by the logged-in user.
        gdMsgInfo.setReceiver(WDApplication.getInstance().getLoginUserId());
        gdMsgInfo.setSendTime(message.getSentTime());
        gdMsgInfo.setReceiveTime(message.getReceivedTime());
        gdMsgInfo.setSystemTime(System.currentTimeMillis());
        gdMsgInfo.setMsgContent(msgInfo);
        gdMsgInfo.setMsgExtra(extra);
        gdMsgInfo.setMsgType(msgType);
        gdMsgInfo.setIsRead(false);
        gdMsgInfo.setMessageType(messageType);
        Logger.d("GDMsgInfo---" + gdMsgInfo);
        // The converted record is posted before it is saved, so a subscriber that queries the
        // database right away may not find it yet.
        EventBus.getDefault().post(ReceMessageEvent.getInstance(gdMsgInfo, null));
        GDMsgInfoSvr.getInstance(appContext).saveGDMsgInfo(gdMsgInfo);
    }

    /**
     * Listed types are left untouched. Any other type is deleted locally, whatever it is. Results
     * of the delete and removal callbacks are ignored.
     */
    public void deleteGivenMsg(Message message) {
        if (message == null) return;
        MessageContent messageContent = message.getContent();
        if (messageContent == null) return;
        if (messageContent instanceof WDNormalMessage
                || messageContent instanceof WDSessionReminderNotify
                || messageContent instanceof WDSessionScheduleNotify
                || messageContent instanceof WDSessionTransInviteRequest
                || messageContent instanceof WDSessionTransAcceptResponse
                || messageContent instanceof WDSessionOptStatusChangedGroupNotify
                || messageContent instanceof WDSessionParticipatorJoinedGroupNotify
                || messageContent instanceof TextMessage
                || messageContent instanceof VoiceMessage
                || messageContent instanceof ImageMessage) {
            return;
        } else {
            // Unsupported message types are deleted, and the group conversation is removed once it is empty
            WDRCContext.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            // The group conversation is looked up by this message's target id. It is removed only
            // when it has no latest message left.
            WDRCContext.getInstance().getRongIMClient().getConversation(Conversation.ConversationType.GROUP, message.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(final Conversation conversation) {
                    if (conversation != null && conversation.getLatestMessage() == null) {
                        WDRCContext.getInstance().removeConversations(conversation.getConversationType(),
                                conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }
}
