package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calvolio.corelib.entity.eventv2.EventChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.EventHandler;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** EVENT-ROOM: an event's chat room (EventActivity, /event/detail): welcome, history, sending a text. */
@RunWith(RobolectricTestRunner.class)
public class EventRoomTest extends EventTestBase {

    @Test
    public void showsHistoryAndSendsAText() {
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 0);
        e.members.add(me.id);
        String room = "TransOn_PA_" + me.id + "_" + e.id;
        TextMessage hello = TextMessage.obtain("Welcome, I interpret today");
        hello.setUserInfo(new io.rong.imlib.model.UserInfo("7", "Ivan", null)); // as the sender's app attaches it
        RongServer.deliverToChatRoom(room, "T7", hello);
        RongIMClient.connect(RongServer.tokenFor("T" + me.id), null);
        settle();

        EventActivity a = open(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("eventId", e.id));
        runUntil(() -> a.chatAdapter != null && a.chatAdapter.getData().size() == 2);
        List<EventChatInfo> items = a.chatAdapter.getData();
        assertEquals(a.getString(R.string.welcome_to_join_event_v2, "Expo", "Alice"), items.get(0).content);
        assertEquals("Welcome, I interpret today", items.get(1).content);

        ((EditText) a.findViewById(R.id.et_msg)).setText("Where is hall B?");
        click(a, R.id.iv_send);
        runUntil(() -> a.chatAdapter.getData().size() == 3);
        assertEquals("Where is hall B?", a.chatAdapter.getData().get(2).content);
        List<Message> held = RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, room);
        assertEquals("Where is hall B?", ((TextMessage) held.get(held.size() - 1).getContent()).getContent());
        assertTrue(((EditText) a.findViewById(R.id.et_msg)).getText().toString().isEmpty());
    }
}
