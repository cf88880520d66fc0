/*
 * Tests adding, editing and deleting a conference's agendas by driving the meeting app through the
 * device helper, then checks both the screen texts and the MeetingHandler records. Adding an
 * agenda starts on the create-meeting screen and goes through the agenda form, the visitant picker
 * for the speaker, the language dialogs and the translator picker. Editing and swiping go through
 * managePage, which seeds two agendas and opens the conference's manage page.
 */
package com.calvolio.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calvolio.meeting.ui.meeting.AddAgendaActivity;
import com.calvolio.meeting.ui.meeting.ConferenceListActivity;
import com.calvolio.meeting.ui.meeting.CreateMeetingActivity;
import com.calvolio.meeting.ui.org.VisitantActivity;
import com.calvolio.meeting.ui.transCenter.TransManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Account;
import backend.MeetingHandler;

/** A conference's agendas: added, with speaker and languages, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class AgendaTest extends MeetingTestBase {

    @Test
    public void addsAnAgendaWithSpeakerLanguageAndTranslators() {
        Account lee = someone("Dr. Lee");
        meetings.visitant(orgId(), lee);
        Account tom = translator("Tom");
        fromMyTab(R.string.forum_summit);
        ((ConferenceListActivity) device.top()).createLayout.performClick();
        CreateMeetingActivity create = (CreateMeetingActivity) device.run(500);
        // The add-agenda button needs the meeting times first, so it shows a toast until start and
        // end are picked.
        device.click(R.id.tv_add_agenda);
        assertEquals(create.getString(R.string.pls_set_meeting_time), device.toast());
        pickTime(R.id.create_start_time, 1);
        pickTime(R.id.create_end_time, 3);
        device.click(R.id.tv_add_agenda);
        AddAgendaActivity add = (AddAgendaActivity) device.run(500);
        // Saving the agenda without a title is refused with pls_input_title.
        device.click(R.id.top_right_tv);
        assertEquals(add.getString(R.string.pls_input_title), device.toast());
        edit(R.id.tv_title, "Opening keynote");
        // The speaker: the org's visitants, one tapped
        device.click(R.id.tv_add);
        Activity visitants = device.run(500);
        assertEquals(screen(), VisitantActivity.class, visitants.getClass());
        tapRow(visitants.getWindow().getDecorView(), "Dr. Lee");
        // returned brings the agenda form back after the picker closes, so the chosen speaker's
        // name shows on the form.
        returned(add, visitants);
        assertEquals("Dr. Lee", add.speakerNameText.getText().toString());
        // Languages: a channel needs the speaker language first; both pick from the service languages
        device.click(R.id.btn_add_channel);
        assertEquals(add.getString(R.string.pls_select_speaker_lang_first), device.toast());
        device.click(R.id.tv_language);
        device.run(300);
        tapRow(device.dialog().getWindow().getDecorView(), "English");
        device.click(R.id.btn_add_channel);
        device.run(300);
        assertTrue(screen(), MeetingTestBase.find(device.dialog().getWindow().getDecorView(), "English") == null);
        tapRow(device.dialog().getWindow().getDecorView(), "Mandarin");
        pickTime(R.id.tv_start_time, 1);
        pickTime(R.id.tv_end_time, 2);
        // Row 0's add icon belongs to the new Mandarin channel; it opens the translator screen,
        // where Tom is chosen and saved.
        add.transAdapter.getViewByPosition(0, R.id.iv_add).performClick();
        Activity trans = device.run(500);
        assertEquals(screen(), TransManageActivity.class, trans.getClass());
        tapRow(trans.getWindow().getDecorView(), "Tom");
        device.click(R.id.top_right_tv);
        returned(add, trans);
        device.click(R.id.top_right_tv);
        device.runUntil(add::isFinishing);
        returned(create, add);
        assertTrue(screen(), texts().contains("Opening keynote"));
        // The backend holds only this conference; English is stored as en, the Mandarin channel as
        // zh holding Tom, and the emcee key leads to Lee's visitant record.
        MeetingHandler.Agenda a = meetings.conferences.values().iterator().next().agendas.get(0);
        assertEquals("Opening keynote", a.title);
        assertEquals("en", a.language);
        assertEquals(java.util.List.of(tom.id), a.channels.get("zh"));
        assertEquals(lee.id, meetings.visitants.get(a.emcee).userId);
    }

    /** A conference of mine with two agendas (speaker Dr. Lee in English, Tom into Mandarin), its manage page open. */
    private com.calvolio.meeting.ui.meeting.MeetingManageActivity managePage(MeetingHandler.Conference c) {
        MeetingHandler.Visitant lee = meetings.visitant(orgId(), someone("Dr. Lee"));
        Account tom = translator("Tom");
        // Map.of gives an immutable map, but each translator list inside it is a mutable
        // ArrayList.
        meetings.agenda(c, "Opening keynote", lee, "en", java.util.Map.of("zh", new java.util.ArrayList<>(java.util.List.of(tom.id))));
        meetings.agenda(c, "Panel", lee, "en", java.util.Map.of("zh", new java.util.ArrayList<>(java.util.List.of(tom.id))));
        fromMyTab(R.string.forum_summit);
        // The conference list row is found by the title passed to meetings.create.
        tapRow(device.top().findViewById(R.id.rv), "Climate forum");
        device.run(1000);
        device.click(R.id.img_setting);
        return (com.calvolio.meeting.ui.meeting.MeetingManageActivity) device.run(500);
    }

    @Test
    public void editsAnAgendaFromTheManagePage() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        com.calvolio.meeting.ui.meeting.MeetingManageActivity manage = managePage(c);
        // The schedule heading shows the agenda count, here 2.
        assertTrue(screen(), texts().contains(manage.getString(R.string.meeting_schedule) + "(2)"));
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.rv_agenda);
        list.getChildAt(0).findViewById(R.id.img_edit).performClick();
        AddAgendaActivity edit = (AddAgendaActivity) device.run(500);
        assertEquals("Dr. Lee", edit.speakerNameText.getText().toString());
        edit(R.id.tv_title, "Welcome keynote");
        device.click(R.id.top_right_tv);
        device.runUntil(edit::isFinishing);
        returned(manage, edit);
        assertTrue(screen(), texts().contains("Welcome keynote"));
        assertEquals("Welcome keynote", c.agendas.get(0).title);
        // Editing only the title leaves the agenda's zh channel in place.
        assertEquals("zh", c.agendas.get(0).channels.keySet().iterator().next());
    }

    @Test
    public void deletesAnAgendaBySwiping() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        com.calvolio.meeting.ui.meeting.MeetingManageActivity manage = managePage(c);
        // Swiping row 1 removes Panel, leaving only the opening keynote in both the backend and
        // the list.
        swipeDelete(manage.findViewById(R.id.rv_agenda), 1);
        device.run(500);
        assertEquals(1, c.agendas.size());
        assertEquals("Opening keynote", c.agendas.get(0).title);
        assertTrue(screen(), !texts().contains("Panel"));
    }
}
