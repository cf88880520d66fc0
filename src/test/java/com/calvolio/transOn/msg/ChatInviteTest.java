/*
 * Drives the chat screen with Bob through its invitation features. The tests cover inviting Bob to
 * my session or event, applying to join his org, and answering the cards that his server calls
 * push into the chat. They also cover granting a meeting order and opening the business-meeting
 * screen from the "more" panel. Most tests start with chatWithBob, which seeds Bob's profile and
 * opens the chat over the main screen. Outcomes are read from two places: the backend's handlers,
 * and bobGot, the messages that reached Bob on RongServer. Waits use device.runUntil, because
 * server replies and IM delivery arrive asynchronously.
 */
package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.org.ui.BMCreateV2Activity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.msg.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Account;
import backend.BmHandler;
import com.calvolio.rc.cloud.entity.MsgBMSpBean;
import backend.MsgHandler;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import start.Device;
import user.AppEnvironment;
import com.calvolio.meeting.ui.org.MemberInfoActivity;

/** The chat's invitation panel, cards and "more" panel. */
@RunWith(RobolectricTestRunner.class)
public class ChatInviteTest extends MsgTestBase {
    /**
     * Created lazily by chatWithBob; a test that assigns it first, as
     * asksToJoinTheContactsOrgAsTranslator does, keeps that same account in the chat.
     */
    Account bob;

    /** The chat with Bob, a translator of Mandarin ⇔ English, as his profile's "send message" opens it. */
    ChatActivity chatWithBob() {
        if (bob == null) bob = someone("Bob");
        // The language pair "zh⇔en" set here is what MemberInfoActivity later shows as
        // "Mandarin⇔English".
        backend.centreHandler.profile(bob.id, "zh", "1", "1", "1", "", "zh⇔en");
        openMain();
        // TARGET_ID is passed as a String, so the int id is concatenated onto "".
        device.start(new Intent(device.app, ChatActivity.class).putExtra("TARGET_ID", "" + bob.id).putExtra("TARGET_NAME", "Bob"));
        // Running 500 ms lets the chat load Bob's profile before the test taps anything.
        return (ChatActivity) device.run(500);
    }

    List<Message> bobGot() {
        return RongServer.messages(rc(bob), Conversation.ConversationType.PRIVATE, rc(me));
    }

    /** Taps row i of the list in the dialog in front. */
    void tapRow(int i) {
        // The session picker, the event picker and the language picker all reuse this list id, so
        // tapRow serves every one of them.
        RecyclerView list = device.dialog().findViewById(R.id.native_language_rv);
        // rows is called before getChildAt so that the list's row views exist when one is tapped.
        rows(list);
        list.getChildAt(i).performClick();
        device.run(300);
    }

    @Test
    public void invitesTheContactToMySession() {
        // A session of mine must exist, or the session picker has no row 0 to tap.
        backend.msgHandler.session(me.id, "Quarterly review", "zh");
        ChatActivity chat = chatWithBob();
        device.click(R.id.tv_session_invite);
        assertFalse(chat.sendButton.isEnabled());   // nothing picked yet
        // Picking the language before a session is refused with a toast and opens no dialog.
        device.click(R.id.tv_language_end); // no session chosen yet
        assertEquals(chat.getString(R.string.pls_select_session), Device.toast());

        device.click(R.id.tv_meeting_title);
        device.runUntil(() -> device.dialog() != null);
        // Row 0 of the first dialog is "Quarterly review", the only session created above.
        tapRow(0);
        device.click(R.id.tv_language_end);
        device.runUntil(() -> device.dialog() != null);
        // Row 0 of the language dialog is English, as the next assertion confirms.
        tapRow(0);
        assertEquals("English", chat.languageEndView.getText().toString());
        assertTrue(chat.sendButton.isEnabled());
        device.click(R.id.btn_send);
        // One invite sends Bob two messages: the custom WD:SessionTIRequest first, then a plain
        // text.
        device.runUntil(() -> bobGot().size() == 2);

        // reduce((a, b) -> b) keeps the last value in the map's iteration order; here that is the
        // invite just sent.
        MsgHandler.Invite inv = backend.msgHandler.invites.values().stream().reduce((a, b) -> b).get();
        assertEquals(bob.id, inv.to);
        assertEquals("English", inv.language);
        assertEquals("WD:SessionTIRequest", bobGot().get(0).getObjectName());
        assertEquals(chat.getString(R.string.hi_invite_you_to_join_my_team), ((TextMessage) bobGot().get(1).getContent()).getContent());
    }

