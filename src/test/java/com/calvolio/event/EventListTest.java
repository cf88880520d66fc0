package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events I joined, from PublicEventActivity (My tab → /event/home). */
@RunWith(RobolectricTestRunner.class)
public class EventListTest extends EventTestBase {

    @Test
    public void listsJoinedEventsAndOpensOne() {
        // Two events are founded by Alice and one by Bob. Only Alice's two are listed, which is
        // the size the test waits for.
        backend.eventHandler.create(me.id, "Trade fair", 1);
        int film = backend.eventHandler.create(me.id, "Film week", 2).id;
        backend.eventHandler.create(someone("Bob").id, "Not mine", 1);
        PublicEventActivity a = open(PublicEventActivity.class, null);
        runUntil(() -> a.adapter.getData().size() == 2);
        a.recyclerView.measure(0, 0);
        // Gives the list fixed bounds so its rows exist as child views. Here "Film week", created
        // second, comes first.
        a.recyclerView.layout(0, 0, 1080, 1920);
        TextView first = a.recyclerView.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Film week", first.getText().toString());
        assertTrue(a.titleText.getText().toString().endsWith("(2)"));

        click(a.recyclerView.getChildAt(0));
        settle();
        // After settling, the started intent is read from the application's shadow. It carries the
        // tapped event's id as "eventId".
        Intent next = nextStarted();
        assertEquals(EventIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(film, next.getIntExtra("eventId", 0));
    }

    @Test
    public void noEventsShowsTheEmptyView() {
        PublicEventActivity a = open(PublicEventActivity.class, null);
        // The empty view is inflated asynchronously, so the test waits for the adapter to report
        // it and for its layout to have children.
        runUntil(() -> a.adapter.hasEmptyView() && a.adapter.getEmptyLayout().getChildCount() > 0);
        TextView empty = a.adapter.getEmptyLayout().findViewById(R.id.tv_empty);
        assertEquals(a.getString(R.string.empty_trans), empty.getText().toString());
    }
}
