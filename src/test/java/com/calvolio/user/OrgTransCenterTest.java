/*
 * Tests the organisation translation centre opened by the org's founder. The first test taps the
 * centre's language-page row and then its translation row on an org that has no authentication.
 * The second test first lets a real app launch load the system config. It then checks that
 * confirming the authentication prompt puts the config's console link on the clipboard. Both tests
 * build the screen through centerAsFounder.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgObserver;
import com.calvolio.user.lngpage.LngPageListActivity;
import com.calvolio.user.ui.OrgTransCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.UserHandler;
import start.Device;

/** An org's translation hub (organisation home → translation centre). */
@RunWith(RobolectricTestRunner.class)
public class OrgTransCenterTest extends UserTestBase {

    @Test
    public void opensLanguageCardsAndAsksAnUncertifiedOrgToAuthenticate() {
        // The org is created with me as its owner id, so the screen opened below shows it to its
        // founder.
        UserHandler.Org acme = backend.userHandler.org("Acme", me.id);
        // A card belonging to the org, so the org's language-page list has an entry to show.
        backend.userHandler.card("Gold card", acme.id, me.id, acme.id);
        OrgTransCenterActivity center = centerAsFounder(acme);
        // The centre's list must already hold the translation row, which centerAsFounder laid out.
        assertTrue(Device.texts(center.mRv, new ArrayList<>()).contains(center.getString(R.string.org_trans)));

        tapRow(center.mRv, center.getString(R.string.lng_page));
        // The language-page row opens the card list with the org's id, title and admin flag, which
        // it takes from the org detail the centre was given.
        LngPageListActivity cards = (LngPageListActivity) device.runUntil(() -> device.top() instanceof LngPageListActivity);
        assertEquals(acme.id, cards.orgId);
        assertEquals("Acme", cards.orgTitle);
        // Admin is true because centerAsFounder marks the observer as founder.
        assertTrue(cards.isAdmin);
        // The top-left icon leaves the card list, so the centre is on top again for the next tap.
        device.click(R.id.top_left_iv);

        tapRow(center.mRv, center.getString(R.string.org_trans));
        // Because the org has no authentication, the translation row shows a dialog instead of
        // opening a screen.
        device.runUntil(() -> device.dialog() != null);
        assertTrue(Device.texts(device.dialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(center.getString(R.string.pl_pc_go_authentication)));
    }

    /** The authentication prompt's "copy link" copies the console's org-authentication link (a client config the start loads). */
    @Test
    public void theAuthenticationPromptCopiesTheConsoleLink() {
        // Turns the first-run flag off before the launch.
        app.util.SpCache.putBoolean("com.calvolio.transon.isFirst", false);
        android.app.Activity splash = device.launch();
        // Waits until the launch has fetched the system config, because the copied link is read
        // from it.
        device.runUntil(() -> user.AppEnvironment.getInstance().getSystemConfig().console_link_url_for_org_authentication != null);
        // The splash is finished here so it doesn't go on to another screen while the test works
        // on the centre.
        splash.finish(); // left before the splash moves on
        UserHandler.Org acme = backend.userHandler.org("Acme", me.id);
        OrgTransCenterActivity center = centerAsFounder(acme);
        tapRow(center.mRv, center.getString(R.string.org_trans));
        device.runUntil(() -> device.dialog() != null);
        // The dialog's confirm button copies the link instead of navigating.
        device.click(R.id.confirm_dialog_ok);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) device.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Reads the first clip item to compare it with the console link from the backend's config.
        assertEquals("https://console.gopopon.example/org/authentication", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The org's translation centre as its founder opens it (the org detail that the org's home hands on). */
    OrgTransCenterActivity centerAsFounder(UserHandler.Org org) {
        // Builds the org detail by hand with only id, title and a founder observer.
        OrgDetail detail = new OrgDetail();
        detail.orgId = org.id;
        detail.title = org.title;
        detail.observer = new OrgObserver();
        detail.observer.founder = true;
        // The detail travels under the "extra_org_detail" key, which the activity reads.
        OrgTransCenterActivity center = open(new Intent(device.app, OrgTransCenterActivity.class)
                .putExtra("extra_org_detail", detail), OrgTransCenterActivity.class);
        // Lays out the list so its rows exist as views for tapRow and find.
        layout(center.mRv);
        return center;
    }
}
