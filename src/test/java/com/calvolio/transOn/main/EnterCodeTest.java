package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calvolio.meeting.agency.ApplyJoinOrgActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.MeetingHandler;
import backend.OrgHandler;
import start.Device;

/** ENTER-CODE: home → More → enter a code; 7 characters do nothing; an org code (type f) opens the join request with it;
 * a visitor's (type h) accepts that visitor's invitation. */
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

    /** A visitor's invitation code (kind h), as ORG-VISITOR hands it out: I accept it and am that visitor now. */
    @Test
    public void aVisitorsCodeAcceptsTheInvitation() {
        MeetingHandler.Visitant v = visitor();
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        more(main, R.string.more_code);
        device.type(R.id.edt, OrgHandler.invitationCode(v));
        device.click(com.calvolio.user.R.id.tv_join);
        device.runUntil(() -> "Agreed".equals(Device.toast()));
        assertEquals(me.id, v.userId);
    }

    /** A visitor of another user's org, as ORG-VISITOR stores it. */
    static MeetingHandler.Visitant visitor() {
        Account host = backend.eventHandler.accountOfToken(backend.eventHandler.signIn("Hank"));
        int org = backend.orgHandler.org("Hank's agency", host.id).id;
        return backend.meetingHandler.visitant(org, backend.eventHandler.accountOfToken(backend.eventHandler.signIn("Vera Guest")));
    }
}
