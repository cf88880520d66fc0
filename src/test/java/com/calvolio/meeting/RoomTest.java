package com.calvolio.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvolio.meeting.ui.meeting.MeetingV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.MeetingHandler;

/** MTG-ENTER and the room's functions (MeetingV2Activity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class RoomTest extends MeetingTestBase {

    @Test
    public void entersAConferenceFromTheList() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 0);
        fromMyTab(R.string.forum_summit);
        device.run(500);
        tapRow(device.top().findViewById(R.id.rv), "Climate forum");
        assertEquals(screen(), MeetingV2Activity.class, device.run(1000).getClass());
    }
}
