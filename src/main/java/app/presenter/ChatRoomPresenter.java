/*
 * Wraps the RongIMClient chat-room calls for one ChatMessageView: joining, reading the member
 * count, loading recent history, sending text and leaving. Each method starts an asynchronous SDK
 * call, and its callback reports the outcome to the attached view. The only chained path is join
 * then fetch: a successful joinChatRoom calls fetchLatestMessages itself. Chat input is enabled or
 * disabled according to the join outcome.
 */
package app.presenter;

import android.text.TextUtils;

import app.ui.view.ChatMessageView;
import app.util.LogUtils;
import base.BasePresenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class ChatRoomPresenter extends BasePresenter<ChatMessageView> {

    /**
     * Log tag used by every debug line in this presenter; it is the simple class name,
     * "ChatRoomPresenter".
     */
    public final String tag = ChatRoomPresenter.class.getSimpleName();

    public ChatRoomPresenter(ChatMessageView view) {
        // The model is initialised before the view is attached, the same order every presenter in
        // these files uses.
        initModel();
        attachView(view);
    }

    /**
     * Reads the room's info and passes its total member count to showUnreadCount. A null info and
     * any error leave the view unchanged, because onError is empty.
     */
    public void fetchChatRoomMemberCount(String roomId) {
        RongIMClient.getInstance().getChatRoomInfo(roomId, 0,
                ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC, new RongIMClient.ResultCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo chatRoomInfo) {
                        if (chatRoomInfo != null) {
                            view.showUnreadCount(chatRoomInfo.getTotalMemberCount());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * Enables chat up front, then turns it off again for a null or empty id or for a failed join.
     * TextUtils.isEmpty covers both null and "". The view therefore ends disabled whenever the
     * room was not entered.
     */
    public void joinChatRoom(final String chatRoomId) {
        // 默认允许输入，没有房间id或进入失败则不允许输入
        view.setChatEnabled(true);
        if (TextUtils.isEmpty(chatRoomId)) {
            view.setChatEnabled(false);
            return;
        }
        RongIMClient.getInstance().joinChatRoom(chatRoomId, 50, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onSuccess, chatRoomId:" + chatRoomId);
                view.setChatEnabled(true);
                // History is requested only after the join has succeeded, and only for this room
                // id.
                fetchLatestMessages(chatRoomId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【joinChatRoom】onError, errorCode:" + errorCode.getValue() + ", " + errorCode.getMessage());
                view.setChatEnabled(false);
            }
        });
    }

    /**
     * Wraps the content in a TextMessage carrying the sender's UserInfo and sends it to chatRoomId
     * as a CHATROOM conversation message. The view shows the message only from onSuccess, so a
     * failed send never appears in the list; its error text goes to showError instead.
     */
    public void sendTextMessage(String content, UserInfo userInfo, String chatRoomId) {
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(userInfo);
        Message message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, textMessage);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onSuccess, message:" + message);
                view.showMessage(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebugWithTag(tag, "【sendTextMsg】onError, errorCode:" + errorCode.getMessage());
                view.showError(errorCode.getMessage());
            }
        });
    }

    /**
     * Null or empty ids return without calling the SDK. Both outcomes of the quit are only logged,
     * and nothing reaches the view.
     */
    public void quitChatRoom(final String chatRoomId) {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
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

    /**
     * Requests at most 20 of the newest CHATROOM messages and hands the whole list to
     * showMessages. Failures are only logged, so the view keeps whatever it showed before.
     */
    public final void fetchLatestMessages(String chatRoomId) {
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.CHATROOM, chatRoomId,
                20, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        view.showMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.logDebugWithTag(tag, "【getLatestMessages】onError, errorCode:" + errorCode.getValue() + ", " + errorCode.getMessage());
                    }
                });
    }
}
