/*
 * Tests of joining a conference founded by someone else. They cover joining by its code from the
 * home screen's "More" menu, applying where the founder audits, meeting a ticket sale, a wrong
 * code and entering a room without membership. They also cover filling the organiser's collection
 * form on entry and accepting a session invitation card from chat. Most tests build the conference
 * with `annsConference` and enter through `enterCode`, which returns the screen the join opened.
 * Results are checked on screen and in the conference's `members` and `applies` maps.
 */
package com.calvolio.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvolio.meeting.ui.meeting.MeetingIntroActivity;
import com.calvolio.meeting.ui.meeting.MeetingV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Account;
import backend.MeetingHandler;

/** Joining someone's conference by its code, entering it, the organiser's form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class JoinTest extends MeetingTestBase {

    /** Ann's conference, with one agenda in English → Mandarin. */
    private MeetingHandler.Conference annsConference(int audit) {
        // Ann is signed in and added to my org, so she can found the conference that this user
        // then joins.
        Account ann = someone("Ann");
        MeetingHandler.Conference c = meetings.create(ann.id, "Harbour summit", 1);
        // With audit 0 a join is immediate; with 1 it becomes an application the founder must
        // review.
        c.audit = audit;
        // The single agenda has Dr. Lee as speaker in "en" and translator Tom interpreting it into
        // "zh".
        meetings.agenda(c, "Keynote", meetings.visitant(orgId(), someone("Dr. Lee")), "en",
                java.util.Map.of("zh", new java.util.ArrayList<>(java.util.List.of(translator("Tom").id))));
        return c;
    }

    @Test
    public void joinsAConferenceByItsCode() {
        MeetingHandler.Conference c = annsConference(0);
        // The code leads to the conference's intro page.
        Activity intro = enterCode(c.code);
        assertEquals(screen(), MeetingIntroActivity.class, intro.getClass());
        assertTrue(screen(), texts().contains("Harbour summit"));
        // The agenda's "zh" target is shown as "Mandarin", and that row is the language tapped
        // next.
        assertTrue(screen(), texts().contains("Mandarin"));
        tapRow(((MeetingIntroActivity) intro).recyclerView, "Mandarin");
        device.click(R.id.meeting_apply);
        assertEquals(screen(), MeetingV2Activity.class, device.run(1000).getClass());
        // Joining stores the chosen language code as my membership value.
        assertEquals("zh", c.members.get(me.id));
    }

    @Test
    public void applicationWaitsForTheFoundersReview() {
        MeetingHandler.Conference c = annsConference(1);
        MeetingIntroActivity intro = (MeetingIntroActivity) enterCode(c.code);
        // An audited conference shows the note field for the application.
        assertEquals(android.view.View.VISIBLE, intro.edtAudit.getVisibility());
        device.type(R.id.edt_audit, "I cover the climate beat");
        device.click(R.id.meeting_apply);
        device.runUntil(intro::isFinishing);
        assertEquals(intro.getString(R.string.wait_audit), device.toast());
        // The note is stored under "applyMark", and no membership exists until the founder
        // decides.
        assertEquals("I cover the climate beat", c.applies.get(me.id).get("applyMark").getAsString());
        assertTrue(!c.members.containsKey(me.id));
    }

    @Test
    public void buysATicketWhereTheConferenceSellsThem() {
        MeetingHandler.Conference c = annsConference(0);
        // Once the conference sells a ticket, its intro's apply button turns into a buy button.
        meetings.ticket(c, "Day pass", "99.00", 100);
        MeetingIntroActivity intro = (MeetingIntroActivity) enterCode(c.code);
        assertEquals(intro.getString(R.string.tickte_buy), intro.applyText.getText().toString());
        device.click(R.id.meeting_apply);
        // WeChat (the mini program that sells the ticket) is not on this device: the app explains how to buy
        assertEquals(screen(), com.calvolio.meeting.ui.ticket.TicketBuyDescActivity.class, device.run(300).getClass());
        // Tapping buy does not make this user a member.
        assertTrue(!c.members.containsKey(me.id));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        annsConference(0);
        // No conference has this code, so the toast is the backend's message itself.
        enterCode("9999999d");
        device.run(500);
        assertEquals("The conference does not exist", device.toast());
    }

    @Test
    public void aStrangerIsTurnedAwayFromTheRoom() {
        MeetingHandler.Conference c = annsConference(0);
        // The room is opened directly without joining; it checks membership and finishes.
        device.start(MeetingV2Activity.createIntent(device.app, c.id));
        MeetingV2Activity room = (MeetingV2Activity) device.top();
        device.runUntil(room::isFinishing);
        assertEquals(room.getString(R.string.no_permission), device.toast());
    }

    @Test
    public void fillsTheOrganisersFormOnEntry() {
        MeetingHandler.Conference c = annsConference(0);
        // Information collection is turned on with two tags, and this user is already a member, so
        // opening the conference shows the organiser's form.
        c.informationCollection = 1;
        c.optTags.add("1");
        c.optTags.add("3");
        c.members.put(me.id, "en");
        fromMyTab(R.string.forum_summit);
        tapRow(device.top().findViewById(R.id.rv), "Harbour summit");
        device.run(1000);
        android.app.Dialog form = device.dialog();
        // The form is a dialog, so its texts come from `Device2.texts`, not from the activity's
        // window.
        assertTrue(screen(), form != null && Device2.texts(form).contains("Company"));
        androidx.recyclerview.widget.RecyclerView rows = form.findViewById(R.id.rv);
        ((android.widget.EditText) rows.getChildAt(0).findViewById(R.id.edit)).setText("Me Myself");
        // After the first field is filled, its tip is hidden, but confirm stays disabled while the
        // second field is empty.
        assertTrue(!rows.getChildAt(0).findViewById(R.id.tv_rv_tips).isShown());
        assertTrue(!form.findViewById(R.id.tv_confirm).isEnabled());
        ((android.widget.EditText) rows.getChildAt(1).findViewById(R.id.edit)).setText("Calvolio");
        form.findViewById(R.id.tv_confirm).performClick();
        device.run(500);
        // Confirming stores the typed values for this user and closes the dialog.
        assertTrue(c.collected.get(me.id).contains("Calvolio"));
        assertTrue(screen(), device.dialog() == null);
    }

    @Test
    public void acceptsAnInvitationCardsConference() throws Exception {
        // Bob signs in and founds a session; its id is also the key of the conference in
        // `meetings.conferences`.
        String token = backend.eventHandler.signIn("Bob");
        int si = backend.msgHandler.session(backend.eventHandler.accountOfToken(token).id, "Board meeting", "zh").id;
        // The invitation is posted over HTTP with Bob's token in the "A-Token-Header" header and a
        // form body naming this user and "English".
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(backend.url()
                + "wr_trans_api/v1/trans/session/participator/invite/request").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("A-Token-Header", token);
        post.getOutputStream().write(("sessionId=" + si + "&targetUserIds=" + me.id + "&language=English").getBytes());
        // Reading the response waits for the request to complete before the card is looked up.
        post.getInputStream().readAllBytes();
        // The card is the first message in this user's private conversation with Bob, where both
        // user ids carry a "T" prefix.
        io.rong.imlib.model.Message card = io.rong.imlib.RongServer.messages("T" + me.id,
                io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "T" + backend.eventHandler.accountOfToken(token).id).get(0);
        // The card's content is JSON, parsed into the bean that the chat adapter's navigation
        // takes.
        com.calvolio.rc.cloud.entity.MsgNotifyBean bean = new com.google.gson.Gson().fromJson(
                ((com.calvolio.rc.cloud.messages.WDSessionTransInviteRequest) card.getContent()).getContent(), com.calvolio.rc.cloud.entity.MsgNotifyBean.class);
        for (int i = 0; i < 2; i++) app.chat.ChatMessageAdapter.navigateMeetingIntro(bean, null); // the card's "view", tapped twice
        device.runUntil(() -> device.top() != null && texts().contains("Board meeting"));
        device.top().findViewById(R.id.tv_agree).performClick();
        assertEquals(screen(), MeetingV2Activity.class, device.runUntil(() -> device.top() instanceof MeetingV2Activity).getClass());
        // Agreeing stores "English" as the language code "en".
        assertEquals("en", meetings.conferences.get(si).members.get(me.id));
        device.back(); // leave the room: the second intro the card opened is under it
        device.click(device.top().getString(R.string.quit_session));
        assertEquals(screen(), MeetingIntroActivity.class, device.runUntil(() -> device.top() instanceof MeetingIntroActivity).getClass());
        // Agreeing again on the second intro page is refused with a toast.
        device.top().findViewById(R.id.tv_agree).performClick();
        device.runUntil(() -> "You have already accepted this invitation".equals(device.toast()));
        assertEquals("You have already accepted this invitation", device.toast());
    }

    /** Texts of a dialog. */
    static final class Device2 {
        /**
         * Collects the texts shown in a dialog by walking its window's view tree.
         */
        static java.util.List<String> texts(android.app.Dialog d) {
            return start.Device.texts(d.getWindow().getDecorView(), new java.util.ArrayList<>());
        }
    }
}
