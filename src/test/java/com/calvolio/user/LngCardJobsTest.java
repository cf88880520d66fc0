/*
 * Covers one organisation's language card screens against the backend's user handler. Before each
 * test, cards() creates an org owned by the user with three cards bound to it: one plain, one with
 * 30 spent and one expired. openList starts the card list for that org. tab and tabView read one
 * tab's page through its ViewPager2 fragment and lay its list out tall enough for every row, so
 * tests can match texts without scrolling. idTexts walks a view tree for shown texts that merely
 * spell their view's id name.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calvolio.user.lngpage.LngCardBindActivity;
import com.calvolio.user.lngpage.LngPageDetailActivity;
import com.calvolio.user.lngpage.LngPageDetailBuyActivity;
import com.calvolio.user.lngpage.LngPageGetListActivity;
import com.calvolio.user.lngpage.LngPageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.UserHandler;
import start.Device;

/** My language cards of an org (/user/lngpagelist): activating one, its detail, exchanging; the cards to get, buying one. */
@RunWith(RobolectricTestRunner.class)
public class LngCardJobsTest extends UserTestBase {
    UserHandler.Org acme;

    @Before
    public void cards() {
        acme = backend.userHandler.org("Acme", me.id);
        backend.userHandler.card("Gold card", acme.id, me.id, acme.id);
        // With 30 spent, this card's row shows 70 yuan remaining and its detail shows 30 yuan, as
        // the first test checks.
        backend.userHandler.card("Silver card", acme.id, me.id, acme.id).spent = "30";
        // The expired card must be left out of the first tab.
        backend.userHandler.card("Old card", acme.id, me.id, acme.id).expired = true;
    }

    LngPageListActivity openList() {
        return open(new Intent(device.app, LngPageListActivity.class).putExtra("org_id", acme.id)
                .putExtra("org_title", acme.title), LngPageListActivity.class);
    }

    /** The texts of one tab's page (ViewPager2 tags its fragments "f" + position). */
    List<String> tab(int i) {
        // A missing page gives an empty list instead of null, so a runUntil on a tab keeps polling
        // until the fragment exists.
        android.view.View page = tabView(i);
        return page == null ? new ArrayList<>() : Device.texts(page, new ArrayList<>());
    }

    android.view.View tabView(int i) {
        androidx.fragment.app.Fragment f = ((LngPageListActivity) device.top()).getSupportFragmentManager().findFragmentByTag("f" + i);
        // A fragment that is not yet created, or has no view yet, yields null; tab turns that into
        // an empty list.
        if (f == null || f.getView() == null) return null;
        android.view.View rv = f.getView().findViewById(R.id.rv);
        // An exact 1080 by 8000 size gives every card row a child view. At screen height, rows
        // below the bottom would not be laid out and their texts would be missed.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000); // all rows at once
        return rv;
    }

    List<String> screen() {
        return Device.texts(device.top().getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void listsActivatesAndShowsCards() {
        // A card with a null bound org is listed in the awaiting tab until it is activated.
        UserHandler.Card waiting = backend.userHandler.card("Gift card", acme.id, me.id, null);
        LngPageListActivity list = openList();
        device.runUntil(() -> tab(0).contains("Silver card"));
        assertTrue(tab(0).contains("Gold card"));
        assertTrue(tab(0).toString(), tab(0).contains("70 yuan"));
        assertFalse(tab(0).contains("Old card"));

        // The awaiting tab's "Activate", confirmed, binds the card to this org.
        list.mTabLayout.getTabAt(1).select();
        device.runUntil(() -> tab(1).contains("Gift card"));
        // Clicks the view showing the activate label, then confirms in the dialog that follows.
        device.click(list.getString(R.string.jihuo));
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> !tab(1).contains("Gift card"));
        // Activation sets the card's org to this org's id. org is an Integer that can be null,
        // hence the Integer.valueOf comparison.
        assertEquals(Integer.valueOf(acme.id), waiting.org);
        list.mTabLayout.getTabAt(0).select();
        device.runUntil(() -> tab(0).contains("Gift card"));

        // A row opens the card's detail.
        tapRow(tabView(0), "Silver card");
        LngPageDetailActivity detail = (LngPageDetailActivity) device.runUntil(() -> device.top() instanceof LngPageDetailActivity
                && ((LngPageDetailActivity) device.top()).details != null);
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.contains("Silver card") && shown.contains("70 yuan") && shown.contains("30 yuan"));
        // The detail joins the card's languages with the "、" separator and names the issuing org.
        assertTrue(shown.contains("English、Mandarin") && shown.contains("Acme"));
    }

