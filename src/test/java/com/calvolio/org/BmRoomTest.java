/*
 * Tests the meeting room (video grid, mute, chat, interpreting channels) and the admin's end of an
 * interpreter's service. enter goes from the meeting list into a room and waits until its
 * meetingDetail has loaded. Chat is checked through RongServer's stored messages, keyed by ids
 * prefixed with "T". Interpreting is checked through CallOrder fields that the tests set directly
 * on the backend objects. aLeftRoomIsLetGo holds a left room only through a weak reference and
 * forces collection.
 */
package com.calvolio.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvolio.org.ui.BMListActivity;
import com.calvolio.org.ui.BMOrderRemarkActivity;
import com.calvolio.org.ui.BusinessMeetingV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import backend.Account;
import backend.BmHandler;
import backend.CallHandler;
import backend.UserHandler;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import start.Device;

/** In a business meeting (video grid, mute, chat), and the admin ending the interpreter's service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BmRoomTest extends BmTestBase {

    /** From the meeting list, into the meeting (its row). */
    private BusinessMeetingV2Activity enter(String title) {
        home();
        BMListActivity list = (BMListActivity) open(BMListActivity.getStartIntent(device.app));
        device.runUntil(() -> list.meetingAdapter.getData().size() > 0);
        for (int i = 0; i < list.meetingAdapter.getData().size(); i++) {
            // A RecyclerView lays out only visible rows, so the matching row is scrolled into view
            // before clickRow looks for it.
            if (title.equals(list.meetingAdapter.getData().get(i).title)) list.meetingListView.scrollToPosition(i);
        }
        device.run(300);
        clickRow(list.meetingListView.getId(), title);
        // meetingDetail being non-null marks the room as loaded.
        return (BusinessMeetingV2Activity) device.runUntil(() -> device.top() instanceof BusinessMeetingV2Activity
                && ((BusinessMeetingV2Activity) device.top()).meetingDetail != null);
    }

    @Test
    public void attendsAMeetingMutesAndChats() {
        BmHandler.Meeting m = meeting("Supplier call", bob.id, -10, 60, me.id);
        BusinessMeetingV2Activity room = enter("Supplier call");
        device.run(500);
        assertEquals("Supplier call", ((android.widget.TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // Two participators: Bob, the owner, and me.
        assertTrue(device.screen(), room.allParticipators.size() == 2);
        // Mute: the app mutes its microphone stream and shows it.
        device.click(R.id.ll_mute);
        assertTrue(room.findViewById(R.id.iv_mute_small).isSelected());
        // Chat: a blank text is not sent, a text is; Bob's text arrives.
        device.click(R.id.ll_chat);
        device.click(R.id.tv_chat);
        // Sending with an empty field must store no message.
        device.click(R.id.tv_send);
        // Chat room and user ids are the numeric id prefixed with "T", so meeting 3 uses "T3".
        String roomId = "T" + m.id;
        assertEquals(0, RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, roomId).size());
        device.type(R.id.et_chat, "Hello all");
        device.click(R.id.tv_send);
        device.run(300);
        assertFalse(room.findViewById(R.id.et_chat).isShown());   // the edit row closes with its field
        List<Message> sent = RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, roomId);
        assertEquals("Hello all", ((TextMessage) sent.get(0).getContent()).getContent());
        TextMessage hi = TextMessage.obtain("Hi from Bob");
        hi.setUserInfo(new UserInfo("T" + bob.id, "Bob", null));
        RongServer.deliverToChatRoom(roomId, "T" + bob.id, hi);
        // Two entries: my "Hello all" and Bob's delivered text.
        device.runUntil(() -> room.chatAdapter.getData().size() == 2);
        assertTrue(device.screen(), Device.texts(room.findViewById(R.id.rv_chat), new java.util.ArrayList<>()).contains("Hi from Bob"));
        // Closing the room leaves its chat room.
        room.finish();
        device.run(0);
        assertTrue(RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, roomId).isEmpty());
        // A meeting I am not in: the app's own notice.
        BmHandler.Meeting other = meeting("Board", bob.id, -10, 60);
        open(BusinessMeetingV2Activity.createIntent(device.app, other.id));
        device.runUntil(() -> device.dialog() != null);
        assertTrue(device.screen(), device.screen().contains(room.getString(R.string.user_not_meeting_member)));
    }

    @Test
    public void adminEndsTheInterpretersServiceAndRatesIt() {
        Account ivy = backend.callHandler.interpreter("Ivy", "en");
        // The org's card pays for the booking through its slpuId.
        UserHandler.Card gold = backend.userHandler.card("Gold card", org.id, me.id, org.id);
        BmHandler.Meeting m = meeting("Trade talks", me.id, -10, 60, bob.id);
        // Sets up interpreting slot 0 for the zh-to-en pair.
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        CallHandler.CallOrder o = backend.bmHandler.book(m, 0, 0, gold.slpuId);
        o.status = 3;   // Ivy took the booking
        o.spUserId = ivy.id;
        BusinessMeetingV2Activity room = enter("Trade talks");
        device.click(R.id.iv_close);
        PopupWindow menu = Shadows.shadowOf(device.app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.rv)).getChildAt(1).performClick();   // end the interpreting
        device.run(300);
        device.click(R.id.confirm_dialog_ok);
        // Status 97 marks the order as ended. The settlement dialog is ready once its tv_confirm
        // exists.
        device.runUntil(() -> o.status == 97 && device.dialog() != null && device.dialog().findViewById(R.id.tv_confirm) != null);
        assertEquals(room.getString(R.string.i_know), ((android.widget.TextView) device.dialog().findViewById(R.id.tv_confirm)).getText().toString());
        assertFalse(device.screen(), device.dialog().findViewById(R.id.tv_chao_dur).isShown());   // "I know": no overage row
        device.click(R.id.tv_confirm);
        BMOrderRemarkActivity remark = (BMOrderRemarkActivity) device.runUntil(() -> device.top() instanceof BMOrderRemarkActivity);
        assertFalse(remark.tvCommit.isEnabled());   // both ratings first
        // The commit button enables only after both ratings are set.
        remark.ratingLevel.setRating(4);
        remark.ratingAttitude.setRating(5);
        assertTrue(remark.tvCommit.isEnabled());
        device.click(R.id.tv_commit);
        device.runUntil(remark::isFinishing);
        // The ratings are stored as strings of the float rating, so 4 becomes "4.0".
        assertEquals("4.0", o.evalLevel);
        assertEquals("5.0", o.evalManner);
    }

    @Test
    public void picksTheInterpretingChannelToListenTo() {
        Account dan = someone("Dan"), eve = someone("Eve");
        // Dan interprets zh to en and Eve interprets en to zh.
        backend.centreHandler.translator(org.id, dan.id, true, "zh", "en");
        backend.centreHandler.translator(org.id, eve.id, true, "en", "zh");
        BmHandler.Meeting m = meeting("Expo call", bob.id, -10, 60, me.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 1);
        backend.bmHandler.sp(m, 1, "en\u21d2zh", 1);
        // Each slot is booked with its translator's id and no card.
        backend.bmHandler.book(m, 0, dan.id, null);
        backend.bmHandler.book(m, 1, eve.id, null);
        BusinessMeetingV2Activity room = enter("Expo call");
        device.click(R.id.ll_lng);
        View popup = Shadows.shadowOf(device.app).getLatestPopupWindow().getContentView();
        android.widget.TextView english = popup.findViewById(R.id.tv_trans_lng_1), mandarin = popup.findViewById(R.id.tv_trans_lng_2);
        // The popup labels each channel by its target language, in slot order.
        assertEquals("English", english.getText().toString());
        assertEquals("Mandarin", mandarin.getText().toString());
        mandarin.performClick();   // listen to Eve (into Mandarin), not Dan
        // currentLngPosition holds the chosen interpreter's id, not a list position.
        assertEquals(eve.id, room.currentLngPosition);
    }

    /** Ending past the booking's end: the settlement shows the minutes served over it. */
    @Test
    public void endingPastTheBookingShowsTheOverage() {
        UserHandler.Card gold = backend.userHandler.card("Gold card", org.id, me.id, org.id);
        BmHandler.Meeting m = meeting("Long talks", me.id, -70, 120, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        CallHandler.CallOrder o = backend.bmHandler.book(m, 0, 0, gold.slpuId);
        o.status = 3;   // Ivy took the booking, which ended 9.5 minutes ago
        o.spUserId = backend.callHandler.interpreter("Ivy", "en").id;
        // 570,000 ms is 9.5 minutes past the booking's end.
        o.deadline = System.currentTimeMillis() - 570_000;
        BusinessMeetingV2Activity room = enter("Long talks");
        device.click(R.id.iv_close);
        ((ViewGroup) Shadows.shadowOf(device.app).getLatestPopupWindow().getContentView().findViewById(R.id.rv)).getChildAt(1).performClick();
        device.run(300);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> o.status == 97 && device.dialog() != null && device.dialog().findViewById(R.id.tv_chao_dur) != null);
        assertTrue(device.dialog().findViewById(R.id.ll_chao_fa).isShown());
        // The overage is 9.5 minutes plus the time the test runs. The expected text shows it as 10
        // minutes.
        assertEquals(room.getString(R.string.x_min, "10"), ((android.widget.TextView) device.dialog().findViewById(R.id.tv_chao_dur)).getText().toString());
    }

    /** A meeting room, entered and left: nothing keeps the left room. */
    @Test
    public void aLeftRoomIsLetGo() {
        meeting("Quick sync", bob.id, -10, 60, me.id);
        WeakReference<BusinessMeetingV2Activity> left = enterAndLeave("Quick sync");
        // Repeats garbage collection on each pass of the wait until the weak reference clears.
        device.runUntil(() -> {
            System.gc();
            return left.get() == null;
        });
        assertNull(left.get());
    }

    private WeakReference<BusinessMeetingV2Activity> enterAndLeave(String title) {
        // The room lives only in this helper's frame. Once it returns, no strong reference from
        // the test remains.
        BusinessMeetingV2Activity room = enter(title);
        room.finish();
        device.run(0);
        ShadowDialog.reset();   // Robolectric's own record of the dialogs shown (closed ones too) is not the app's
        return new WeakReference<>(room);
    }
}
