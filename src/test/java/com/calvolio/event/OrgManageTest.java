/*
 * Tests the founder's view of an event's orgs by group in OrgManageActivity. The tests cover
 * removing an org from its group and judging org applications in EventOrgListActivity. openOrgs
 * puts Acme and Beta in the first group and files applications from Gamma and Delta in
 * e.applications, keyed by org id. Each group row nests its orgs in an inner list, rv_org. The
 * assertions read the result from the shared event through groupOf and applications.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.EventHandler;

/** The event's orgs by group (OrgManageActivity), removing one, auditing applicants. */
@RunWith(RobolectricTestRunner.class)
public class OrgManageTest extends EventTestBase {
    EventHandler.Event e;
    int acme, beta, gamma, delta;

    OrgManageActivity openOrgs() {
        e = backend.eventHandler.create(me.id, "Expo", 0);
        acme = backend.eventHandler.org("Acme").id;
        beta = backend.eventHandler.org("Beta").id;
        gamma = backend.eventHandler.org("Gamma").id;
        delta = backend.eventHandler.org("Delta").id;
        e.groups.get(0).orgIds.add(acme);
        e.groups.get(0).orgIds.add(beta);
        // Gamma and Delta have applied but are in no group until one is accepted.
        e.applications.put(gamma, "We bring interpreters");
        e.applications.put(delta, "Please");
        OrgManageActivity a = open(OrgManageActivity.class, OrgManageActivity.newIntent(RuntimeEnvironment.getApplication(), e.id, true));
        // A single row is expected because the event has only its first group.
        runUntil(() -> a.adapter.getData().size() == 1);
        layout(a.recyclerView);
        return a;
    }

    @Test
    public void founderRemovesAnOrg() {
        OrgManageActivity a = openOrgs();
        // The group header shows the title followed by its org count in parentheses.
        assertEquals("Default group(2)", text(a.recyclerView.getChildAt(0), R.id.tv_group));
        RecyclerView orgs = a.recyclerView.getChildAt(0).findViewById(R.id.rv_org);
        // Swiping Acme at position 0 asks for confirmation, naming the org in the message.
        swipeDelete(orgs, 0);
        assertEquals(a.getString(R.string.sure_del_org, "Acme"), text(confirmDialog(a).getView(), R.id.confirm_dialog_message));
        click(confirmDialog(a).getView().findViewById(R.id.confirm_dialog_ok));
        // The wait watches the inner list shrink. Afterwards Acme belongs to no group, so groupOf
        // returns null.
        runUntil(() -> a.adapter.getData().get(0).orgs.size() == 1);
        assertNull(e.groupOf(acme));
        assertEquals("Beta", a.adapter.getData().get(0).orgs.get(0).title);
    }

    @Test
    public void founderAcceptsOneApplicantAndRejectsAnother() {
        OrgManageActivity a = openOrgs();
        // iv_apply starts the applicant list with request code 300.
        click(a, R.id.iv_apply);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(300, started.requestCode);
        EventOrgListActivity audit = open(EventOrgListActivity.class, started.intent);
        runUntil(() -> audit.adapter.getData().size() == 2);
        layout(audit.recyclerView);
        // Row 0 is Gamma, and tv_accept admits it. Delta then becomes row 0.
        click(audit.recyclerView.getChildAt(0).findViewById(R.id.tv_accept));
        runUntil(() -> audit.adapter.getData().size() == 1);
        assertEquals(audit.getString(R.string.apply_accepted), toast());
        // An accepted org joins the event's first group.
        assertEquals(e.groups.get(0), e.groupOf(gamma));

        // Rejection goes through a swipe and a confirmation naming Delta.
        swipeDelete(audit.recyclerView, 0);
        assertEquals(audit.getString(R.string.sure_del_apply, "Delta"), text(confirmDialog(audit).getView(), R.id.confirm_dialog_message));
        click(confirmDialog(audit).getView().findViewById(R.id.confirm_dialog_ok));
        runUntil(() -> audit.adapter.getData().isEmpty());
        assertEquals(audit.getString(R.string.apply_rejected), toast());
        // A rejected org gets no group and its application is dropped, which leaves the map empty.
        // The empty layout then shows the empty_trans text.
        assertNull(e.groupOf(delta));
        assertTrue(e.applications.isEmpty());
        assertEquals(audit.getString(R.string.empty_trans), text(audit.emptyLayout, R.id.tv_empty));
    }
}
