/*
 * Checks that the home tab's More menu opens three screens in turn: friends, customers and org
 * members. Setup creates two accounts, befriends them and gives me an org; more() taps an entry
 * and returns the activity it opens, and back() returns to the main screen before the next entry.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.calvolio.meeting.agency.MyCustActivity;
import com.calvolio.meeting.agency.OrgMemberActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.user.ui.FriendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;

/** The home tab's "More" menu opens my friends (listed), my customers and the org members. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuNavTest extends MainTestBase {
    @Test
    public void opensFriendsCustomersMembers() {
        // The phone strings only end up in the display names checked below.
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            backend.eventHandler.signIn("Friend " + phone);
        }
        // n caps befriending at two accounts; n++ runs only for ids other than mine, since &&
        // skips it when the first test fails.
        int n = 0;
        for (Account a : backend.accounts()) {
            if (a.id != me.id && n++ < 2) backend.userHandler.befriend(me.id, a.id);
        }
        backend.userHandler.org("Alpha Org", me.id);
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        assertEquals(device.screen(), FriendListActivity.class, more(main, R.string.more_friends).getClass());
        // Gives the friend list time to load before the screen is read.
        device.run(800);
        assertTrue(device.screen(), device.screen().contains("Friend 13900000001") && device.screen().contains("Friend 13900000002"));
        device.back();
        assertEquals(device.screen(), MyCustActivity.class, more(main, R.string.more_customers).getClass());
        device.back();
        assertEquals(device.screen(), OrgMemberActivity.class, more(main, R.string.more_members).getClass());
    }
}
