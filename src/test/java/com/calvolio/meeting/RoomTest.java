package com.calvolio.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.meeting.ui.meeting.MeetingV2Activity;
import com.calvolio.meeting.ui.meeting.SharePosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.MeetingHandler;

/** MTG-ENTER, MTG-AGENDA, MTG-OPENCLOSE, MTG-SHARE: the conference room (MeetingV2Activity) of its founder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class RoomTest extends MeetingTestBase {

    private MeetingHandler.Conference c;

    /** My conference with two agendas, entered from the conference list. */
    private MeetingV2Activity enter() {
        c = meetings.create(me.id, "Climate forum", 0);
        MeetingHandler.Visitant lee = meetings.visitant(orgId(), someone("Dr. Lee"));
        int tom = translator("Tom").id;
        meetings.agenda(c, "Opening keynote", lee, "en", Map.of("zh", new ArrayList<>(List.of(tom))));
        meetings.agenda(c, "Panel", lee, "en", Map.of("ja", new ArrayList<>(List.of(tom))));
        fromMyTab(R.string.forum_summit);
        tapRow(device.top().findViewById(R.id.rv), "Climate forum");
        return (MeetingV2Activity) device.run(1000);
    }

    private View agendaRow(MeetingV2Activity room, String title) {
        RecyclerView list = room.agendaListFragment.getView().findViewById(R.id.rv_schedule);
        View v = MeetingTestBase.find(list, title);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void entersAConferenceFromTheList() {
        MeetingV2Activity room = enter();
        assertTrue(screen(), texts().contains("Opening keynote") && texts().contains("Panel"));
        assertEquals(c.id, room.conferenceDetail.conferenceId);
    }

    @Test
    public void switchesToAnAgenda() {
        MeetingV2Activity room = enter();
        agendaRow(room, "Panel").performClick();
        device.run(0);
        device.click(room.getString(android.R.string.ok));
        device.run(500);
        assertEquals("Panel", room.currentAgenda.title);
        // the founder's buttons: scheme and members, no speaker start button
        assertEquals(View.VISIBLE, room.schemeIcon.getVisibility());
        assertEquals(View.VISIBLE, room.memberIcon.getVisibility());
        assertEquals(View.GONE, room.startButton.getVisibility());
    }

    @Test
    public void opensAndClosesAnAgenda() {
        MeetingV2Activity room = enter();
        agendaRow(room, "Opening keynote").findViewById(R.id.img_start).performClick();
        assertEquals(View.VISIBLE, room.downtimeLayout.getVisibility());
        device.runUntil(() -> c.agendas.get(0).optStatus == 1);
        assertEquals(1, c.agendas.get(0).optStatus);
        device.run(300);
        agendaRow(room, "Opening keynote").findViewById(R.id.img_end).performClick();
        device.run(0);
        assertTrue(screen(), Device2.dialogTexts(device).contains(room.getString(R.string.are_u_sure_close_agenda)));
        device.click(room.getString(android.R.string.ok));
        device.run(500);
        assertEquals(-1, c.agendas.get(0).optStatus);
    }

    @Test
    public void sharesThePoster() {
        MeetingV2Activity room = enter();
        device.click(R.id.iv_share);
        SharePosterActivity poster = (SharePosterActivity) device.run(500);
        assertTrue(screen(), texts().contains("Climate forum"));
        device.click(R.id.tv_copy);
        android.content.ClipboardManager cm = (android.content.ClipboardManager) device.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Join \"Climate forum\" with code " + c.code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void chatsInTheAgendaChatRoom() {
        MeetingV2Activity room = enter();
        c.agendas.get(1).discuss = 1;
        agendaRow(room, "Panel").performClick();
        device.run(0);
        device.click(room.getString(android.R.string.ok));
        device.run(500);
        room.viewPager.setCurrentItem(2, false);
        device.run(500);
        com.calvolio.meeting.fragment.AgendaChatRoomFragment chat = room.chatRoomFragment;
        String roomId = "T" + c.agendas.get(1).id + "_agenda" + c.agendas.get(1).id;
        assertEquals(roomId, chat.chatRoomId);
        android.widget.EditText input = chat.getView().findViewById(R.id.et_chat);
        input.setText("   ");
        chat.getView().findViewById(R.id.iv_send).performClick();
        device.run(300);
        assertTrue(io.rong.imlib.RongServer.messages("T" + me.id, io.rong.imlib.model.Conversation.ConversationType.CHATROOM, roomId).isEmpty());
        input.setText("Hello from the floor");
        chat.getView().findViewById(R.id.iv_send).performClick();
        device.run(500);
        List<io.rong.imlib.model.Message> sent = io.rong.imlib.RongServer.messages("T" + me.id, io.rong.imlib.model.Conversation.ConversationType.CHATROOM, roomId);
        assertEquals(1, sent.size());
        assertEquals("Hello from the floor", ((io.rong.message.TextMessage) sent.get(0).getContent()).getContent());
        io.rong.message.TextMessage reply = io.rong.message.TextMessage.obtain("Welcome!");
        reply.setUserInfo(new io.rong.imlib.model.UserInfo("T99", "Ann", null));
        io.rong.imlib.RongServer.deliverToChatRoom(roomId, "T99", reply);
        device.run(500);
        List<String> shown = start.Device.texts(chat.getView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Welcome!") && shown.contains("Hello from the floor"));
    }

    static final class Device2 {
        static List<String> dialogTexts(start.Device d) {
            return start.Device.texts(d.dialog().getWindow().getDecorView(), new ArrayList<>());
        }
    }
}
