// Stand-in for RongCloud IMLib's RongIMClient: the client half of an in-memory RongCloud (the
// server half is RongServer). Connecting takes a token "rc:<userId>" (issued by the backend
// stand-in); messages are sent to and received from RongServer as their encode() bytes and rebuilt
// through the registered types' constructor(byte[]). Results and received messages are posted on
// the main looper, as the SDK delivers them.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageWrapperListener receiveMessageListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
    }

    /** The user whose local store is open (set by connect, cleared by logout). */
    private String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** A client that starts (as in a new app process) is not connected; the server keeps its data. */
    public static void init(Context appContext, String appKey, boolean enablePush) {
        // The app key and the push switch are ignored here, while the SDK needs the app key to
        // reach its server.
        synchronized (RongServer.class) {
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            INSTANCE.userId = null;
        }
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            registerMessageType(type);
        }
    }

    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        String objectName = objectNameOf(type);
        if (objectName == null) {
            // The SDK throws its own checked AnnotationNotFoundException for a type without the
            // annotation; this stub throws IllegalArgumentException instead.
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        TYPES.put(objectName, type);
    }

    public static String objectNameOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    /** The @MessageTag flag of a registered type (ISCOUNTED for an unknown one). */
    static synchronized int flagOf(String objectName) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        return type == null ? MessageTag.ISCOUNTED : type.getAnnotation(MessageTag.class).flag();
    }

    /** The content rebuilt from its bytes by the registered type, or null for an unknown type. */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (RongIMClient.class) {
            type = TYPES.get(objectName);
        }
        // An unregistered type gives null here, and RongServer then leaves the message out. The
        // SDK instead delivers such a message with UnknownMessage content.
        if (type == null) {
            Log.w(TAG, "message type not registered: " + objectName);
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (InvocationTargetException e) {
            Log.w(TAG, "cannot decode " + objectName, e.getCause());
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, type.getName() + " needs a public constructor(byte[])", e);
        }
        return null;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveMessageListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        String id = RongServer.userIdOf(token);
        if (id == null) {
            synchronized (RongServer.class) {
                INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            }
            post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        // Connects at once, with no network step, no timeout and no retry. The SDK's connect
        // checks the token with RongCloud's server.
        INSTANCE.open(id, callback);
    }

    private void open(String id, ConnectCallback callback) {
        synchronized (RongServer.class) {
            if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED && !id.equals(userId)) {
                setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
            userId = id;
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                post(() -> callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
                post(() -> callback.onSuccess(id));
            }
            receive(RongServer.takePending(id), true);
        }
    }

    /** Called by RongServer: true when this client is online as that user and took the messages. */
    boolean deliver(String toUserId, List<Message> messages) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED || !toUserId.equals(userId)) {
            return false;
        }
        receive(messages, false);
        return true;
    }

    /** Called by RongServer: another client connected as this user, so this one goes offline. */
    void kickedOffline(String id) {
        if (online() && id.equals(userId)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        }
    }

    private void receive(List<Message> messages, boolean offline) {
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            int left = messages.size() - 1 - i;
            post(() -> {
                if (receiveMessageListener != null) {
                    // hasPackage is always false in this stub. The SDK sets it when more message
                    // packages are still waiting on the server.
                    receiveMessageListener.onReceived(message, left, false, offline);
                }
            });
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(() -> {
            if (connectionStatusListener != null) {
                connectionStatusListener.onChanged(newStatus);
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        synchronized (RongServer.class) {
            if (status != ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        }
    }

    public void logout() {
        disconnect();
        userId = null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private boolean online() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    // ---- sending

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are dropped by every send overload here, so no push
        // notification goes out. The SDK uses them for the remote push an offline receiver sees.
        send(message, callback, false);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        send(Message.obtain(targetId, type, content), callback, false);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        send(message, callback, true);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, SendImageMessageCallback callback) {
        send(Message.obtain(targetId, type, content), callback, true);
    }

    /**
     * The image stays where it is on this device: its local file is its remote URI, so the
     * "upload" completes at once (progress 100).
     */
    private void send(Message message, Object callback, boolean image) {
        ErrorCode error;
        synchronized (RongServer.class) {
            message.setSenderUserId(userId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            if (image && message.getContent() instanceof ImageMessage) {
                ImageMessage img = (ImageMessage) message.getContent();
                Uri local = img.getLocalUri() != null ? img.getLocalUri() : img.getThumUri();
                img.setRemoteUri(local);
            }
            error = !online() ? ErrorCode.RC_NET_CHANNEL_INVALID
                    : message.getContent() == null || message.getTargetId() == null || message.getObjectName() == null
                    ? ErrorCode.PARAMETER_ERROR : RongServer.send(userId, message);
            message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        }
        post(() -> {
            if (callback instanceof IRongCallback.ISendMessageCallback) {
                IRongCallback.ISendMessageCallback cb = (IRongCallback.ISendMessageCallback) callback;
                cb.onAttached(message);
                if (error != null) {
                    cb.onError(message, error);
                } else {
                    if (cb instanceof IRongCallback.ISendMediaMessageCallback) {
                        ((IRongCallback.ISendMediaMessageCallback) cb).onProgress(message, 100);
                    }
                    cb.onSuccess(message);
                }
            } else if (callback instanceof SendImageMessageCallback) {
                SendImageMessageCallback cb = (SendImageMessageCallback) callback;
                cb.onAttached(message);
                if (error != null) {
                    cb.onError(message, error);
                } else {
                    cb.onProgress(message, 100);
                    cb.onSuccess(message);
                }
            }
        });
    }

    // ---- chat rooms

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        List<Message> latest;
        synchronized (RongServer.class) {
            if (!online()) {
                post(() -> callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID));
                return;
            }
            // -1: pull none; 0: the default 10; at most 50
            int count = defMessageCount < 0 ? 0 : defMessageCount == 0 ? 10 : Math.min(defMessageCount, 50);
            latest = RongServer.join(userId, chatRoomId, count);
        }
        post(callback::onSuccess);
        receive(latest, false);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        synchronized (RongServer.class) {
            RongServer.quit(userId, chatRoomId);
        }
        post(callback::onSuccess);
    }

    public void getChatRoomInfo(String chatRoomId, int memberCount, ChatRoomInfo.ChatRoomMemberOrder order,
                                ResultCallback<ChatRoomInfo> callback) {
        // memberCount and order are ignored, and the result holds only the member count. The SDK
        // also returns up to memberCount members, sorted by order.
        ChatRoomInfo info = RongServer.chatRoomInfo(chatRoomId);
        post(() -> {
            if (info == null) {
                callback.onError(ErrorCode.RC_CHATROOM_NOT_EXIST);
            } else {
                callback.onSuccess(info);
            }
        });
    }

    // ---- the local store of the connected user

    private <T> void answer(ResultCallback<T> callback, T result) {
        if (callback != null) {
            post(() -> {
                if (userId == null) {
                    callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                } else {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /** Newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        answer(callback, RongServer.history(userId, type, targetId, -1, count));
    }

    /** Messages older than oldestMessageId (all when it is 0 or less), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        answer(callback, RongServer.history(userId, type, targetId, oldestMessageId, count));
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        answer(callback, RongServer.conversation(userId, type, targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, RongServer.removeConversation(userId, type, targetId, false));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, RongServer.removeConversation(userId, type, targetId, true));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        answer(callback, RongServer.deleteMessages(userId, messageIds));
    }

    /** Unread messages of the given conversations, or of all when none is given. */
    public void getTotalUnreadCount(ResultCallback<Integer> callback, Conversation... conversations) {
        answer(callback, RongServer.unreadCount(userId, conversations, null));
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        answer(callback, RongServer.unreadCount(userId, null, types));
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        answer(callback, RongServer.insertIncoming(userId, type, targetId, senderUserId, receivedStatus, content, sentTime));
    }

    public void setMessageExtra(int messageId, String value, ResultCallback<Boolean> callback) {
        answer(callback, RongServer.updateMessage(userId, messageId, value, null));
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        answer(callback, RongServer.updateMessage(userId, messageId, null, receivedStatus));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        answer(callback, RongServer.setConversation(userId, type, targetId, isTop, null));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = RongServer.conversation(userId, type, targetId);
        answer(callback, conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus());
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongServer.setConversation(userId, type, targetId, null, notificationStatus);
        answer(callback, notificationStatus);
    }

    /** There is no customer service behind this server: no session starts. */
    public void startCustomService(String customServiceId, ICustomServiceListener listener, CSCustomServiceInfo info) {
    }

    /**
     * Does nothing, because no customer-service session exists. The SDK would ask the service to
     * hand the session from its robot to a human agent.
     */
    public void switchToHumanMode(String customServiceId) {
    }

    // ---- callback types

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public void onError(ConnectionErrorCode errorCode) {
        }

        public void onDatabaseOpened(DatabaseOpenStatus status) {
        }

        /** Older SDKs' failure callbacks, still overridden by the app's legacy WDRCContext. */
        public void onError(ErrorCode errorCode) {
        }

        public void onTokenIncorrect() {
        }
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        /** left: how many of this batch are still to come; offline: it arrived while disconnected. */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            TIMEOUT(5, "Connect timeout.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        NOT_IN_CHATROOM(23406, "not in the chat room"),
        RC_CHATROOM_NOT_EXIST(23410, "chat room does not exist");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect");

        private final int value;
        private final String message;

        ConnectionErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }
}
