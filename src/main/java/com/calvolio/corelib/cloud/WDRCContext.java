/*
 * Keeps one shared WDRCContext around the RongIMClient and routes the app's chat calls through it.
 * Callers get the lazily built singleton, call initRC once to start the SDK and register the WD
 * message types, then connect using the token stored in shared preferences. Most conversation
 * wrappers first add an id prefix chosen by conversation type: "CCP" for group, "CCM" for
 * chatroom, "C" for private. They then forward to the client only when mRongIMClient is set, and
 * most print and swallow exceptions. Send wrappers also tell each registered IMessageChange
 * listener, and connection status changes go to one IConnectionStatusChange held by the instance.
 */
package com.calvolio.corelib.cloud;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.cloud.messages.WDNormalMessage;
import com.calvolio.corelib.cloud.messages.WDOrgTransInviteRequest;
import com.calvolio.corelib.cloud.messages.WDSessionOptStatusChangedGroupNotify;
import com.calvolio.corelib.cloud.messages.WDSessionParticipatorJoinedGroupNotify;
import com.calvolio.corelib.cloud.messages.WDSessionReminderNotify;
import com.calvolio.corelib.cloud.messages.WDSessionScheduleNotify;
import com.calvolio.corelib.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.corelib.cloud.messages.WDSessionTransInviteRequest;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.utils.CommonUtil;
import com.calvolio.corelib.utils.PreferencesHelper;
import com.calvolio.corelib.utils.WDPreferenceUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.ICustomServiceListener;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * RC Interface Context
 */

public class WDRCContext {
    /**
     * Used as the tag for every Logger call made by the outer class.
     */
    private final static String TAG = WDRCContext.class.getSimpleName();
    /**
     * Created once by syncInit and never reset in this class; releaseInstanceWhenLogout leaves it
     * in place.
     */
    private static WDRCContext self;

    // App framework
    private static Application _app;

    /**
     * Single receiver of connection status changes; setting a new one replaces the old, and while
     * it is null status changes are dropped.
     */
    private IConnectionStatusChange iConnectionStatusChange;

    private IConnectRCSuccess iConnectRCSuccess;


    /**
     * RongYun RongIMClient
     */
    private RongIMClient mRongIMClient;

    /**
     * Static and public, so it is shared across the app and callers add or remove listeners
     * directly; the send wrappers walk it after each send, and releaseInstanceWhenLogout empties
     * it.
     */
    public static ArrayList<IMessageChange> IMessageChangeListeners = new ArrayList<IMessageChange>();
    public static List<IMainActivityMsgListener> listIMainActivityMsgListener = null;

