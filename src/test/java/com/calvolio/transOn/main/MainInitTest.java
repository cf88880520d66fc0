package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.Device;

/** The main screen opens with my data loaded: my name, my organisations, the events menu. */
@RunWith(RobolectricTestRunner.class)
public class MainInitTest extends MainTestBase {
    @Test
    public void opensWithMyData() {
        backend.userHandler.org("Alpha Org", me.id);
        backend.userHandler.org("Beta Org", me.id);
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1500);
        assertTrue(device.screen(), texts(main).contains("User" + me.id));
        // Tapping the org title opens the drawer whose rows drawerOrgs reads.
        device.click(R.id.tv_this_prg);
        device.run(500);
        assertEquals(2, main.joinedOrgs.size());
        assertEquals("[Alpha Org, Beta Org]", drawerOrgs(main).toString());
        assertTrue(main.getEventPowerResult().canEventCreate);
    }

    /** The org names in the drawer's list (the drawer slides in by animation, which Robolectric doesn't draw). */
    static List<String> drawerOrgs(MainActivity main) {
        ViewGroup list = main.findViewById(R.id.rv_org);
        List<String> names = new ArrayList<>();
        // Reads tv_name from each child the list has laid out; rows the list has not bound are not
        // counted.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    static List<String> texts(MainActivity main) {
        // Device.texts fills the passed list with the texts of the whole window and returns it.
        return Device.texts(main.getWindow().getDecorView(), new ArrayList<>());
    }
}
