package com.calvolio.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.calvolio.org.ui.BMListActivity;
import com.calvolio.org.ui.BMSettingActivity;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import start.Device;

/** BM-LIST, BM-CREATE, BM-INVITE, BM-SETTINGS, BM-EDIT-INFO, BM-QR-SHARE, BM-INTRO-JOIN: a meeting from the list to its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BmMeetingTest extends BmTestBase {

    @Test
    public void listsMyMeetingsFromTheMyTab() {
        meeting("Weekly sync", me.id, 60, 60, bob.id);
        meeting("Supplier call", bob.id, -120, 30, me.id);
        meeting("Not mine", bob.id, 60, 30);
        MainActivity main = home();
        device.click(com.calvolio.transOn.R.id.main_my_ll);
        device.run(500);
        clickRow(com.calvolio.transOn.R.id.my_rv, main.getString(com.calvolio.transOn.R.string.business_meeting));
        BMListActivity list = (BMListActivity) device.runUntil(() -> device.top() instanceof BMListActivity && ((BMListActivity) device.top()).meetingAdapter.getData().size() > 0);
        device.run(300);
        List<String> texts = Device.texts(list.meetingListView, new java.util.ArrayList<>());
        assertTrue(device.screen(), texts.contains("Weekly sync") && texts.contains("Supplier call") && !texts.contains("Not mine"));
        assertEquals(list.getString(R.string.business_meeting) + "(2)", list.headerTitleText.getText().toString());
        // The ended one opens its settings.
        ((ViewGroup) list.meetingListView).getChildAt(0).performClick();
        assertEquals(device.screen(), BMSettingActivity.class, device.run(500).getClass());
    }
}
