/*
 * Drives the founder's org-group screens through Robolectric and checks their effect on the event
 * object that backend.eventHandler created. openOrgs builds an event "Expo" whose first group
 * holds the orgs Acme and Beta, appends any extra groups, opens OrgManageActivity and waits for
 * one row per group. Each test then takes the intent OrgManageActivity started for a result and
 * opens that screen itself: GroupManageActivity or EventOrgActivity. It then reads the outcome
 * back from the shared field e through titles() and groupOf.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import backend.EventHandler;

/** The founder's org groups (GroupManageActivity, EventOrgActivity from OrgManageActivity). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends EventTestBase {
    /**
     * Assigned by openOrgs. The assertions read it after the screens act, so their edits are
     * expected to reach this same object.
     */
    EventHandler.Event e;
    /**
     * Org ids made by openOrgs. Both start in the event's first group.
     */
    int acme, beta;

    /**
     * Extra groups go after the first one, so the wait expects 1 + more.length rows:
     * openOrgs(vip), for example, waits for 2.
     */
    OrgManageActivity openOrgs(EventHandler.Group... more) {
        e = backend.eventHandler.create(me.id, "Expo", 0);
        acme = backend.eventHandler.org("Acme").id;
        beta = backend.eventHandler.org("Beta").id;
        e.groups.get(0).orgIds.add(acme);
        e.groups.get(0).orgIds.add(beta);
        e.groups.addAll(List.of(more));
        OrgManageActivity a = open(OrgManageActivity.class, OrgManageActivity.newIntent(RuntimeEnvironment.getApplication(), e.id, true));
        // The group list fills asynchronously, so the test must wait for it before reading rows.
        runUntil(() -> a.adapter.getData().size() == 1 + more.length);
        return a;
    }

    @Test
    public void addsDeletesAndReordersGroups() {
        OrgManageActivity orgs = openOrgs();
        // iv_manage only records a started-for-result intent. The test opens GroupManageActivity
        // from that intent itself.
        click(orgs, R.id.iv_manage);
        ShadowActivity.IntentForResult started = shadowOf(orgs).getNextStartedActivityForResult();
        GroupManageActivity a = open(GroupManageActivity.class, started.intent);
        // The event already has its default group, yet the list is empty. Rows cover only the
        // added groups, so row i stands for e.groups.get(i + 1).
        assertEquals(0, a.adapter.getData().size());
        for (String name : new String[]{"Press", "Guests", "Staff"}) {
            clickOnAddGroup(a);
            com.calvolio.event.dialog.AddGroupDialog d = (com.calvolio.event.dialog.AddGroupDialog) a.getSupportFragmentManager().findFragmentByTag("AddGroupDialog");
            ((EditText) d.getView().findViewById(R.id.et_edit)).setText("ab");
            // A two-character name leaves Save disabled. The real name is then typed padded with
            // spaces.
            assertFalse(d.getView().findViewById(R.id.tv_save).isEnabled());
            ((EditText) d.getView().findViewById(R.id.et_edit)).setText(" " + name + " ");
            // The size is captured before saving so the wait below can tell when the new row has
            // arrived.
            int n = a.adapter.getData().size();
            click(d.getView().findViewById(R.id.tv_save));
            runUntil(() -> a.adapter.getData().size() == n + 1);
        }
        // The names come back without their padding spaces, so the dialog trims the name before
        // saving.
        assertEquals(List.of("Default group", "Press", "Guests", "Staff"), titles());

        layout(a.recyclerView);
        // With the rows Press, Guests and Staff, row 1 is "Guests", the one deleted here.
        click(a.recyclerView.getChildAt(1).findViewById(R.id.iv_del));
        runUntil(() -> a.adapter.getData().size() == 2);
        assertEquals(List.of("Default group", "Press", "Staff"), titles());

        // drag "Staff" above "Press"
        layout(a.recyclerView);
        // After the delete, row 0 is Press and row 1 is Staff. The calls follow ItemTouchHelper's
        // sequence of select, onMove, onMoved and clearView to end the drag, moving adapter
        // position 1 to 0.
        DragAndSwipeCallback drag = a.adapter.getDraggableModule().getItemTouchHelperCallback();
        RecyclerView.ViewHolder staff = a.recyclerView.getChildViewHolder(a.recyclerView.getChildAt(1));
        drag.onSelectedChanged(staff, ItemTouchHelper.ACTION_STATE_DRAG);
        RecyclerView.ViewHolder press = a.recyclerView.getChildViewHolder(a.recyclerView.getChildAt(0));
        assertTrue(drag.onMove(a.recyclerView, staff, press));
        drag.onMoved(a.recyclerView, staff, 1, press, 0, 0, 0);
        drag.clearView(a.recyclerView, staff);
        // Staff becomes index 1 in e.groups because the default group stays at index 0.
        runUntil(() -> titles().get(1).equals("Staff"));
        assertEquals(List.of("Default group", "Staff", "Press"), titles());

        // The right-hand title text confirms the screen and sets RESULT_OK.
        click(a.getRightTextView());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void movesOrgsIntoAGroup() {
        // An extra group so that OrgManageActivity shows a second row, the target of the move.
        EventHandler.Group vip = new EventHandler.Group(999, "VIP", false);
        OrgManageActivity o = openOrgs(vip);
        layout(o.recyclerView);
        // Row 0 is the first group and row 1 is VIP. Its iv_add starts EventOrgActivity with
        // request code 200.
        click(o.recyclerView.getChildAt(1).findViewById(R.id.iv_add));
        ShadowActivity.IntentForResult started = shadowOf(o).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        EventOrgActivity a = open(EventOrgActivity.class, started.intent);
        // Both of the event's orgs are offered for picking.
        assertEquals(2, a.adapter.getData().size());
        layout(a.recyclerView);
        // Tapping row 1 picks Beta. After the save Beta belongs to VIP while Acme stays in the
        // first group.
        click(a.recyclerView.getChildAt(1));
        click(a.getRightTextView());
        runUntil(a::isFinishing);
        assertEquals(a.getString(R.string.operate_successful), toast());
        assertEquals(vip, e.groupOf(beta));
        assertEquals(e.groups.get(0), e.groupOf(acme));
    }

    @Test
    public void selectAllTicksEveryRow() {
        // The same set-up as movesOrgsIntoAGroup, with VIP as row 1.
        OrgManageActivity o = openOrgs(new EventHandler.Group(999, "VIP", false));
        layout(o.recyclerView);
        click(o.recyclerView.getChildAt(1).findViewById(R.id.iv_add));
        EventOrgActivity a = open(EventOrgActivity.class, shadowOf(o).getNextStartedActivityForResult().intent);
        layout(a.recyclerView);
        assertFalse(a.recyclerView.getChildAt(0).findViewById(R.id.iv_selected).isSelected());
        // selectText ticks every row. A second layout is needed so that the shown rows rebind and
        // show the new state.
        click(a.selectText);
        layout(a.recyclerView);
        assertTrue(a.recyclerView.getChildAt(0).findViewById(R.id.iv_selected).isSelected());
        assertTrue(a.recyclerView.getChildAt(1).findViewById(R.id.iv_selected).isSelected());
    }

    /**
     * Titles in e.groups order, including the default group at index 0.
     */
    List<String> titles() {
        List<String> t = new ArrayList<>();
        for (EventHandler.Group g : e.groups) t.add(g.title);
        return t;
    }

    /**
     * The add-group control is found by position, as the last child of the list's parent. A layout
     * that puts another view last would break this helper.
     */
    static void clickOnAddGroup(GroupManageActivity a) {
        android.view.ViewGroup page = (android.view.ViewGroup) a.recyclerView.getParent();
        click(page.getChildAt(page.getChildCount() - 1));
    }
}
