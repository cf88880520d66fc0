package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.msg.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Account;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** CHAT-SEND-TEXT: type a text and send it; an empty field sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTextTest extends MsgTestBase {

    @Test
    public void sendsATextToTheContact() {
        Account bob = someone("Bob");
        openMain();
        // as a profile's "send message" opens it
        device.start(new Intent(device.app, ChatActivity.class).putExtra("TARGET_ID", "" + bob.id)
                .putExtra("TARGET_NAME", "Bob"));
        ChatActivity chat = (ChatActivity) device.run(0);

        device.click(R.id.iv_send);
        assertTrue(RongServer.messages(rc(bob), Conversation.ConversationType.PRIVATE, rc(me)).isEmpty());

        device.type(R.id.edt_msg, "Hello Bob");
        device.click(R.id.iv_send);
        device.runUntil(() -> chat.chatAdapter.getData().size() == 1);

        List<Message> got = RongServer.messages(rc(bob), Conversation.ConversationType.PRIVATE, rc(me));
        assertEquals(1, got.size());
        assertEquals("Hello Bob", ((TextMessage) got.get(0).getContent()).getContent());
        assertEquals("Alice", ((TextMessage) got.get(0).getContent()).getUserInfo().getName());
        assertEquals("Hello Bob", chat.chatAdapter.getData().get(0).content);
        assertEquals("", chat.editText.getText().toString());
    }
}