    //连接状态监听器
    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        // The listener is looked up through the getter on each change, so a listener set after
        // this field was built still receives later statuses.
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            if (getIConnectionStatusChange() != null)
                getIConnectionStatusChange().onStatusChange(connectionStatus);

        }
    };

    /**
     * Synchronized and re-checks self, so two threads that both passed getInstance's unlocked null
     * check still create only one instance. It also captures the Application at that moment, which
     * initRC later hands to RongIM.init.
     */
    private synchronized static void syncInit() {
        if (self == null) {
            self = new WDRCContext();
            _app = WDApplication.getApp();
        }
    }

    /**
     * Takes the lock only while self is still null; after the first call it returns the stored
     * instance directly.
     */
    public static WDRCContext getInstance() {
        if (self == null) {
            syncInit();
        }
        return self;
    }

    /**
     * Only empties the static listener list; the singleton, the client and any live connection
     * stay as they are, so logout or disconnect must be called separately.
     */
    public static void releaseInstanceWhenLogout() {
        if (IMessageChangeListeners != null) {
            IMessageChangeListeners.clear();
        }
    }

    /**
     * Fetches the SDK's own client singleton on first use and caches it. The wrappers below test
     * the mRongIMClient field directly rather than calling this getter, so they stay inert until
     * initRC or this method has run.
     */
    public RongIMClient getRongIMClient() {
        if (mRongIMClient == null) {
            mRongIMClient = RongIMClient.getInstance();
        }
        return mRongIMClient;
    }

    /**
     * RongIM.init must run before the custom message types are registered. Any exception is logged
     * and swallowed, so a failed init leaves mRongIMClient unset and later wrappers quietly skip their
     * calls. With needRegister false the WD message types are not registered at all.
     */
    public void initRC(boolean needRegister) {
        try {
            // _app comes from syncInit, which has always run by the time an instance method can be
            // called, so the SDK is initialised with the app-wide context.
            RongIM.init(_app);
            mRongIMClient = getRongIMClient();
            // Must register Custom Message
            if (needRegister) {
                // Each WD message class needs its own line here; a class left out is not
                // registered with the SDK.
                RongIM.registerMessageType(WDNormalMessage.class);
                RongIM.registerMessageType(WDOrgTransInviteRequest.class);
                RongIM.registerMessageType(WDSessionOptStatusChangedGroupNotify.class);
                RongIM.registerMessageType(WDSessionParticipatorJoinedGroupNotify.class);
                RongIM.registerMessageType(WDSessionReminderNotify.class);
                RongIM.registerMessageType(WDSessionScheduleNotify.class);
                RongIM.registerMessageType(WDSessionTransAcceptResponse.class);
                RongIM.registerMessageType(WDSessionTransInviteRequest.class);
            }
        } catch (Exception e) {
            Logger.e(TAG, "initRC Exception:", e);
        }
    }

    /**
     * Returns at once when CommonUtil.checkNetwork reports no network. Otherwise it hands
     * reConnect a callback whose three methods are empty, so the caller learns nothing of the
     * outcome, and reConnect always receives false whatever forceCheckTokenLegal holds.
     */
    public void reLoginRCServer(boolean forceCheckTokenLegal) {
        if(!CommonUtil.checkNetwork(_app))
            return;
        reConnect(new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onTokenIncorrect() {

            }
        }, false);
    }

    /**
     * Synchronized, so concurrent reconnects read the token and check the connection state one at
     * a time. A connection is attempted only when a stored token exists. With no token nothing
     * connects and the callback is told the token is incorrect.
     */
    public synchronized void reConnect(final RongIMClient.ConnectCallback callback, boolean forceCheckTokenLegal) {
        // The token is read from shared preferences on every call, so a token saved after login is
        // used on the next reconnect without further setup.
        String token = WDPreferenceUtils.getRongCloudTokenFromShared();
        if(!TextUtils.isEmpty(token)){
            connectRC(token,callback);
        }else {
            LoginInfo dbVal = PreferencesHelper.getData(LoginInfo.class);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
        }
    }


    /**
     * Same token lookup as reConnect, but not synchronized. When no token is stored it returns
     * without calling the callback at all, so a caller waiting on the callback gets no answer.
     * forceCheckTokenLegal is not read.
     */
    public void reConnectRC(final RongIMClient.ConnectCallback callback, boolean forceCheckTokenLegal) {
        String token = WDPreferenceUtils.getRongCloudTokenFromShared();

        if(!TextUtils.isEmpty(token)) {
            connectRC(token,callback);
        }
    }

    /**
     * Connects only when isConnected reports false. When already connected it skips the SDK and
     * calls onSuccess at once with the fixed string "100" instead of a value from the server. A
     * thrown exception is logged and the callback is not called.
     */
    private void connectRC(final String token, final RongIMClient.ConnectCallback callback) {
        try {
            if (!isConnected()) {
                // isConnected returns false while mRongIMClient is unset or the status is anything
                // but CONNECTED, CONNECTING included, so in those states a new connect is always
                // started.
                RongIMClient.connect(token, callback);
            }
            else{//已经连接的情况
                if(callback!=null){
                    // please note : RC 只要认证成功!就一直认为登录成功，
                    callback.onSuccess("100");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "connectRC Exception:", e);
        }
    }

    /**
     * With no client yet it reports NETWORK_UNAVAILABLE instead of null, so callers can always
     * compare the result against a status.
     */
    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        if (mRongIMClient != null) {
            return mRongIMClient.getCurrentConnectionStatus();
        }
        return RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
    }

    /**
     * True only for exactly CONNECTED; states such as CONNECTING or KICKED_OFFLINE_BY_OTHER_CLIENT
     * all yield false.
     */
    public boolean isConnected() {
        if (mRongIMClient != null) {
            return getConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        return false;
    }

    /**
     * Lets callers tell an attempt in progress apart from a failed one, which isConnected alone
     * cannot show.
     */
    public boolean isConnecting() {
        if (mRongIMClient != null) {
            return getConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
        }
        return false;
    }

    /**
     * True only when the status is KICKED_OFFLINE_BY_OTHER_CLIENT; false when there is no client.
     */
    public boolean isKICKED_OFFLINE_BY_OTHER_CLIENT() {
        if (mRongIMClient != null) {
            return getConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
        }
        return false;
    }

    /**
     * Does nothing when the client was never created.
     */
    public void disconnect() {
        if (mRongIMClient != null) {
            mRongIMClient.disconnect();
        }
    }

    /**
     * Does nothing when the client was never created; the listener list is not touched here, see
     * releaseInstanceWhenLogout.
     */
    public void logout() {
        if (mRongIMClient != null) {
            mRongIMClient.logout();
        }
    }

    /**
     * Rewrites both targetId and senderUserId, unlike the other wrappers, which rewrite only
     * targetId. For a group, "123" becomes "CCP123" and "ccp123" stays as is. Any conversation
     * type other than group, chatroom or private keeps both ids unchanged. The insert happens only
     * while connected; otherwise nothing runs and the callback is never called.
     */
    public void insertIncomingMessage(Conversation.ConversationType conversationType, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    // Only all-lower or all-upper prefixes count as present: a group id "Ccp9"
                    // does not match either test and becomes "CCPCcp9". A null or empty id is
                    // passed through unchanged.
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
                if (senderUserId != null) {
                    if (!TextUtils.isEmpty(senderUserId) && !senderUserId.startsWith("ccp")
                            && !senderUserId.startsWith("CCP")) {
                        senderUserId = "CCP" + senderUserId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
                if (senderUserId != null) {
                    if (!TextUtils.isEmpty(senderUserId) && !senderUserId.startsWith("ccm")
                            && !senderUserId.startsWith("CCM")) {
                        senderUserId = "CCM" + senderUserId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        // The private check tests a single letter, so any id already starting with
                        // c or C is left alone: "42" becomes "C42", but "cat42" stays "cat42".
                        targetId = "C" + targetId;
                    }
                }
                if (senderUserId != null) {
                    if (!TextUtils.isEmpty(senderUserId) && !senderUserId.startsWith("c")
                            && !senderUserId.startsWith("C")) {
                        senderUserId = "C" + senderUserId;
                    }
                }
            }
            if (mRongIMClient != null && isConnected()) {
                mRongIMClient.insertIncomingMessage(conversationType, targetId, senderUserId, receivedStatus, content, sentTime, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes Conversation objects, not types, and queries only while connected; when disconnected
     * the callback is never called.
     */
    public void getTotalUnreadMsgCounts(RongIMClient.ResultCallback<Integer> callback, Conversation... types) {
        try {
            if (mRongIMClient != null && isConnected()) {
                mRongIMClient.getTotalUnreadCount(callback, types);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts unread messages across the given types, only while connected; otherwise the callback
     * is never called.
     */
    public void getUnreadCount(RongIMClient.ResultCallback<Integer> callback, Conversation.ConversationType... conversationTypes) {
        try {
            if (mRongIMClient != null && isConnected()) {
                mRongIMClient.getUnreadCount(callback, conversationTypes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites targetId with the same prefix rules, but needs only a created client, not a live
     * connection, so it can run while offline.
     */
    public void removeConversations(Conversation.ConversationType conversationType, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            if (mRongIMClient != null) {
                mRongIMClient.removeConversation(conversationType, targetId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same prefix rules and client check as removeConversations; the caller's callback is passed
     * straight to the SDK.
     */
    public void clearMessages(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }
            if (mRongIMClient != null) {
                mRongIMClient.clearMessages(conversationType, targetId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up one conversation under the prefixed id; a caller holding a bare id gets the same
     * conversation as one holding the prefixed id.
     */
    public void getConversation(Conversation.ConversationType conversationType, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            if (mRongIMClient != null) {
                mRongIMClient.getConversation(conversationType, targetId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * oldestMessageId and count go to the SDK unchanged; only targetId is rewritten.
     */
    public void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            if (mRongIMClient != null) {
                mRongIMClient.getHistoryMessages(conversationType, targetId, oldestMessageId, count, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes message ids, not a conversation id, so no prefix is applied. This wrapper has no
     * try/catch, so an exception from the client reaches the caller.
     */
    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        if (mRongIMClient != null) {
            mRongIMClient.deleteMessages(messageIds, callback);
        }
    }

    /**
     * Only TextMessage and VoiceMessage content reaches the client. For any other content type
     * nothing is sent, yet the listeners below are still told of a send.
     */
    public void sendTextMessage(Conversation.ConversationType conversationType, String targetId, final MessageContent content, final IRongCallback.ISendMessageCallback callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }
            if (mRongIMClient != null) {
                // Voice messages keep this empty push content; only text messages fill it in
                // below.
                String pushContent = "";

                String sendName = null;
                // A null content throws here; the exception is caught and printed, and neither the
                // message nor any listener call goes out.
                if (content.getUserInfo() != null) {
                    sendName = content.getUserInfo().getName();
                }
                if (content instanceof TextMessage) {
                    // The push text is "name:body". When the content carries no user info the name
                    // and colon are left out, so "hi" is pushed as "hi".
                    pushContent = (sendName != null ? sendName + ":" : "") + ((TextMessage) content).getContent();
                    // The push data string names the content kind, "TextMessage" here and
                    // "VoiceMessage" below.
                    mRongIMClient.sendMessage(conversationType, targetId, content, pushContent, "TextMessage", callback);
                } else if (content instanceof VoiceMessage) {
                    mRongIMClient.sendMessage(conversationType, targetId, content, pushContent, "VoiceMessage", callback);
                }

                //call chang state
                if (IMessageChangeListeners.size() > 0) {
                    // Listeners get status 0 on every call, whatever the send's result; the real
                    // outcome arrives only through the callback.
                    for (IMessageChange listener : IMessageChangeListeners) {
                        listener.onMessageSend(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ImageMessage content is handed to the client, with empty push content and push data.
     * Listeners are told of a send for any content type once the client exists.
     */
    public void sendImageMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content, RongIMClient.SendImageMessageCallback callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }
            if (mRongIMClient != null) {
                String pushContent = "";
                if (content instanceof ImageMessage) {
                    mRongIMClient.sendImageMessage(conversationType, targetId, content, pushContent, "", callback);
                }

                //call chang state
                if (IMessageChangeListeners.size() > 0) {
                    for (IMessageChange listener : IMessageChangeListeners) {
                        listener.onMessageSend(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the text and image senders, any content type is sent here, with empty push content
     * and push data. Listeners are then told with status 0.
     */
    public void sendCustomServiceMsg(Conversation.ConversationType conversationType, String targetId, MessageContent content, IRongCallback.ISendMessageCallback callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }
            if (mRongIMClient != null) {
                mRongIMClient.sendMessage(conversationType, targetId, content, "", "", callback);

                //call chang state
                if (IMessageChangeListeners.size() > 0) {
                    for (IMessageChange listener : IMessageChangeListeners) {
                        listener.onMessageSend(content, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * messageId is the message's int id, so no prefix rewriting applies.
     */
    public void setMessageExtra(int messageId, String value, RongIMClient.ResultCallback<Boolean> callback) {
        try {
            if (mRongIMClient != null) {
                mRongIMClient.setMessageExtra(messageId, value, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No prefix rewriting; the status is stored against the given message id through the SDK.
     */
    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, RongIMClient.ResultCallback<Boolean> callback) {
        try {
            if (mRongIMClient != null) {
                mRongIMClient.setMessageReceivedStatus(messageId, receivedStatus, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters are final, so the prefixed id is built in tempTargetId; the prefix rules
     * match the other wrappers.
     */
    public void getConversationNotificationStatus(final Conversation.ConversationType conversationType, final String targetId, final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        try {
            String tempTargetId = targetId;
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (tempTargetId != null) {
                    if (!TextUtils.isEmpty(tempTargetId) && !tempTargetId.startsWith("ccp")
                            && !tempTargetId.startsWith("CCP")) {
                        tempTargetId = "CCP" + tempTargetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (tempTargetId != null) {
                    if (!TextUtils.isEmpty(tempTargetId) && !tempTargetId.startsWith("ccm")
                            && !tempTargetId.startsWith("CCM")) {
                        tempTargetId = "CCM" + tempTargetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (tempTargetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(tempTargetId) && !tempTargetId.startsWith("c")
                            && !tempTargetId.startsWith("C")) {
                        tempTargetId = "C" + tempTargetId;
                    }
                }
            }

            if (mRongIMClient != null) {
                mRongIMClient.getConversationNotificationStatus(conversationType, tempTargetId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites targetId like the other wrappers, then changes the notification setting only when
     * the client exists; the callback is left uncalled otherwise.
     */
    public void setConversationNotificationStatus(Conversation.ConversationType conversationType, String targetId, Conversation.ConversationNotificationStatus conversationNotificationStatus, final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            if (mRongIMClient != null) {
                mRongIMClient.setConversationNotificationStatus(conversationType, targetId, conversationNotificationStatus, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isTop is passed through unchanged; only the id is rewritten.
     */
    public void setConversationToTop(Conversation.ConversationType conversationType, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        try {
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccp")
                            && !targetId.startsWith("CCP")) {
                        targetId = "CCP" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.CHATROOM) {
                if (targetId != null) {
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("ccm")
                            && !targetId.startsWith("CCM")) {
                        targetId = "CCM" + targetId;
                    }
                }
            } else if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (targetId != null) {
                    //加上ccp extension is for all rongyun link which generated
                    if (!TextUtils.isEmpty(targetId) && !targetId.startsWith("c")
                            && !targetId.startsWith("C")) {
                        targetId = "C" + targetId;
                    }
                }
            }

            if (mRongIMClient != null) {
                mRongIMClient.setConversationToTop(conversationType, targetId, isTop, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * customServiceId is passed as given; the conversation prefix rules do not apply to it.
     */
    public void startCustomService(String customServiceId, ICustomServiceListener listener, CSCustomServiceInfo csCustomServiceInfo) {
        try {
            if (mRongIMClient != null) {
                mRongIMClient.startCustomService(customServiceId, listener, csCustomServiceInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a client; exceptions are printed and swallowed.
     */
    public void switchToHumanMode(String customServiceId) {
        try {
            if (mRongIMClient != null) {
                mRongIMClient.switchToHumanMode(customServiceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested, so the receiver can be created without a WDRCContext instance.
     */
    public static class WDRCPushNotificationReceiver extends PushMessageReceiver {

        @Override
        public boolean onNotificationMessageArrived(Context context, PushType pushType, final PushNotificationMessage pushNotificationMessage) {
            // Logging runs on a worker thread through WDApplication, and any exception there, such
            // as a null message, is swallowed. Returning false leaves the notification to the
            // SDK's default handling.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.i("#onReceivePushMessage#", "2onReceived-onPushMessageArrive:" + pushNotificationMessage.getObjectName());
                    } catch (Exception e) {

                    }
                }
            });
            return false;
        }

        @Override
        public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
            // Returning false here too leaves click handling to the SDK's default behaviour.
            Logger.e("hdl", "PushMessageReceiver onNotificationMessageClicked");
            return false;
        }

        @Override
        public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
            // Logs each third-party push registration result with its type, action and result
            // code.
            Logger.e("hdl:", "onThirdPartyPushState" + " pushType=" + pushType.getName() + ";action=" + action + ";resultCode=" + resultCode);
        }
    }


    /**
     * May return null when no listener has been set, which the status listener checks for.
     */
    public IConnectionStatusChange getIConnectionStatusChange() {
        return iConnectionStatusChange;
    }

    /**
     * Replaces any listener set before; pass null to stop receiving status changes.
     */
    public void setIConnectionStatusChange(IConnectionStatusChange iConnectionStatusChange) {
        this.iConnectionStatusChange = iConnectionStatusChange;
    }

    /**
     * Implemented by whoever needs connection status; it receives each status the SDK's
     * ConnectionStatusListener reports.
     */
    public interface IConnectionStatusChange {
        void onStatusChange(RongIMClient.ConnectionStatusListener.ConnectionStatus status);
    }

    /**
     * Returns the stored success listener, or null if none was set.
     */
    public IConnectRCSuccess getIConnectRCSuccess() {
        return iConnectRCSuccess;
    }

    /**
     * Replaces any success listener set before.
     */
    public void setIConnectRCSuccess(IConnectRCSuccess iConnectRCSuccess) {
        this.iConnectRCSuccess = iConnectRCSuccess;
    }

    /**
     * Callback for a successful connection, identified by the user id string.
     */
    public interface IConnectRCSuccess {
        void onSuccess(String userId);
    }

    /**
     * The send wrappers call onMessageSend with status 0 after every send attempt;
     * onMessageReceive takes a message and a count named left.
     */
    public interface IMessageChange {
        void onMessageReceive(Message message, int left);

        void onMessageSend(MessageContent message, int status);
    }

    /**
     * Listener pairing a received message and an offline flag with a sent content.
     */
    public interface IMainActivityMsgListener {
        void onReceive(io.rong.imlib.model.Message val, int offline);

        void onSend(io.rong.imlib.model.MessageContent val);
    }
}
