package chatroom;

import com.calvolio.rc.cloud.entity.EventMessageEvent;
import android.content.Context;

import com.calvolio.corelib.entity.msg.MsgInfo;

import org.greenrobot.eventbus.EventBus;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Hands RongCloud chat-room messages to the open chat-room screens. Its callers are MainActivity's
 * receive listener and BusinessMeeting(V2)Activity; its readers: AgendaChatRoomFragment takes a
 * posted MsgInfo whose
 * objectName is the chat room's id, with the sender's id and name as targetId/targetName and the
 * text as content (the same MsgInfo(id, name, text) it builds for its own history).
 */
public class MessageDispatcher {

    private static volatile MessageDispatcher instance;

    public static MessageDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(Message message) {
        EventBus.getDefault().post(new EventMessageEvent(message)); // the any-call and event rooms
        MessageContent content = message.getContent();
        if (!(content instanceof TextMessage)) {
            return;
        }
        UserInfo sender = content.getUserInfo();
        if (sender == null) {
            return;
        }
        MsgInfo msgInfo = new MsgInfo(sender.getUserId(), sender.getName(), ((TextMessage) content).getContent());
        msgInfo.objectName = message.getTargetId();
        EventBus.getDefault().post(msgInfo);
    }
}
