package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.event.EventIntroActivity;
import com.calvolio.event.EventQrActivity;
import com.calvolio.meeting.agency.ApplyJoinOrgActivity;
import com.calvolio.meeting.agency.OrgQrActivity;
import com.calvolio.org.ui.BMIntroActivity;
import com.calvolio.org.ui.BMQrActivity;
import com.calvolio.org.ui.BMSettingActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import backend.Account;
import backend.BmHandler;
import backend.EventHandler;
import backend.MeetingHandler;
import backend.OrgHandler;
import backend.UserHandler;
import start.Device;

/** Home → More → enter a code; 7 characters do nothing; an org code (type f) opens the join request with it;
 * a visitor's (type h) accepts that visitor's invitation; the codes the event and org QR pages show open their event / org. */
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

    /** A visitor's invitation code (kind h), as an org hands it out to its visitor: I accept it and am that visitor now. */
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

    /** Issues 30, 34: the code an event's QR page shows (scan code, kind j) and its help code (kind i) open its intro; a business
     * meeting's (kind e) its intro; the code an org's invitation page shows (kind f) opens the request to join that org. */
    @Test
    public void theCodesTheQrPagesShowOpenTheirEventAndOrg() {
        Account host = backend.eventHandler.accountOfToken(backend.eventHandler.signIn("Hank"));
        EventHandler.Event e = backend.eventHandler.create(host.id, "Harbour festival", 1);
        UserHandler.Org org = backend.orgHandler.org("Gamma Org", host.id);
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        OrgQrActivity orgPage = (OrgQrActivity) device.start(OrgQrActivity.createOrgQrIntent(device.app, org.id));
        device.runUntil(() -> orgPage.codeText.length() > 0);
        String orgCode = orgPage.codeText.getText().toString();
        EventIntroActivity intro = (EventIntroActivity) device.start(new Intent(device.app, EventIntroActivity.class).putExtra("eventId", e.id));
        device.runUntil(() -> intro.eventDetail != null);
        EventQrActivity eventPage = (EventQrActivity) device.start(EventQrActivity.newIntent(device.app, intro.eventDetail, false)); // the intro menu's QR page
        String scanCode = eventPage.codeText.getText().toString();
        BmHandler.Meeting bm = backend.bmHandler.meeting("Board call", me.id, LocalDateTime.now().plusHours(1), 60);
        BMSettingActivity settings = (BMSettingActivity) device.start(BMSettingActivity.newIntent(device.app, null, bm.id));
        device.runUntil(() -> ((RecyclerView) settings.findViewById(R.id.rv_member)).getAdapter() != null); // the meeting's members are in
        device.click(R.id.rl_qr_code);
        String bmCode = ((TextView) device.run(300).findViewById(R.id.tv_code)).getText().toString();
        while (device.top() != main) device.back();

        for (String code : new String[]{scanCode, intro.eventDetail.invitationCode}) {
            EventIntroActivity opened = (EventIntroActivity) entered(main, code, EventIntroActivity.class);
            assertEquals(e.id, opened.getIntent().getIntExtra("eventId", 0));
            device.back();
        }
        BMIntroActivity bmIntro = (BMIntroActivity) entered(main, bmCode, BMIntroActivity.class);
        assertEquals(bm.id, ((MeetingDetail) bmIntro.getIntent().getSerializableExtra("MeetingDetail")).meetingId);
        device.back();
        ApplyJoinOrgActivity join = (ApplyJoinOrgActivity) entered(main, orgCode, ApplyJoinOrgActivity.class);
        device.runUntil(() -> "Gamma Org".contentEquals(join.nameText.getText()));
        assertEquals(orgCode, join.getIntent().getStringExtra("code"));
    }

    /** Home → More → Enter code: types the code, joins, and waits for a screen of this kind. */
    Activity entered(MainActivity main, String code, Class<? extends Activity> screen) {
        more(main, R.string.more_code);
        device.type(R.id.edt, code);
        device.click(com.calvolio.user.R.id.tv_join);
        return device.runUntil(() -> screen.isInstance(device.top()));
    }

    /** A visitor of another user's org, as an org's visitor card stores it. */
    static MeetingHandler.Visitant visitor() {
        Account host = backend.eventHandler.accountOfToken(backend.eventHandler.signIn("Hank"));
        int org = backend.orgHandler.org("Hank's agency", host.id).id;
        return backend.meetingHandler.visitant(org, backend.eventHandler.accountOfToken(backend.eventHandler.signIn("Vera Guest")));
    }
}