    @Test
    public void invitesTheContactToMyEventAsTranslator() {
        ChatActivity chat = chatWithBob();
        device.click(R.id.tv_event_invite);
        device.click(R.id.tv_meeting_title); // no event of mine yet
        // The event list is fetched from the server when the title is tapped, so the toast arrives
        // only after the reply.
        device.runUntil(() -> chat.getString(R.string.no_event_msg).equals(Device.toast()));
        assertEquals(chat.getString(R.string.no_event_msg), Device.toast());

        backend.eventHandler.create(me.id, "Book fair", 3);
        // Now that the event exists, the same tap fetches again and opens the picker instead of
        // toasting.
        device.click(R.id.tv_meeting_title);
        device.runUntil(() -> device.dialog() != null);
        tapRow(0);
        assertEquals("Book fair", chat.meetingTitleView.getText().toString());
        device.click(R.id.btn_send);
        device.runUntil(() -> bobGot().size() == 2);

        assertEquals("WD:EventTIRequest", bobGot().get(0).getObjectName());
        TextMessage text = (TextMessage) bobGot().get(1).getContent();
        assertEquals(chat.getString(R.string.hi_invite_you_join_my_event_team), text.getContent());
        // The event's title travels in the text message's extra, which doubles as the failure
        // message.
        assertTrue(text.getExtra(), text.getExtra().contains("Book fair"));
    }

    @Test
    public void asksToJoinTheContactsOrgAsTranslator() {
        // The translator flag in the local user info is what offers the "apply" action in the
        // chat.
        AppEnvironment.getInstance().getUserInfo().translator = true;
        // Bob is created before chatWithBob, so the org is owned by the same account the chat
        // opens with.
        bob = someone("Bob");
        int org = backend.orgHandler.org("Bob's agency", bob.id).id;
        ChatActivity chat = chatWithBob();
        // The org id comes from Bob's profile, which loads asynchronously; tapping apply earlier
        // would find no org.
        device.runUntil(() -> chat.orgId == org); // Bob's profile, with his org

        device.click(R.id.tv_trans_apply);
        // The apply count is taken before the dialog is answered, so a cancel can be shown to add
        // nothing.
        int applies = backend.centreHandler.applies.size();
        device.click(R.id.confirm_dialog_cancel); // changed my mind: nothing is sent
        assertEquals(applies, backend.centreHandler.applies.size());
        device.click(R.id.tv_trans_apply);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> bobGot().size() == 2);