    /** A card spent in part of a yuan (its row shows 69.5 yuan) opens its detail. */
    @Test
    public void detailOfACardSpentInPartOfAYuanOpens() {
        // With 30.5 spent, the 69.5 yuan left and the 30.5 spent add up to the same 100 as the 70
        // and 30 of the Silver card.
        backend.userHandler.card("Half card", acme.id, me.id, acme.id).spent = "30.5";
        openList();
        device.runUntil(() -> tab(0).contains("Half card"));
        tapRow(tabView(0), "Half card");
        // Waits for the fractional balance itself to appear, since the detail screen can be on top
        // before its data is shown.
        device.runUntil(() -> device.top() instanceof LngPageDetailActivity && screen().contains("69.5 yuan"));
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.contains("Half card") && shown.contains("69.5 yuan") && shown.contains("30.5 yuan"));
    }

    @Test
    public void redeemsACardByItsPassword() {
        // A card with owner 0 and no bound org stands for one not yet redeemed; its password comes
        // from the handler.
        UserHandler.Card printed = backend.userHandler.card("Printed card", acme.id, 0, null);
        LngPageListActivity list = openList();
        device.click(R.id.fra_bind_new);
        LngCardBindActivity bind = (LngCardBindActivity) device.runUntil(() -> device.top() instanceof LngCardBindActivity);
        // The password is typed in lower case, yet tv_pwd shows its first three characters as
        // stored. The field therefore changes the case of the input as it echoes it.
        device.type(R.id.edt_pwd, printed.password.toLowerCase());
        assertEquals(printed.password.substring(0, 3), ((TextView) bind.findViewById(R.id.tv_pwd)).getText().toString().substring(0, 3));
        device.click(R.id.tv_submit); // no org chosen yet: nothing happens
        assertEquals(null, device.dialog());

        device.click(R.id.tv_org);
        device.runUntil(() -> device.dialog() != null);
        tapRow(device.dialog().getWindow().getDecorView(), "Acme");
        assertEquals("Acme", bind.mTvOrg.getText().toString());

        // A wrong password, submitted and confirmed, ends in the server's error toast while the
        // card stays unowned.
        device.type(R.id.edt_pwd, "WRONG1");
        device.click(R.id.tv_submit);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> "Invalid card password".equals(Device.toast()));
        assertEquals(0, printed.owner);

        device.type(R.id.edt_pwd, printed.password);
        device.click(R.id.tv_submit);
        device.click(R.id.confirm_dialog_ok);
        // The correct password binds the card to the user. The bind screen finishes back to the
        // list, whose first tab then shows the redeemed card.
        device.runUntil(bind::isFinishing);
        assertEquals(bind.getString(R.string.success_bing_lc), Device.toast());
        assertEquals(me.id, printed.owner);
        device.runUntil(() -> tab(0).contains("Printed card"));
        assertTrue(device.top() == list);
    }

    /** "buy" opens the card shop in the browser (an implicit intent: the looper is run by hand). */
    @Test
    public void buyOpensTheShopInTheBrowser() throws InterruptedException {
        LngPageListActivity list = openList();
        list.findViewById(R.id.fra_buy_new).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(device.app);
        // Polls for at most 200 rounds of 25 ms, idling the main looper each round, and stops as
        // soon as a started activity is recorded.
        for (int i = 0; i < 200 && app.peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Intent browser = app.getNextStartedActivity();
        // The started intent must be a view action on the shop page.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.app.example/h5/buy.html", browser.getDataString());
    }

    /** The cards to get (a screen nothing starts: opened directly), buying one: a free card is mine at once; a priced one's bill stays unpaid. */
    @Test
    public void listsCardsOnSaleAndBuysOne() {
        // product takes title, org, price and stock. This gives a free card, a priced card, and
        // one with stock 1 whose single unit is already sold, making it sold out.
        UserHandler.Product trial = backend.userHandler.product("Trial card", acme.id, "0", 5);
        UserHandler.Product gold = backend.userHandler.product("Gold pack", acme.id, "99", 5);
        backend.userHandler.product("Rare pack", acme.id, "10", 1).sold = 1;
        LngPageGetListActivity list = open(new Intent(device.app, LngPageGetListActivity.class).putExtra("extra_org_id", acme.id),
                LngPageGetListActivity.class);
        device.runUntil(() -> list.adapter.getData().size() == 3);
        layout(list.recyclerView);
        List<String> rows = Device.texts(list.recyclerView, new ArrayList<>());
        // A free card's row joins its "Free trial" label and its title into one text, hence the
        // run-together match.
        assertTrue(rows.toString(), rows.contains("Free trialTrial card") && rows.contains("Gold pack") && rows.contains("5 left"));

        tapRow(list.recyclerView, "Rare pack"); // sold out: the code's own message
        assertEquals(list.getString(R.string.lngpage_num_littil), Device.toast());
        assertTrue(device.top() == list);

        tapRow(list.recyclerView, "Free trialTrial card");
        LngPageDetailBuyActivity buy = (LngPageDetailBuyActivity) device.runUntil(() -> device.top() instanceof LngPageDetailBuyActivity);
        assertEquals("Trial card", buy.mTvTitle.getText().toString());
        device.click(R.id.tv_buy);
        device.runUntil(() -> device.dialog() != null);
        assertTrue(device.screen(), Device.texts(device.dialog().getWindow().getDecorView(), new ArrayList<>()).contains(buy.getString(R.string.lngpage_buy_success)));
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(buy::isFinishing);
        UserHandler.Card bought = backend.userHandler.cards.get(backend.userHandler.cards.size() - 1);
        // The free purchase adds one new unbound card owned by the user and counts one sale on the
        // product.
        assertTrue(bought.owner == me.id && trial.slpId.equals(bought.slpId) && bought.org == null && trial.sold == 1);

        // A priced card: the WeChat Pay sheet; with no WeChat on the device the bill stays unpaid and no card comes.
        int cards = backend.userHandler.cards.size();
        tapRow(list.recyclerView, "Gold pack");
        LngPageDetailBuyActivity buyGold = (LngPageDetailBuyActivity) device.runUntil(() -> device.top() instanceof LngPageDetailBuyActivity);
        device.click(R.id.tv_buy);
        device.runUntil(() -> device.dialog() != null);
        device.click(R.id.tv_confirm_order);
        // bills holds two entries once the priced order is placed, and the check below reads the
        // one under B2.
        device.runUntil(() -> backend.userHandler.bills.size() == 2);
        // Gives any payment answer time to arrive before the bill is checked as still unpaid.
        device.run(300);
        assertFalse(backend.userHandler.bills.get("B2").paid);
        assertEquals(cards, backend.userHandler.cards.size());
        assertEquals(0, gold.sold);
        assertFalse(buyGold.isFinishing());
    }

    /** The help page and the server's order detail: static screens nothing starts (no start is implied anywhere): they open and show their page. */
    @Test
    public void staticScreensOpen() {
        // open is given Activity as the type, so the instanceof checks confirm which screen
        // actually started.
        assertTrue(open(new Intent(device.app, com.calvolio.user.ui.KefuHelpActivity.class), android.app.Activity.class)
                instanceof com.calvolio.user.ui.KefuHelpActivity);
        assertTrue(open(new Intent(device.app, com.calvolio.user.ui.ServerOrderDetailActivity.class), android.app.Activity.class)
                instanceof com.calvolio.user.ui.ServerOrderDetailActivity);
    }

    /** The card rows show no text made from a view's id (such as "Lng 2" or "Balance tips"): filled views start empty, labels say what they label. */
    @Test
    public void cardRowsShowNoTextMadeFromAViewId() {
        openList();
        device.runUntil(() -> tab(0).contains("Silver card"));
        assertEquals(new ArrayList<String>(), idTexts(tabView(0), new ArrayList<>()));
        assertTrue(tab(0).toString(), tab(0).contains("Issued by"));
    }

    /** Shown texts that spell their view's id name in words, leaving out a tv_/et_ prefix (one-word labels such as "Free" aside). */
    static List<String> idTexts(android.view.View v, List<String> out) {
        // Skips an invisible view together with its whole subtree.
        if (v.getVisibility() != android.view.View.VISIBLE) return out;
        if (v instanceof TextView && v.getId() != android.view.View.NO_ID) {
            // Turns the entry name into words; for example tv_balance_tips becomes "balance tips"
            // and tv_lng_2 becomes "lng 2".
            String words = v.getResources().getResourceEntryName(v.getId()).replaceFirst("^(tv|et|btn)_", "").replace('_', ' ');
            // The hint is appended after a space, so a hint that spells the id counts too. A null
            // hint is concatenated as the text "null".
            String text = ((TextView) v).getText().toString() + " " + ((TextView) v).getHint();
            // Only names with a space or a digit count, so a one-word id showing its own word is
            // not flagged. The match ignores case, so "Balance tips" matches "balance tips".
            if ((words.contains(" ") || words.matches(".*\\d.*")) && text.toLowerCase().contains(words.toLowerCase())) out.add(text);
        }
        if (v instanceof android.view.ViewGroup) {
            // Recurses into every child of a ViewGroup, collecting into the same list that the
            // call returns.
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) idTexts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
