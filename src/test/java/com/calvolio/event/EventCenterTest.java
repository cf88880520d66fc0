/*
 * Tests the event management screen, which is reached from an event's chat room. The helper
 * centerFromRoom opens EventActivity for an event seeded in the backend and waits for its details.
 * It then taps the flag icon and opens the activity that the room started for a result. The tests
 * count the screen's rows for a founder and for a plain member. They also open the member list
 * from row 4 and remove a member by swiping. The founder's own row asks for no confirmation.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Account;
import backend.EventHandler;

/** The event's management menu (from the room's flag) and its member list. */
@RunWith(RobolectricTestRunner.class)
public class EventCenterTest extends EventTestBase {

    /**
     * Returns a created but not laid-out screen, so callers run layout on mRv before reading rows
     * with getChildAt. The room is also started directly here, without a prior home screen.
     */
    EventTransCenterActivity centerFromRoom(EventHandler.Event e) {
        // the room is opened directly: the call settings that the home screen's profile load (user/brief) would leave
        user.AppEnvironment.getInstance().getUserInfo().callConfig = new com.calvolio.corelib.entity.transCenter.CallConfig();
        EventActivity room = open(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("eventId", e.id));
        // The flag tap only works once the room's event detail and its observer exist. Tapping
        // earlier would leave no started activity to read.
        runUntil(() -> room.eventDetail != null && room.eventDetail.observer != null);
        click(room, R.id.iv_flag);
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        // The room starts the screen for a result with code 198, so a change to that code fails
        // here before the screen is opened.
        assertEquals(198, started.requestCode);
        return open(EventTransCenterActivity.class, started.intent);
    }

    @Test
    public void founderSeesSixRowsAndOpensTheMembers() {
        // Alice, the logged-in user, creates the event, which makes her its founder.
        EventTransCenterActivity center = centerFromRoom(backend.eventHandler.create(me.id, "Expo", 0));
        layout(center.mRv);
        assertEquals(6, center.mRv.getAdapter().getItemCount());
        assertEquals(center.getString(R.string.event_member), text(center.mRv.getChildAt(4), R.id.tv_title));
        // Row 4 is the member row, checked by its title just above, and tapping it starts
        // EventMemActivity as a plain start.
        click(center.mRv.getChildAt(4));
        assertEquals(EventMemActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberSeesOnlyInfoAndQr() {
        // Bob founds the event and Alice is only added to its members, so she sees 2 rows instead
        // of the founder's 6.
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 0);
        e.members.add(me.id);
        EventTransCenterActivity center = centerFromRoom(e);
        assertEquals(2, center.mRv.getAdapter().getItemCount());
    }

    @Test
    public void founderRemovesAMemberButNotThemself() {
        EventHandler.Event e = backend.eventHandler.create(me.id, "Expo", 0);
        Account bob = someone("Bob"), carol = someone("Carol");
        e.members.add(bob.id);
        e.members.add(carol.id);
        // Alice founds the event and has two members, so the member list loads 3 entries: the
        // founder plus Bob and Carol.
        EventTransCenterActivity center = centerFromRoom(e);
        layout(center.mRv);
        click(center.mRv.getChildAt(4));
        EventMemActivity mem = open(EventMemActivity.class, shadowOf(center).getNextStartedActivity());
        runUntil(() -> mem.adapter.getData().size() == 3);
        assertTrue(mem.titleView.getText().toString().endsWith("(3)"));

        // Row 0 is the founder herself. Swiping delete on it opens no ConfirmDialog, which is why
        // the next line expects null.
        swipeDelete(mem.recyclerView, 0);
        assertEquals(null, confirmDialog(mem));
        // Row 1 is Bob, the first member added. Swiping it asks to confirm with sure_to_remove.
        swipeDelete(mem.recyclerView, 1);
        assertEquals(mem.getString(R.string.sure_to_remove), text(confirmDialog(mem).getView(), R.id.confirm_dialog_message));
        click(confirmDialog(mem).getView().findViewById(R.id.confirm_dialog_ok));
        // After OK, the backend drops Bob from e.members, and the reloaded list shrinks to 2 with
        // Carol moved up to index 1.
        runUntil(() -> mem.adapter.getData().size() == 2);
        assertFalse(e.members.contains(bob.id));
        assertEquals("Carol", mem.adapter.getData().get(1).participator.nickName);
    }
}
