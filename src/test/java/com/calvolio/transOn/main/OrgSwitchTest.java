/*
 * Checks switching orgs from the drawer: with two orgs, tapping the second row makes it the active
 * one in the app's user info, on the home screen and in the joined-org list the main activity
 * holds.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import user.AppEnvironment;

/** From the home tab's org title, the drawer; tapping another org makes it the active one. */
@RunWith(RobolectricTestRunner.class)
public class OrgSwitchTest extends MainTestBase {
    @Test
    public void switchesToAnotherOrg() {
        backend.userHandler.org("Alpha Org", me.id);
        backend.userHandler.org("Beta Org", me.id);
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.tv_this_prg);
        device.run(500);
        // Fixing the order first makes child 1 below the row of the second org.
        assertEquals("[Alpha Org, Beta Org]", MainInitTest.drawerOrgs(main).toString());
        ((ViewGroup) main.findViewById(R.id.rv_org)).getChildAt(1).performClick();
        device.run(1500);
        // The active org's title is read from the app-wide user info.
        assertEquals("Beta Org", AppEnvironment.getInstance().getUserInfo().orgTitle);
        assertTrue(device.screen(), MainInitTest.texts(main).contains("Beta Org"));
        assertTrue(main.joinedOrgs.get(1).active);   // the list as the backend now answers it
    }
}
