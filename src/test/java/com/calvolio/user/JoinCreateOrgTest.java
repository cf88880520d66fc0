package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvolio.meeting.agency.JoinOrgActivity;
import com.calvolio.user.org.JoinCreatOrgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Device;

/** Choose to join or create an organisation (/user/orgjoincreat, after login or from My tab). */
@RunWith(RobolectricTestRunner.class)
public class JoinCreateOrgTest extends UserTestBase {

    @Test
    public void createIsRefusedToAnOrgOwnerAndJoinOpensTheJoinScreen() {
        JoinCreatOrgActivity a = open(new Intent(device.app, JoinCreatOrgActivity.class)
                .putExtra("hasJump", false).putExtra("extra_cancreat", false), JoinCreatOrgActivity.class);
        device.click(R.id.rela_creat);
        assertEquals(a.getString(R.string.org_oneid_oneorg), Device.toast());
        assertTrue(device.top() == a);

        // The join screen has tests of its own: only that it is started is checked here.
        a.findViewById(R.id.rela_join).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent join = org.robolectric.Shadows.shadowOf(device.app).getNextStartedActivity();
        assertEquals(JoinOrgActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(false, join.getBooleanExtra("hasJump", true));
    }
}
