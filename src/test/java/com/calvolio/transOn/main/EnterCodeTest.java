package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calvolio.meeting.agency.ApplyJoinOrgActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ENTER-CODE: home → More → enter a code; 7 characters do nothing; an org code (type f) opens the join request with it. */
@RunWith(RobolectricTestRunner.class)
public class EnterCodeTest extends MainTestBase {
    @Test
    public void anOrgCodeOpensTheJoinRequest() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        more(main, R.string.more_code);
        device.type(R.id.edt, "K7Q2M9X");
        device.click(com.calvolio.user.R.id.tv_join);
        assertSame(device.screen(), main, device.top());
        device.type(R.id.edt, "K7Q2M9Xf");
        device.click(com.calvolio.user.R.id.tv_join);
        ApplyJoinOrgActivity join = (ApplyJoinOrgActivity) device.run(500);
        assertEquals("K7Q2M9Xf", join.getIntent().getStringExtra("code"));
    }
}