        assertEquals(chat.getString(R.string.trans_apply_has_been_sent), Device.toast());
        // The new apply sits at index applies, the list size before the send.
        assertEquals(org, backend.centreHandler.applies.get(applies).orgId);
        assertEquals("WD:OrgTJRequest", bobGot().get(0).getObjectName());
        // Alice is my account's nick; the text is prefixed with the sender's name in brackets.
        assertEquals("[Alice]" + chat.getString(R.string.apply_to_join_my_org), ((TextMessage) bobGot().get(1).getContent()).getContent());
    }

    @Test
    public void acceptsASessionInvitationCard() throws Exception {
        ChatActivity chat = chatWithBob();
        // The session is owned by Bob, so his invite makes me a candidate participator.
        int session = backend.msgHandler.session(bob.id, "Board meeting", "zh").id;
        // Posting as Bob to the invite endpoint is what delivers the invitation card into my chat.
        post(bob, "wr_trans_api/v1/trans/session/participator/invite/request",
                "userId=" + bob.id + "&sessionId=" + session + "&targetUserIds=" + me.id + "&language=English");
        device.runUntil(() -> chat.chatAdapter.getData().size() == 1);
        rows(chat.recyclerView);
        assertTrue(device.screen(), device.screen().contains("Board meeting"));

        chat.recyclerView.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        device.runUntil(() -> chat.getString(R.string.accepted_the_invitation).equals(Device.toast()));
        assertEquals(chat.getString(R.string.accepted_the_invitation), Device.toast());
        // Accepting leaves exactly one participator in Bob's session: me.
        assertEquals(List.of(me.id), backend.msgHandler.sessions.get(session).participators);
        assertEquals("WD:SessionTAResponse", bobGot().get(0).getObjectName());
        // a second tap: the server's own answer
        chat.recyclerView.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        // The second accept goes to the server again, and its error text is shown as the toast.
        device.runUntil(() -> "You have already accepted this invitation".equals(Device.toast()));
        assertEquals("You have already accepted this invitation", Device.toast());
    }

    @Test
    public void acceptsAnEventInvitationAndApprovesAnOrgJoinCard() throws Exception {
        ChatActivity chat = chatWithBob();
        int event = backend.eventHandler.create(bob.id, "Trade expo", 5).id;
        // Bob invites me to his event as its translator; the card arrives like the session one.
        post(bob, "wr_trans_api/v1/public/event/translator/invite/request", "userId=" + bob.id + "&eventId=" + event + "&translator=" + me.id);
        device.runUntil(() -> chat.chatAdapter.getData().size() == 1);
        // The failure message adds the screen, the IM connection status and my stored messages, to
        // show why the card did not appear.
        assertEquals(device.screen() + " IM: " + io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus()
                + " " + RongServer.messages(rc(me), Conversation.ConversationType.PRIVATE, rc(bob)), 1, chat.chatAdapter.getData().size());
        rows(chat.recyclerView);
        chat.recyclerView.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        device.runUntil(() -> bobGot().size() == 2);
        assertTrue(backend.eventHandler.events.get(event).members.contains(me.id));
        assertEquals("WD:EventTIAccept", bobGot().get(0).getObjectName());
        assertEquals(chat.getString(R.string.hi_i_have_accepted_the_invitation_to_the_event), ((TextMessage) bobGot().get(1).getContent()).getContent());

        // Bob, a translator, asks to join my org: the card's "accept" lets him in
        int org = backend.orgHandler.org("Alice's agency", me.id).id;
        // The join apply names me as its target, so its card lands in this chat.
        post(bob, "wr_trans_api/v1/org/translator/direct/join/apply", "userId=" + bob.id + "&orgId=" + org + "&targetOfApply=" + me.id);
        // The join card is the third entry, which is why index 2 is used below.
        device.runUntil(() -> chat.chatAdapter.getData().size() == 3);
        rows(chat.recyclerView);
        android.widget.TextView accept = chat.recyclerView.getChildAt(2).findViewById(R.id.tv_accept);
        accept.performClick();
        // Status 1 on the newest apply is the backend's record that my accept went through.
        device.runUntil(() -> backend.centreHandler.applies.get(backend.centreHandler.applies.size() - 1).status == 1);
        rows(chat.recyclerView);
        // Once the list is laid out again, the card's accept button shows the accepted label
        // instead.
        assertEquals(chat.getString(R.string.accepted), ((android.widget.TextView) chat.recyclerView.getChildAt(2).findViewById(R.id.tv_accept)).getText().toString());
    }

    @Test
    public void grantsTheMeetingsOrderOnItsCard() {
        bob = someone("Bob");
        BmHandler.Meeting m = backend.bmHandler.meeting("Sales kick-off", me.id, java.time.LocalDateTime.now().plusDays(1), 60);
        m.sp.put(0, new BmHandler.Sp());
        // The order number "BO"+id must match the card's orderId below for the grant to find the
        // order.
        m.sp.get(0).orderNo = "BO" + m.id;
        MsgBMSpBean card = new MsgBMSpBean(); // as the meeting's interpreter search opens the chat with Bob
        card.meetingId = m.id;
        card.meetingTitle = m.title;
        card.orderId = "BO" + m.id;
        card.targetId = "" + bob.id;
        card.targetName = "Bob";
        openMain();
        // The bean passed as TARGET_BMSP_BEAN is what puts the grant card first in the chat.
        device.start(new Intent(device.app, ChatActivity.class).putExtra("TARGET_ID", "" + bob.id)
                .putExtra("TARGET_NAME", "Bob").putExtra("TARGET_BMSP_BEAN", card));
        ChatActivity chat = (ChatActivity) device.run(500);
        rows(chat.recyclerView);
        chat.recyclerView.getChildAt(0).findViewById(R.id.tv_grant).performClick();
        // A grant sends Bob a single message, WD:RCTextOMAuthTrans.
        device.runUntil(() -> bobGot().size() == 1);

        assertEquals(2, m.member(bob.id).role);
        assertEquals("WD:RCTextOMAuthTrans", bobGot().get(0).getObjectName());
        // The card is refreshed in place: its content JSON gains "optTypeA":1, and only then does
        // it show the authorized label.
        device.runUntil(() -> chat.chatAdapter.getData().size() == 1 && chat.chatAdapter.getData().get(0).content.contains("\"optTypeA\":1"));
        rows(chat.recyclerView);
        assertTrue(device.screen(), device.screen().contains(chat.getString(R.string.authorization_ed)));
    }

    @Test
    public void createsABusinessMeetingFromTheChat() {
        ChatActivity chat = chatWithBob();
        device.click(R.id.iv_more);
        device.click(R.id.tv_bm); // not in an org yet
        assertTrue(device.screen(), device.screen().contains(chat.getString(R.string.pl_add_join_org)));
        device.click(R.id.confirm_dialog_cancel);

        // Giving the local user an org id is what lets the second tap open the business-meeting
        // creator instead of the join prompt.
        AppEnvironment.getInstance().getUserInfo().orgId = backend.orgHandler.org("Alice's agency", me.id).id;
        device.click(R.id.iv_more);
        device.click(R.id.tv_bm);
        device.runUntil(() -> device.top() instanceof BMCreateV2Activity);
        assertTrue(device.screen(), device.top() instanceof BMCreateV2Activity);
    }

    /** "View" on a translator's org-join card opens his page with the languages he translates. */
    @Test
    public void viewsTheTranslatorOfAnOrgJoinCard() throws Exception {
        ChatActivity chat = chatWithBob();
        int org = backend.orgHandler.org("Alice's agency", me.id).id;
        // Same join apply as above; here its card is the first and only entry.
        post(bob, "wr_trans_api/v1/org/translator/direct/join/apply", "userId=" + bob.id + "&orgId=" + org + "&targetOfApply=" + me.id);
        device.runUntil(() -> !chat.chatAdapter.getData().isEmpty());
        rows(chat.recyclerView);
        chat.recyclerView.getChildAt(0).findViewById(R.id.tv_view).performClick();
        // The wait also needs userInfo to be loaded, because the language text is filled only
        // after the profile arrives.
        MemberInfoActivity info = (MemberInfoActivity) device.runUntil(() -> device.top() instanceof MemberInfoActivity
                && ((MemberInfoActivity) device.top()).userInfo != null);
        assertEquals("Mandarin⇔English", info.langText.getText().toString());
    }
}
