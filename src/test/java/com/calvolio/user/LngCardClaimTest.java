/*
 * Claims a language card shared in a chat by opening the waiting-to-receive screen with the card
 * as a chat message carries it. A first attempt, with no organisation on the user, shows a dialog
 * telling the user to go to an organisation. The user's orgId and orgTitle are then set on
 * AppEnvironment and the screen is reopened with extra_org_id. Receiving then succeeds, confirming
 * leads to the card list, and the backend's last card must be a copy owned by the user with the
 * same slpId and no org.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.user.lngpage.LngPageListActivity;
import com.calvolio.user.lngpage.LngPageWaitGetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.UserHandler;
import start.Device;
import user.AppEnvironment;

/** Receive a language card shared in a chat. */
@RunWith(RobolectricTestRunner.class)
public class LngCardClaimTest extends UserTestBase {

    @Test
    public void receivesASharedCardIntoTheAwaitingTab() {
        UserHandler.Org acme = backend.userHandler.org("Acme", me.id);
        // card takes title, org, owner and bound org, so this shared card is owned by another
        // account and bound to the user's org.
        UserHandler.Card shared = backend.userHandler.card("Gift card", acme.id, someone("Bob").id, acme.id);
        LngPageDetailsRsp card = new LngPageDetailsRsp(); // as the chat's card message carries it
        card.slpId = shared.slpId;
        card.title = shared.title;
        // A denomination of 100 is shown on the screen as "100 yuan".
        card.denomination = "100";
        Intent claim = new Intent(device.app, LngPageWaitGetActivity.class).putExtra("extra_lng_detail", card);

        // Without an organisation the card can't be received: the screen says so.
        LngPageWaitGetActivity first = open(claim, LngPageWaitGetActivity.class);
        device.click(R.id.tv_bottom);
        assertTrue(Device.texts(device.dialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(first.getString(R.string.get_lngpage_fail_go_org)));
        device.click(R.id.confirm_dialog_cancel);
        // The first screen is finished, so the next open starts a fresh screen that reads the
        // updated user info.
        first.finish();

        AppEnvironment.getInstance().getUserInfo().orgId = acme.id;
        AppEnvironment.getInstance().getUserInfo().orgTitle = acme.title;
        // new Intent(claim) copies the card extra and adds the org id, so the first intent is left
        // as it was.
        LngPageWaitGetActivity a = open(new Intent(claim).putExtra("extra_org_id", acme.id), LngPageWaitGetActivity.class);
        assertTrue(Device.texts(a.getWindow().getDecorView(), new ArrayList<>()).contains("100 yuan"));
        device.click(R.id.tv_bottom);
        device.runUntil(() -> device.dialog() != null);
        assertTrue(Device.texts(device.dialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(a.getString(R.string.get_lngpage_success)));
        device.click(R.id.confirm_dialog_ok);
        LngPageListActivity list = (LngPageListActivity) device.runUntil(() -> device.top() instanceof LngPageListActivity);
        // fromJihuo true and page index 1 show that the list opened on its second tab after
        // receiving.
        assertTrue(list.fromJihuo);
        assertEquals(1, list.mViewPager2.getCurrentItem());
        UserHandler.Card mine = backend.userHandler.cards.get(backend.userHandler.cards.size() - 1);
        assertEquals(me.id, mine.owner);
        assertEquals(shared.slpId, mine.slpId);
        // The received copy is not yet bound to any org, unlike the shared card it came from.
        assertEquals(null, mine.org);
    }
}
