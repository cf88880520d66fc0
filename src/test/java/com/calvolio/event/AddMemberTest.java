/*
 * Robolectric tests of adding org members to a public event. They drive EventMemActivity and
 * AddMemberActivity against the in-memory EventHandler backend from EventTestBase. The first test
 * follows the whole flow, from the member list to the picker, the save and the result handed back.
 * The second checks that a pull-to-refresh clears the selection. detailAsFounder builds the
 * EventDetail that the member screen is opened with.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Account;
import backend.EventHandler;

/** The manager adds members of the event's orgs (EventMemActivity → AddMemberActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddMemberTest extends EventTestBase {

    @Test
    public void addsTwoOrgMembers() {
        EventHandler.Event e = backend.eventHandler.create(me.id, "Expo", 0);
        Account bob = someone("Bob"), carol = someone("Carol"), dan = someone("Dan");
        // The org holding Bob, Carol and Dan is linked to the event's first group, so these three
        // are the candidates the picker should list.
        e.groups.get(0).orgIds.add(backend.eventHandler.org("Acme", bob.id, carol.id, dan.id).id);
        EventMemActivity mem = open(EventMemActivity.class, EventMemActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), detailAsFounder(e)));
        // The member list starts with one row, before anyone is added.
        runUntil(() -> mem.adapter.getData().size() == 1);
        click(mem.getRightIcon());
        // The intent that was started for a result is kept, so the same intent can open the picker
        // and later carry its result back.
        ShadowActivity.IntentForResult started = shadowOf(mem).getNextStartedActivityForResult();
        AddMemberActivity add = open(AddMemberActivity.class, started.intent);
        runUntil(() -> add.adapter.getData().size() == 3);
        // Laying out the RecyclerView first makes getChildAt return bound rows that can be
        // clicked.
        layout(add.recyclerView);
        assertFalse(add.sureText.isEnabled());
        click(add.recyclerView.getChildAt(0));
        // Rows 0 and 2 are picked, which the assertions below show are Bob and Dan, leaving Carol
        // out.
        click(add.recyclerView.getChildAt(2));
        assertTrue(add.sureText.isEnabled());
        click(add.sureText);
        runUntil(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), toast());
        assertTrue(e.members.contains(bob.id) && e.members.contains(dan.id) && !e.members.contains(carol.id));

        // The picker's result code is handed back to the member screen with no data, and the
        // screen then reloads to three rows.
        shadowOf(mem).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        runUntil(() -> mem.adapter.getData().size() == 3);
    }

    @Test
    public void refreshDropsTheSelection() {
        EventHandler.Event e = backend.eventHandler.create(me.id, "Expo", 0);
        Account bob = someone("Bob"), carol = someone("Carol");
        e.groups.get(0).orgIds.add(backend.eventHandler.org("Acme", bob.id, carol.id).id);
        AddMemberActivity add = open(AddMemberActivity.class, AddMemberActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), e.id));
        runUntil(() -> add.adapter.getData().size() == 2);
        layout(add.recyclerView);
        click(add.recyclerView.getChildAt(0));
        assertTrue(add.sureText.isEnabled());
        // The first row object is kept, so the wait below can detect that the refresh replaced the
        // data.
        Object before = add.adapter.getData().get(0);
        add.onRefresh(); // pull to refresh: the rows come back unselected
        runUntil(() -> add.adapter.getData().get(0) != before);
        assertFalse(add.sureText.isEnabled());
    }

    /** The event as its founder's app holds it (role MA), as the center passes it on. */
    static com.calvolio.corelib.entity.event.EventDetail detailAsFounder(EventHandler.Event e) {
        com.calvolio.corelib.entity.event.EventDetail d = new com.calvolio.corelib.entity.event.EventDetail();
        d.eventId = e.id;
        d.title = e.title;
        d.observer = new com.calvolio.corelib.entity.event.PEObserver();
        d.observer.founder = true;
        d.observer.participator = true;
        d.observer.participatorRole = d.observer.new ParticipatorRoleInfo();
        // The role key "MA" and the founder and participator flags are what let the member screen
        // treat the user as the event's founder.
        d.observer.participatorRole.defaultKey = "MA";
        return d;
    }
}
