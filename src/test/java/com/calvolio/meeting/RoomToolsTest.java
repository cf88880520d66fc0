/*
 * Exercises room tools through the same fixture flow as RoomTest. Each test builds a conference
 * and its agendas on the backend, enters with room(), switches agendas through the schedule, and
 * asserts on views, toasts, files and chat messages. Its own openAgenda taps the row with tapRow,
 * confirms with confirm_dialog_ok and runs 1000 ms. Subtitle input arrives through
 * onMasterChannel, chat traffic through RongServer, and saved images are looked up under
 * StoragePaths.imageDir.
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

import app.util.StoragePaths;
import backend.Account;
import backend.MeetingHandler;
import io.rong.imlib.RongServer;
import io.rong.message.TextMessage;

/** The conference room's tools: subtitles, replay, the translators' chat, a shared poster saved to the album and a saved QR code shared (the branches RoomTest and ManageTest leave). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class RoomToolsTest extends MeetingTestBase {

    /** In the room, taps the agenda in the schedule tab and confirms the switch. */
    private void openAgenda(MeetingV2Activity room, String title) {
        android.view.ViewGroup vg = (android.view.ViewGroup) room.findViewById(R.id.viewPager).getParent();
        // The row tap opens the confirm dialog, whose OK button is clicked next.
        tapRow(room.agendaListFragment.getView(), title);
        device.click(R.id.confirm_dialog_ok);
        device.run(1000);
    }

    /** A guest speaker of my org. */
    private MeetingHandler.Visitant speaker() {
        return meetings.visitant(orgId(), someone("Dr. Lee"));
    }

    @Test
    public void savesTheSharePosterToTheAlbum() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        room(c.title);
        device.click(R.id.iv_share);
        SharePosterActivity poster = (SharePosterActivity) device.run(500);
        assertEquals("Climate forum", poster.mTitleView1.getText().toString());
        // After 3000 ms, a long press on the poster card offers share_qr_code. Tapping it must
        // toast success and leave a non-empty image file.
        device.run(3000);
        poster.mPosterCard.performLongClick();
        device.run(0);
        device.click(R.id.share_qr_code);
        assertEquals(poster.getString(R.string.save_succeed), device.toast());
        assertTrue(new java.io.File(StoragePaths.imageDir, "bt11.jpg").length() > 0);
    }

    @Test
    public void watchesAFinishedAgenda() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 0);
        MeetingHandler.Agenda a = meetings.agenda(c, "Opening", speaker(), "en", Map.of());
        MeetingHandler.Agenda b = meetings.agenda(c, "Panel", speaker(), "en", Map.of());
        // Both agendas are closed with playback on, but only the opening has a recording. The
        // panel therefore toasts, and the opening shows the player with its title.
        a.optStatus = b.optStatus = -1;
        a.playback = b.playback = 1;
        backend.meetingRoomHandler.recorded(a, "https://record.example/agenda" + a.id + ".mp4");
        MeetingV2Activity room = room(c.title);
        openAgenda(room, "Panel");
        assertEquals("暂无回放", device.toast());
        openAgenda(room, "Opening");
        assertEquals(View.VISIBLE, room.videoPlayer.getVisibility());
        assertTrue(screen(), start.Device.texts(room.videoPlayer, new ArrayList<>()).contains("Opening"));
    }

    @Test
    public void chatsInTheTranslatorsGroup() {
        Account host = someone("Host"), tom = translator("Tom");
        MeetingHandler.Conference c = meetings.create(host.id, "Climate forum", 0);
        c.members.put(me.id, "zh");
        MeetingHandler.Agenda a = meetings.agenda(c, "Panel", speaker(), "en", Map.of("zh", new ArrayList<>(List.of(tom.id, me.id))));
        MeetingV2Activity room = room(c.title);
        openAgenda(room, "Panel");
        View group = room.transGroupFragment.getView();
        // Both zh translators are listed in the group.
        assertEquals(2, ((RecyclerView) group.findViewById(R.id.rv_trans)).getAdapter().getItemCount());
        // The translators' room id joins the agenda id and the language, so agenda 4 gives T4_zh.
        String roomId = "T" + a.id + "_zh";
        TextMessage hi = TextMessage.obtain("Tom here, I take the first half");
        hi.setUserInfo(new io.rong.imlib.model.UserInfo("T" + tom.id, "Tom", null));
        RongServer.deliverToChatRoom(roomId, "T" + tom.id, hi);
        device.run(500);
        ((android.widget.EditText) group.findViewById(R.id.et_chat)).setText(" ");
        // A blank draft sends nothing. The single message counted below is the one delivered from
        // the other translator.
        group.findViewById(R.id.iv_send).performClick();
        device.run(300);
        assertEquals(1, RongServer.messages("T" + me.id, io.rong.imlib.model.Conversation.ConversationType.CHATROOM, roomId).size());
        ((android.widget.EditText) group.findViewById(R.id.et_chat)).setText("OK, second half is mine");
        group.findViewById(R.id.iv_send).performClick();
        device.run(500);
        List<String> shown = start.Device.texts(group, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Tom here, I take the first half") && shown.contains("OK, second half is mine"));
        // Now both the delivered message and the sent one are counted.
        assertEquals(2, RongServer.messages("T" + me.id, io.rong.imlib.model.Conversation.ConversationType.CHATROOM, roomId).size());
    }

    @Test
    public void sharesTheSavedInvitationQr() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        room(c.title);
        // Settings, then the QR code page, then Share. The share dialog appears under the tag
        // dialog only after some work, hence runUntil, and the image is saved at imageDir followed
        // by the title.
        device.click(R.id.img_setting);
        device.run(500);
        device.click(R.id.rl_qr_code);
        device.run(500);
        device.click("Share");
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) device.top()).getSupportFragmentManager();
        device.runUntil(() -> fm.findFragmentByTag("dialog") instanceof com.calvolio.share.ShareDialog);
        assertTrue(screen(), fm.findFragmentByTag("dialog") instanceof com.calvolio.share.ShareDialog);
        assertTrue(screen(), new java.io.File(StoragePaths.imageDir + "Climate forum").exists());
    }

    @Test
    public void showsLiveSubtitles() throws Exception {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 0);
        MeetingHandler.Agenda a = meetings.agenda(c, "Panel", speaker(), "en", Map.of());
        a.subtion = 1;
        a.optStatus = 1;
        MeetingV2Activity room = room(c.title);
        openAgenda(room, "Panel");
        // the host's subtitle stream on the agenda's master channel, as the RTC SDK hands it over
        onMasterChannel(room, (events, master) -> {
            // The newSentence mark starts a new line, while a message without it replaces the
            // current line. Good morning is therefore overwritten, and two lines remain.
            events.onStreamMessage(master, 100000000 + 9, 1, "**ORIGIN****newSentence**Good morning".getBytes());
            events.onStreamMessage(master, 100000000 + 9, 1, "**ORIGIN**Good morning, everyone".getBytes());
            events.onStreamMessage(master, 100000000 + 9, 1, "**ORIGIN****newSentence**Let us begin".getBytes());
        });
        device.run(500);
        List<String> shown = start.Device.texts(room.subtionFragment.getView(), new ArrayList<>());
        assertEquals(List.of("Good morning, everyone", "Let us begin"), shown);
        // a stream message that is no subtitle (no **ORIGIN** mark) shows nothing
        onMasterChannel(room, (events, master) -> events.onStreamMessage(master, 100000000 + 9, 1, "{\"status\":1}".getBytes()));
        device.run(300);
        // Still two lines after the non-subtitle message.
        assertEquals(2, start.Device.texts(room.subtionFragment.getView(), new ArrayList<>()).size());
    }
}
