/*
 * Tests of a founder's manage page for a conference: the information collection link and its copy,
 * the review of join applications, and saving the invitation QR code. `managePage` reaches it from
 * the "Me" tab through the conference list and the conference's settings icon. Because it taps the
 * row titled "Climate forum", every test creates a conference with that title first. Each test
 * then checks the screen and the conference's backend state.
 */
package com.calvolio.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calvolio.meeting.ui.meeting.ApplyAuditActivity;
import com.calvolio.meeting.ui.meeting.ApplyPagesActivity;
import com.calvolio.meeting.ui.meeting.MeetingManageActivity;
import com.calvolio.meeting.ui.meeting.MeetingQrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Account;
import backend.MeetingHandler;

/** The founder's manage page of a conference: applications audited, the QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ManageTest extends MeetingTestBase {

    /**
     * The list row is found by the fixed title "Climate forum", and the settings icon on the
     * opened conference leads to the manage page.
     */
    private MeetingManageActivity managePage() {
        fromMyTab(R.string.forum_summit);
        tapRow(device.top().findViewById(R.id.rv), "Climate forum");
        device.run(1000);
        device.click(R.id.img_setting);
        return (MeetingManageActivity) device.run(500);
    }

    @Test
    public void copiesTheInfoCollectionLink() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        c.informationCollection = 1;
        c.optTags.add("1");
        MeetingManageActivity manage = managePage();
        device.click(R.id.img_collect);
        device.run(300);
        // The link is the backend's base URL plus "collection/" and the conference's code.
        assertEquals(backend.url() + "collection/" + c.code, manage.mCollectUrlText.getText().toString());
        device.click(R.id.tv_collect_copy);
        assertEquals(manage.getString(R.string.to_copy_ed), device.toast());
        android.content.ClipboardManager cm = (android.content.ClipboardManager) device.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copying must place the same link on the system clipboard.
        assertEquals(backend.url() + "collection/" + c.code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reviewsJoinApplications() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        // Audit is switched on so the two applications wait for review.
        c.audit = 1;
        Account ann = someone("Ann"), bob = someone("Bob");
        meetings.apply(c, ann, "Reporter", "en");
        meetings.apply(c, bob, "Student", "zh");
        MeetingManageActivity manage = managePage();
        device.click(R.id.rl_audit_list);
        ApplyPagesActivity pages = (ApplyPagesActivity) device.run(500);
        assertTrue(screen(), texts().contains("Ann") && texts().contains("Bob"));
        androidx.recyclerview.widget.RecyclerView list = pages.findViewById(R.id.apply_pages_rv);
        View annRow = MeetingTestBase.find(list, "Ann");
        while (annRow.getParent() != list) annRow = (View) annRow.getParent();
        annRow.findViewById(R.id.tv_accept).performClick();
        ApplyAuditActivity audit = (ApplyAuditActivity) device.run(300);
        assertTrue(screen(), texts().contains("Reporter"));
        // Accepting takes two taps: the "Accept" choice, then the "agree" confirmation.
        device.click("Accept");
        device.click(audit.getString(R.string.agree));
        device.runUntil(audit::isFinishing);
        assertEquals(audit.getString(R.string.operate_successful), device.toast());
        returned(pages, audit);
        assertTrue(c.members.containsKey(ann.id));
        assertTrue(screen(), texts().contains(pages.getString(R.string.accepted)));
        // Swipe-deleting Bob's row rejects his application, which leaves its status id at "-1" and
        // gives him no membership.
        swipeDelete(list, list.indexOfChild(rowOf(list, "Bob")));
        device.run(500);
        assertEquals("-1", c.applies.get(bob.id).getAsJsonObject("status").get("id").getAsString());
        assertTrue(!c.members.containsKey(bob.id));
        assertTrue(screen(), !texts().contains("Bob"));
    }

    /**
     * Returns the list's direct child that contains the view showing this text.
     */
    private static View rowOf(androidx.recyclerview.widget.RecyclerView list, String text) {
        View v = MeetingTestBase.find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void savesTheInvitationQr() {
        MeetingHandler.Conference c = meetings.create(me.id, "Climate forum", 1);
        managePage();
        device.click(R.id.rl_qr_code);
        Activity qr = device.run(500);
        assertEquals(screen(), MeetingQrActivity.class, qr.getClass());
        assertTrue(screen(), texts().contains(c.code));
        // "Share" saves the QR image to the app's image folder under the conference title.
        device.click("Share");
        device.run(1000);
        assertTrue(screen(), new java.io.File(app.util.StoragePaths.imageDir + "Climate forum").exists());
    }
}
