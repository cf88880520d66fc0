/*
 * Drives the conference room screen under Robolectric against in-memory backend fixtures, on a
 * screen 1400dp tall. Each test builds a conference and its agendas with meetings.create and
 * meetings.agenda, enters it with room(), acts through the device helper, and checks both the
 * views and the backend objects the screen changed. Most tests switch agendas with openAgenda,
 * which taps a schedule row and confirms the dialog. The field c holds the running test's
 * conference, so helpers and lambdas can read its agendas. Microphone cases feed RTC callbacks
 * through onMasterChannel, chat cases read and inject messages through RongServer, and device.run
 * or runUntil calls between steps let the screen's pending work finish before the next check.
 */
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

/** The conference room (MeetingV2Activity): entering, agendas opened and closed, live, languages, viewing scheme, microphone, handover, share, chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class RoomTest extends MeetingTestBase {

    /**
     * Set by enter() or directly in a test, then read afterwards, including inside runUntil
     * lambdas, to check agenda status, ids and the active translator after the screen has acted.
     */
    private MeetingHandler.Conference c;

    /** My conference with two agendas, entered from the conference list. */
    private MeetingV2Activity enter() {
        c = meetings.create(me.id, "Climate forum", 0);
        MeetingHandler.Visitant lee = meetings.visitant(orgId(), someone("Dr. Lee"));
        int tom = translator("Tom").id;
        // Agendas are added in order, so the tests below read the keynote as agendas.get(0) and
        // the panel as agendas.get(1). Each target language maps to its list of translator ids.
        meetings.agenda(c, "Opening keynote", lee, "en", Map.of("zh", new ArrayList<>(List.of(tom))));
        meetings.agenda(c, "Panel", lee, "en", Map.of("ja", new ArrayList<>(List.of(tom))));
        return room("Climate forum");
    }

    /**
     * Finds the schedule row that shows the title inside the agenda fragment's RecyclerView.
     */
    private View agendaRow(MeetingV2Activity room, String title) {
        RecyclerView list = room.agendaListFragment.getView().findViewById(R.id.rv_schedule);
        View v = MeetingTestBase.find(list, title);
        // On a miss, the failure message carries the list's texts and the whole screen, so it
        // shows what was there instead of the title.
        if (v == null) throw new AssertionError("no agenda " + title + " in " + start.Device.texts(list, new ArrayList<>()) + " / " + screen());
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Taps the agenda in the schedule and confirms the switch. */
    private void openAgenda(MeetingV2Activity room, String title) {
        agendaRow(room, title).performClick();
        // run(0) lets the confirm dialog appear before its OK button is looked up. The 500 ms run
        // after OK lets the switch to the new agenda complete.
        device.run(0);
        device.click(room.getString(android.R.string.ok));
        device.run(500);
    }

    @Test
    public void entersAConferenceFromTheList() {
        MeetingV2Activity room = enter();
        // Both agenda titles in the schedule show that the right conference loaded, and the
        // detail's id ties it to the fixture.
        assertTrue(screen(), texts().contains("Opening keynote") && texts().contains("Panel"));
        assertEquals(c.id, room.conferenceDetail.conferenceId);
    }

    @Test
    public void switchesToAnAgenda() {
        MeetingV2Activity room = enter();
        openAgenda(room, "Panel");
        assertEquals("Panel", room.currentAgenda.title);
        // the founder's buttons: scheme and members, no speaker start button
        assertEquals(View.VISIBLE, room.schemeIcon.getVisibility());
        assertEquals(View.VISIBLE, room.memberIcon.getVisibility());
        assertEquals(View.GONE, room.startButton.getVisibility());
    }

    @Test
    public void opensAndClosesAnAgenda() {
        MeetingV2Activity room = enter();
        // The row's start button opens the agenda. The countdown layout shows at once, but the
        // backend status reaches 1 only later, hence runUntil.
        agendaRow(room, "Opening keynote").findViewById(R.id.img_start).performClick();
        assertEquals(View.VISIBLE, room.downtimeLayout.getVisibility());
        device.runUntil(() -> c.agendas.get(0).optStatus == 1);
        assertEquals(1, c.agendas.get(0).optStatus);
        device.run(300);
        // Closing asks first: the dialog must show the close-agenda question before OK is tapped,
        // and the status then becomes -1.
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
        // run returns the activity now on top, which here is the poster screen.
        SharePosterActivity poster = (SharePosterActivity) device.run(500);
        assertTrue(screen(), texts().contains("Climate forum"));
        device.click(R.id.tv_copy);
        android.content.ClipboardManager cm = (android.content.ClipboardManager) device.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copy puts the invitation line with the conference's code on the clipboard. For example,
        // a code of 123456 gives Join "Climate forum" with code 123456.
        assertEquals("Join \"Climate forum\" with code " + c.code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void chatsInTheAgendaChatRoom() {
        MeetingV2Activity room = enter();
        // Setting discuss = 1 gives the panel a chat room. It is set before the switch, so the
        // room builds the chat fragment when the panel opens.
        c.agendas.get(1).discuss = 1;
        openAgenda(room, "Panel");
        // Page 2 of the view pager holds the chat fragment.
        room.viewPager.setCurrentItem(2, false);
        device.run(500);
        com.calvolio.meeting.fragment.AgendaChatRoomFragment chat = room.chatRoomFragment;
        // The chat room id repeats the agenda id twice, so agenda 5 gives T5_agenda5.
        String roomId = "T" + c.agendas.get(1).id + "_agenda" + c.agendas.get(1).id;
        assertEquals(roomId, chat.chatRoomId);
        android.widget.EditText input = chat.getView().findViewById(R.id.et_chat);
        // A whitespace-only draft must send nothing, so the server holds no message from this user
        // in the room.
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
        // A message from another user, delivered through the server, must appear in the fragment
        // beside the one sent from this screen.
        io.rong.message.TextMessage reply = io.rong.message.TextMessage.obtain("Welcome!");
        reply.setUserInfo(new io.rong.imlib.model.UserInfo("T99", "Ann", null));
        io.rong.imlib.RongServer.deliverToChatRoom(roomId, "T99", reply);
        device.run(500);
        List<String> shown = start.Device.texts(chat.getView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Welcome!") && shown.contains("Hello from the floor"));
    }

    /** The chat room of the next agenda with discussion starts empty, without the draft left in the last one. */
    @Test
    public void theNextAgendasChatRoomStartsWithoutTheOldDraft() {
        // Keynote and Panel have discussion, and Break between them has none. The chat fragment
        // must therefore be dropped on Break and rebuilt for Panel.
        c = meetings.create(me.id, "Climate forum", 0);
        MeetingHandler.Visitant lee = meetings.visitant(orgId(), someone("Dr. Lee"));
        meetings.agenda(c, "Keynote", lee, "en", Map.of()).discuss = 1;
        meetings.agenda(c, "Break", lee, "en", Map.of());
        MeetingHandler.Agenda panel = meetings.agenda(c, "Panel", lee, "en", Map.of());
        panel.discuss = 1;
        MeetingV2Activity room = room("Climate forum");
        openAgenda(room, "Keynote");
        room.viewPager.setCurrentItem(2, false);
        device.run(500);
        ((android.widget.EditText) room.chatRoomFragment.getView().findViewById(R.id.et_chat)).setText("Half a question");
        openAgenda(room, "Break");
        // An agenda without discussion has no chat fragment at all.
        assertEquals(null, room.chatRoomFragment);
        openAgenda(room, "Panel");
        room.viewPager.setCurrentItem(2, false);
        device.run(500);
        assertEquals("T" + panel.id + "_agenda" + panel.id, room.chatRoomFragment.chatRoomId);
        // The rebuilt fragment points at the panel's room, and its input is empty instead of
        // holding the keynote's draft.
        assertEquals("", ((android.widget.EditText) room.chatRoomFragment.getView().findViewById(R.id.et_chat)).getText().toString());
    }

    @Test
    public void streamsLiveAsTheAgendasHost() {
        backend.Account ann = someone("Ann");
        c = meetings.create(ann.id, "Harbour summit", 0);
        c.members.put(me.id, "en");
        MeetingHandler.Visitant host = meetings.visitant(orgId(), me);
        int tom = translator("Tom").id;
        meetings.agenda(c, "Keynote", host, "en", Map.of("zh", new ArrayList<>(List.of(tom))));
        // Only the panel is open (status 1). The start button shows on both agendas but is enabled
        // only on the panel.
        meetings.agenda(c, "Panel", host, "en", Map.of("zh", new ArrayList<>(List.of(tom)))).optStatus = 1;
        MeetingV2Activity room = room("Harbour summit");
        openAgenda(room, "Keynote");
        assertEquals(View.VISIBLE, room.startButton.getVisibility());
        assertTrue("not open yet: no start", !room.startButton.isEnabled());
        openAgenda(room, "Panel");
        assertTrue(room.startButton.isEnabled());
        room.startButton.performClick();
        device.run(500);
        assertEquals(room.getString(R.string.end), room.startButton.getText().toString());
        // Starting records me in meetings.live with the panel's agenda id. Ending removes that
        // entry later, hence runUntil.
        assertEquals(Integer.valueOf(c.agendas.get(1).id), meetings.live.get(me.id));
        room.startButton.performClick();
        device.runUntil(() -> !meetings.live.containsKey(me.id));
        assertEquals(room.getString(R.string.start), room.startButton.getText().toString());
        assertTrue(!meetings.live.containsKey(me.id));
    }

    @Test
    public void aParticipantPicksTheViewAndTheLanguage() {
        backend.Account ann = someone("Ann");
        c = meetings.create(ann.id, "Harbour summit", 0);
        // My member language zh decides which language channel the room picks first.
        c.members.put(me.id, "zh");
        MeetingHandler.Visitant lee = meetings.visitant(orgId(), someone("Dr. Lee"));
        MeetingHandler.Agenda both = meetings.agenda(c, "Keynote", lee, "en",
                Map.of("zh", new ArrayList<>(List.of(translator("Tom").id)), "ja", new ArrayList<>(List.of(translator("Kim").id))));
        // The keynote has both scene and live set, while the tour has only scene. This decides the
        // scheme offer on entry and the refusal on the tour.
        both.broadcastScene = 1;
        both.broadcastLive = 1;
        meetings.agenda(c, "Tour", lee, "en", Map.of("zh", new ArrayList<>(List.of(translator("Tom").id)))).broadcastScene = 1;
        MeetingV2Activity room = room("Harbour summit");
        // The viewing scheme: offered on entry when an agenda has both views
        device.click(R.id.ll_live);
        // Choosing the live view and confirming stores scheme 1 on the conference detail.
        device.click(R.id.tv_confirm);
        assertEquals(1, room.conferenceDetail.myScheme);
        openAgenda(room, "Keynote");
        // Languages: my language's channel first, then another one
        assertEquals("Mandarin", room.langText.getText().toString());
        device.click(R.id.ll_lang);
        device.run(300);
        // Picking the other language in the dialog moves the room to that language's channel, so
        // agenda 3 gives agenda3_ja.
        tapRow(device.dialog().getWindow().getDecorView(), "Japanese");
        assertEquals("Japanese", room.langText.getText().toString());
        assertEquals("agenda" + both.id + "_ja", room.channelId);
        openAgenda(room, "Tour");
        device.click(R.id.iv_scheme);
        // The tour has only the scene view, so tapping the scheme icon shows this toast instead of
        // switching.
        assertEquals("当前议程只有[场内]场景，不支持场景切换。", device.toast());
    }

    @Test
    public void handsSpeakingAuthorityToAnotherTranslator() {
        c = meetings.create(me.id, "Climate forum", 0);
        int tom = translator("Tom").id, ann = translator("Ann").id;
        meetings.agenda(c, "Keynote", meetings.visitant(orgId(), someone("Dr. Lee")), "en", Map.of("zh", new ArrayList<>(List.of(tom, ann))));
        MeetingV2Activity room = room("Climate forum");
        openAgenda(room, "Keynote");
        device.click(R.id.iv_member);
        device.run(500);
        RecyclerView members = device.dialog().findViewById(R.id.rv_member);
        View annRow = MeetingTestBase.find(members, "Ann");
        while (annRow.getParent() != members) annRow = (View) annRow.getParent();
        // The first translator's row offers no grant action. The second translator's row does,
        // through its opt button.
        assertTrue(Device2.dialogTexts(device).toString(), MeetingTestBase.find(rowOf(members, "Tom"), room.getString(R.string.to_grant_authorization)) == null);
        annRow.findViewById(R.id.tv_opt).performClick();
        device.run(0);
        assertTrue(screen(), Device2.dialogTexts(device).contains(room.getString(R.string.are_u_sure_transfer_authority, "Ann")));
        device.click(room.getString(android.R.string.ok));
        device.run(500);
        // After the confirmation, the agenda's active map names the second translator for zh.
        assertEquals(Integer.valueOf(ann), c.agendas.get(0).active.get("zh"));
    }

    @Test
    public void aTranslatorWithoutAuthorityCannotSpeak() {
        backend.Account ann = someone("Ann");
        c = meetings.create(ann.id, "Harbour summit", 0);
        c.members.put(me.id, "zh");
        backend.Account tom = translator("Tom");
        meetings.agenda(c, "Keynote", meetings.visitant(orgId(), someone("Dr. Lee")), "en",
                Map.of("zh", new ArrayList<>(List.of(tom.id, me.id))));
        MeetingV2Activity room = room("Harbour summit");
        openAgenda(room, "Keynote");
        // Microphone: no speaking authority yet (not the active translator, no host on the master channel)
        assertEquals(View.VISIBLE, room.audioIcon.getVisibility());
        device.click(R.id.iv_audio);
        assertEquals(room.getString(R.string.no_authority_to_speak), device.toast());
    }

    @Test
    public void theActiveTranslatorSpeaksOnceTheHostIsOnTheMasterChannel() throws Exception {
        MeetingV2Activity room = keynoteWithMeAsTranslator();
        // Microphone: the host starts speaking on the master channel, as the RTC SDK reports it
        onMasterChannel(room, (events, master) -> events.onRemoteAudioStateChanged(master, 200000000 + 9, 1, 0, 0));
        device.run(500);
        assertEquals("您可以开始翻译了", device.toast());
        // The starting state is read rather than assumed. Each tap must flip it, and two taps
        // restore it.
        boolean muted = room.audioIcon.isSelected();
        device.click(R.id.iv_audio); // the mic toggles (selected: muted, the translation channel published back)
        assertEquals(!muted, room.audioIcon.isSelected());
        device.click(R.id.iv_audio);
        assertEquals(muted, room.audioIcon.isSelected());
    }

    /** Microphone: the active translator's speaking clock keeps time when the host comes on the master channel again. */
    @Test
    public void theSpeakingClockKeepsTimeWhenTheHostSpeaksAgain() throws Exception {
        MeetingV2Activity room = keynoteWithMeAsTranslator();
        // The host comes on twice. The first translator row's clock must keep counting across the
        // second event.
        for (int i = 0; i < 2; i++) {
            onMasterChannel(room, (events, master) -> events.onRemoteAudioStateChanged(master, 200000000 + 9, 1, 0, 0));
            device.run(500);
        }
        RecyclerView translators = room.transGroupFragment.getView().findViewById(R.id.rv_trans);
        android.widget.TextView clock = translators.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_duration);
        String before = clock.getText().toString();
        device.run(5000);
        String after = clock.getText().toString();
        // The clock is read past its first three characters, so 00:07 then 00:12 gives 12 - 7 = 5.
        // A 5000 ms run must add 4 to 6 seconds, a slack that covers tick alignment.
        int seconds = Integer.parseInt(after.substring(3)) - Integer.parseInt(before.substring(3));
        assertTrue(before + " -> " + after, seconds >= 4 && seconds <= 6);
    }

    /** Ann's "Harbour summit" with its Keynote open, in which I am one of the two zh translators. */
    private MeetingV2Activity keynoteWithMeAsTranslator() throws Exception {
        c = meetings.create(someone("Ann").id, "Harbour summit", 0);
        c.members.put(me.id, "zh");
        meetings.agenda(c, "Keynote", meetings.visitant(orgId(), someone("Dr. Lee")), "en",
                Map.of("zh", new ArrayList<>(List.of(me.id, translator("Tom").id)))).optStatus = 1;
        MeetingV2Activity room = room("Harbour summit");
        openAgenda(room, "Keynote");
        return room;
    }

    /**
     * Same climb to the list's direct child as agendaRow, for a row in any list.
     */
    private static View rowOf(RecyclerView list, String text) {
        View v = MeetingTestBase.find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    static final class Device2 {
        /**
         * Collects every text in the top dialog's window, used to check confirmation prompts.
         */
        static List<String> dialogTexts(start.Device d) {
            return start.Device.texts(d.dialog().getWindow().getDecorView(), new ArrayList<>());
        }
    }
}
