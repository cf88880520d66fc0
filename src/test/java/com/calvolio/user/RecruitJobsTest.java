/*
 * Tests the list of recruitment invitations sent to me, and answering them from the detail screen.
 * Three invites are seeded, and only the two addressed to me may show. Each call to answer() opens
 * an invite, presses accept or reject, and comes back to the list. It then hands the detail
 * screen's result to the list by hand. Finally it checks both the list row's status and the
 * backend's invite record.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calvolio.user.trans.RecruitDetailsActivity;
import com.calvolio.user.trans.RecruitInfoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.UserHandler;
import start.Device;

/** Recruitment invitations to me (translator tools). */
@RunWith(RobolectricTestRunner.class)
public class RecruitJobsTest extends UserTestBase {

    /**
     * Collects every text shown in the top window, for contains checks.
     */
    List<String> screen() {
        return Device.texts(device.top().getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * The row argument is the invite's position in the refreshed list, and rowStatus is the status
     * id expected there after answering.
     */
    void answer(String org, int button, int row, String rowStatus) {
        tapRow(device.top().getWindow().getDecorView(), org);
        RecruitDetailsActivity details = (RecruitDetailsActivity) device.runUntil(() -> device.top() instanceof RecruitDetailsActivity);
        assertTrue(screen().contains(org));
        device.click(button);
        // The bottom button bar disappears once the answer has been stored, so this waits for the
        // server round trip.
        device.runUntil(() -> details.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        assertEquals(details.getString(R.string.operate_successful), Device.toast());
        device.click(R.id.top_left_iv);
        // The detail screen's result is passed to the list with request code 99, so the list
        // reloads before its row is read.
        resultTo(details, 99);
        RecruitInfoListActivity list = (RecruitInfoListActivity) device.top();
        assertEquals(rowStatus, list.adapter.getData().get(row).status.id);
    }

    @Test
    public void listsInvitationsAndAcceptsOneDeclinesAnother() {
        UserHandler.Invite acme = backend.userHandler.invite(me.id, "Acme Translations", "Japanese interpreters");
        UserHandler.Invite globo = backend.userHandler.invite(me.id, "Globo", "Conference team");
        // An invite to another user, which must never appear in my list.
        backend.userHandler.invite(someone("Bob").id, "Not mine", "");
        open(new Intent(device.app, RecruitInfoListActivity.class), RecruitInfoListActivity.class);
        device.runUntil(() -> screen().contains("Acme Translations") && screen().contains("Globo"));
        assertTrue(!screen().contains("Not mine"));

        // Accepting sets status "2" both in the backend and on the list's row 0, which is Globo's
        // row in this order.
        answer("Globo", R.id.btn_apply, 0, "2");
        assertEquals("2", globo.status);
        // Rejecting sets status "-2", and Acme's invite sits on row 1.
        answer("Acme Translations", R.id.btn_reject, 1, "-2");
        assertEquals("-2", acme.status);
        // The list shows one label per answered status: in progress for the accepted invite and
        // rejected for the other.
        assertTrue(screen().contains(device.top().getString(R.string.apply_status_ing)));
        assertTrue(screen().contains(device.top().getString(R.string.rejected)));
    }
}
