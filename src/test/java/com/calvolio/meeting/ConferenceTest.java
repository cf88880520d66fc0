/*
 * Robolectric tests that drive the conference list and the create and edit form against the
 * backend's in-memory meeting handler, using the helpers of MeetingTestBase. Each test seeds
 * `meetings` with conferences or sponsors and reaches the form through the "Me" tab's conference
 * row. It fills the form through the editor, time picker, sponsor and ticket screens, then checks
 * both the texts on screen and the records the backend stored. Screens that return a result get it
 * back only through `returned`, which the tests call after the child screen has saved or finished.
 */
package com.calvolio.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvolio.meeting.ui.meeting.ConferenceListActivity;
import com.calvolio.meeting.ui.meeting.CreateMeetingActivity;
import com.calvolio.meeting.ui.org.SponsorsActivity;
import com.calvolio.meeting.ui.ticket.TicketCreatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.MeetingHandler;

/** The conference list and the create / edit form: type, tags, sponsors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1800dp")
public class ConferenceTest extends MeetingTestBase {

    @Test
    public void listsMyConferences() {
        // Two conferences are founded by the logged-in user, so both should appear in that user's
        // list.
        meetings.create(me.id, "Climate forum", 3);
        meetings.create(me.id, "AI summit", 5);
        // `fromMyTab` returns whatever screen the "forum_summit" row opened, so the class check
        // proves the row leads to the list.
        assertEquals(screen(), ConferenceListActivity.class, fromMyTab(R.string.forum_summit).getClass());
        // This gives the list's load time to finish before its texts are read.
        device.run(1000);
        assertTrue(screen(), texts().contains("Climate forum"));
        assertTrue(screen(), texts().contains("AI summit"));
    }

    /** The conference list's create entry, then the create form (its checks first). */
    private CreateMeetingActivity createForm() {
        // The list must be on top here, because the next line casts the top screen to reach its
        // create entry.
        fromMyTab(R.string.forum_summit);
        ((ConferenceListActivity) device.top()).createLayout.performClick();
        // `run` returns the screen on top after the delay, which should be the form the create
        // entry opened.
        Activity a = device.run(500);
        assertEquals(screen(), CreateMeetingActivity.class, a.getClass());
        return (CreateMeetingActivity) a;
    }

    /** Picks these sponsors (rows by name) on the sponsor screen the form opens, and saves. */
    private void pickSponsors(CreateMeetingActivity a, String... names) {
        // The form's add-sponsor field opens the sponsor screen, which lists the org's sponsors by
        // name.
        device.click(R.id.tv_add_sponsor);
        Activity sponsors = device.run(500);
        assertEquals(screen(), SponsorsActivity.class, sponsors.getClass());
        // Each name is tapped as a row on the sponsor screen's whole window, so an unknown name
        // throws from `tapRow`.
        for (String n : names) tapRow(sponsors.getWindow().getDecorView(), n);
        device.click(R.id.tv_save);
        // The sponsor screen's result reaches the form only when handed back here.
        returned(a, sponsors);
    }

    @Test
    public void createsAConference() throws Exception {
        // These sponsors belong to the first org, the one the form's sponsor screen lists.
        meetings.sponsor(orgId(), "Acme Ltd");
        meetings.sponsor(orgId(), "Globex");
        CreateMeetingActivity a = createForm();
        // Submitting the empty form shows the title toast first.
        device.click(R.id.create_submit);
        assertEquals(a.getString(R.string.pls_input_title), device.toast());
        edit(R.id.create_title, "Climate forum");
        edit(R.id.tv_address, "Hall 2");
        // The start is tomorrow and the end the day after, at the same time of day, so the
        // assertion below expects 86,400,000 ms between them, within one minute.
        pickTime(R.id.create_start_time, 1);
        pickTime(R.id.create_end_time, 2);
        // The cover picker takes the image written to Pictures, so the file must exist before
        // `create_cover_add` is tapped.
        photoInGallery();
        device.click(R.id.create_cover_add);
        // With title, address, times and cover set but no sponsor, the sponsor check is the one
        // that fails.
        device.click(R.id.create_submit);
        assertEquals(a.getString(R.string.pl_select_sponsor), device.toast());
        pickSponsors(a, "Acme Ltd", "Globex");
        assertTrue(screen(), texts().contains("Globex"));
        device.click(R.id.create_submit);
        // The form finishes only after the create request succeeds.
        device.runUntil(a::isFinishing);
        // `logIn` clears `conferences` before each test, so the first value is the conference just
        // created.
        MeetingHandler.Conference c = meetings.conferences.values().iterator().next();
        assertEquals(screen(), 1, c.status);
        assertEquals("Climate forum", c.title);
        assertEquals("Hall 2", c.location);
        assertEquals(2, c.sponsors.size());
        assertEquals(86_400_000L, c.end - c.start, 60_000L);
        // The stored cover is a URL whose last path segment must be the name of a file the backend
        // received.
        assertTrue(c.cover, backend.files().containsKey(c.cover.substring(c.cover.lastIndexOf('/') + 1)));
    }

    /** Back on the list after creating a conference from its create entry, the list shows it. */
    @Test
    public void theListShowsAConferenceJustCreated() throws Exception {
        meetings.sponsor(orgId(), "Acme Ltd");
        CreateMeetingActivity a = createForm();
        // The list sits one below the form on the activity stack, and is kept so the form's result
        // can be handed to it later.
        ConferenceListActivity list = (ConferenceListActivity) device.stack().get(device.stack().size() - 2);
        edit(R.id.create_title, "Climate forum");
        pickTime(R.id.create_start_time, 1);
        pickTime(R.id.create_end_time, 2);
        photoInGallery();
        device.click(R.id.create_cover_add);
        pickSponsors(a, "Acme Ltd");
        device.click(R.id.create_submit);
        device.runUntil(a::isFinishing);
        // The list refreshes only after the form's result is handed back, so the test waits for
        // its adapter to hold exactly one item.
        returned(list, a);
        device.runUntil(() -> list.conferenceAdapter.getData().size() == 1);
        assertEquals(screen(), 1, list.conferenceAdapter.getData().size());
        assertEquals("Climate forum", list.conferenceAdapter.getData().get(0).title);
    }

    /** The session screen's "My session" row opens my conference list. */
    @Test
    public void mySessionOpensMyConferences() {
        meetings.create(me.id, "Climate forum", 3);
        // The home screen is started first so the route below opens on top of it.
        device.start(com.calvolio.transOn.ui.main.MainActivity.newIntent(device.app, null));
        device.run(1000);
        // The session screen is reached through its ARouter path rather than through a tap.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/meeting/session").navigation();
        device.run(800);
        // The "my_session" row sits in the session screen's RecyclerView `session_rv`.
        tapRow(device.top().findViewById(R.id.session_rv), device.app.getString(R.string.my_session));
        assertEquals(screen(), ConferenceListActivity.class, device.run(1000).getClass());
        assertTrue(screen(), texts().contains("Climate forum"));
    }

    @Test
    public void picksAType() {
        CreateMeetingActivity a = createForm();
        device.click(R.id.tv_type);
        device.run(500);
        // The type choices appear in a dialog, so the row is found on the dialog's window.
        tapRow(device.dialog().getWindow().getDecorView(), "Summit");
        assertEquals("Summit", a.typeView.getText().toString());
        // Picking "Summit" must set both the shown text and the category id "2".
        assertEquals("2", a.category.id);
    }

    @Test
    public void addsACustomCollectionTag() {
        CreateMeetingActivity a = createForm();
        // Turning on the collect switch shows the collection tag list, whose "custom" row opens an
        // editor for a new tag.
        device.click(R.id.sb_collect);
        tapRow(a.collectTagList, a.getString(R.string.custom));
        device.type(R.id.et_edit, "Diet");
        device.click(R.id.tv_save);
        device.run(500);
        assertTrue(screen(), texts().contains("Diet"));
        // The five preset tags are selected first, so "Diet" would be the sixth, and the form
        // refuses it with the five-item toast.
        for (String t : new String[]{"Name", "Mobile", "Company", "Position", "Email"}) tapRow(a.collectTagList, t);
        tapRow(a.collectTagList, "Diet");
        assertEquals(a.getString(R.string.max_select_x_collect_info, "5"), device.toast());
    }

    @Test
    public void addsAndDeletesSponsors() throws Exception {
        meetings.sponsor(orgId(), "Acme Ltd");
        CreateMeetingActivity a = createForm();
        device.click(R.id.tv_add_sponsor);
        // The sponsor screen is kept so its list can be swiped and its result handed back to the
        // form.
        SponsorsActivity list = (SponsorsActivity) device.run(500);
        device.click(R.id.top_right_iv);
        Activity add = device.run(100);
        device.click(R.id.tv_save);
        // Save stays disabled while the new sponsor has no name and no image.
        assertEquals(screen(), false, add.findViewById(R.id.tv_save).isEnabled());
        edit(R.id.ll_name, "Globex");
        photoInGallery();
        device.click(R.id.tv_add);
        device.click(R.id.tv_save);
        device.runUntil(add::isFinishing);
        assertTrue(screen(), add.isFinishing());
        returned(list, add);
        assertTrue(screen(), texts().contains("Globex"));
        // The new sponsor is looked up by title among the stored sponsors; its avatar's last URL
        // segment must be an uploaded file.
        MeetingHandler.Sponsor globex = meetings.sponsors.values().stream().filter(s -> s.title.equals("Globex")).findFirst().get();
        assertTrue(backend.files().containsKey(globex.avatar.substring(globex.avatar.lastIndexOf('/') + 1)));
        // Row 1 is deleted; the count falls from two to one while "Globex" can still be tapped
        // below, so row 1 held "Acme Ltd".
        swipeDelete(list.recyclerView, 1);
        device.run(500);
        assertEquals(1, meetings.sponsors.size());
        tapRow(list.recyclerView, "Globex");
        device.click(R.id.tv_save);
        returned(a, list);
        // Only the tapped sponsor comes back to the form.
        assertEquals(1, a.sponsors.size());
        assertEquals("Globex", a.sponsors.get(0).title);
    }

    /** The edit form of this conference, from its manage page. */
    private CreateMeetingActivity editForm(MeetingHandler.Conference c) {
        // Giving the conference a sponsor before the form opens lets the edit pass the sponsor
        // check without visiting the sponsor screen.
        c.sponsors.add(meetings.sponsor(orgId(), "Acme Ltd").id);
        fromMyTab(R.string.forum_summit);
        tapRow(device.top().findViewById(R.id.rv), c.title);
        device.run(1000);
        // The conference's settings icon opens its manage page, whose info row opens the same form
        // in edit mode.
        device.click(R.id.img_setting);
        device.run(500);
        device.click(R.id.rl_info);
        return (CreateMeetingActivity) device.run(500);
    }

    @Test
    public void editsAConferenceFromItsManagePage() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        CreateMeetingActivity a = editForm(c);
        assertEquals("Climate forum", a.meetingTitleView.getText().toString());
        edit(R.id.create_title, "Climate forum 2027");
        device.click(R.id.create_submit);
        // Submitting an edit asks for confirmation, and the "save" button in that prompt sends the
        // change.
        device.click(a.getString(R.string.save));
        device.runUntil(a::isFinishing);
        assertEquals(a.getString(R.string.modify_succeed), device.toast());
        assertEquals("Climate forum 2027", c.title);
        // The sponsor set up by `editForm` is kept by the edit.
        assertEquals(1, c.sponsors.size());
    }

    /** Tickets: a paid ticket priced in whole yuan (no decimal point) can be saved. */
    @Test
    public void aPaidTicketAtAWholePriceCanBeSaved() {
        CreateMeetingActivity a = createForm();
        // Turning on the ticket switch shows the ticket header, which opens the ticket screen.
        device.click(R.id.sb_ticket);
        a.ticketHeaderView.performClick();
        TicketCreatActivity t = (TicketCreatActivity) device.run(500);
        device.type(R.id.edit_title, "Standard");
        device.click(R.id.tv_type);
        tapRow(device.dialog().getWindow().getDecorView(), a.getString(R.string.ticket_online));
        device.click(R.id.tv_money);
        tapRow(device.dialog().getWindow().getDecorView(), a.getString(R.string.ticket_money));
        // A paid ticket without a price cannot be saved; the whole price "100" is enough to enable
        // save.
        assertFalse(screen(), t.saveButton.isEnabled());
        device.type(R.id.edit_money, "100");
        assertTrue(screen(), t.saveButton.isEnabled());
    }

    /** Tickets: tickets on wants one; one made and then edited on the ticket screen shows in the form's list. */
    @Test
    public void addsAndEditsATicket() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        CreateMeetingActivity a = editForm(c);
        device.click(R.id.sb_ticket);
        // With tickets switched on and none made yet, saving the form is refused with the
        // one-ticket toast.
        device.click(R.id.create_submit);
        device.click(a.getString(R.string.save));
        assertEquals(a.getString(R.string.pl_one_ticket), device.toast());
        a.ticketHeaderView.performClick();
        TicketCreatActivity t = (TicketCreatActivity) device.run(500);
        device.type(R.id.edit_title, "Early bird");
        device.click(R.id.tv_type);
        tapRow(device.dialog().getWindow().getDecorView(), a.getString(R.string.ticket_offline));
        device.click(R.id.tv_money);
        tapRow(device.dialog().getWindow().getDecorView(), a.getString(R.string.ticket_free));
        // A free offline ticket still needs a count; typing "50" lets it save.
        assertFalse(screen(), t.saveButton.isEnabled());
        device.type(R.id.edit_num, "50");
        device.click(R.id.tv_save);
        device.runUntil(t::isFinishing);
        // The ticket screen's result is handed back so the form's ticket list shows the new
        // ticket.
        returned(a, t);
        assertTrue(screen(), texts().contains("Early bird"));
        // Tapping the ticket's row reopens the ticket screen on that same ticket, and saving
        // replaces its name instead of adding a second ticket.
        tapRow(a.ticketList, "Early bird");
        TicketCreatActivity edit = (TicketCreatActivity) device.run(500);
        device.type(R.id.edit_title, "Early bird VIP");
        device.click(R.id.tv_save);
        device.runUntil(edit::isFinishing);
        returned(a, edit);
        assertTrue(screen(), texts().contains("Early bird VIP"));
        assertEquals(1, a.tickets.size());
        // The backend already holds the ticket, with its edited name and amount, before the form
        // is saved.
        assertEquals("Early bird VIP", meetings.tickets.values().iterator().next().get("name").getAsString());
        assertEquals(50, meetings.tickets.values().iterator().next().get("amount").getAsInt());
        device.click(R.id.create_submit); // saving the form ties the ticket to the conference
        device.click(a.getString(R.string.save));
        device.runUntil(a::isFinishing);
        assertEquals(c.id, meetings.tickets.values().iterator().next().get("conferenceId").getAsInt());
    }
}
