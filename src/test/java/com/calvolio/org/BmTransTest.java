/*
 * Drives the business-meeting interpreting screens against the in-process backend. Each test
 * builds a meeting and its language groups through the backend handlers, then opens the
 * interpreting screen through transInfo and taps through the app. Afterwards it checks the
 * backend's meeting and order objects. transInfo always starts from home(), which closes every
 * screen still open, so a second call in one test gives a fresh screen and not a copy on top.
 * tapPanel keeps its lookups inside group 0's panel. bookAnHour walks the outside-interpreter
 * subscription up to Create and leaves the caller to wait for what follows.
 */
package com.calvolio.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvolio.org.ui.BMLngPagesActivity;
import com.calvolio.org.ui.BMSettingActivity;
import com.calvolio.org.ui.BMTransInfoActivity;
import com.calvolio.org.ui.BMTransSubscribeActivity;
import com.calvolio.org.ui.TransFilterActivity;
import com.calvolio.org.ui.TransUserNeiActivity;
import com.calvolio.user.lngpage.LngPageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Account;
import backend.BmHandler;
import backend.CallHandler;
import backend.UserHandler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import start.Device;

/** A business meeting's interpreting, from its settings: setup, the inner interpreters, subscribing, ordering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BmTransTest extends BmTestBase {

    /** The meeting's settings, then its interpreting screen (the admin's row before the start). */
    private BMTransInfoActivity transInfo(BmHandler.Meeting m) {
        // Closing every open screen first means the settings screen opened next is the only one on
        // top, so device.click and device.run(500) act on it.
        home();
        BMSettingActivity s = (BMSettingActivity) open(BMSettingActivity.newIntent(device.app, null, m.id));
        // The interpreting row is clicked only once the settings screen shows it; a click before
        // then would reach a hidden view.
        device.runUntil(() -> s.findViewById(R.id.rela_trans_info).getVisibility() == View.VISIBLE);
        device.click(R.id.rela_trans_info);
        return (BMTransInfoActivity) device.run(500);
    }

    /** Taps a view of the interpreting panel of group 0 (the source language's). */
    private void tapPanel(BMTransInfoActivity t, int id) {
        // The panel of every language group can hold views with the same ids, so the lookup starts
        // from group 0's container to get that group's view and not the first match in the window.
        t.findViewById(R.id.fra_container_11).findViewById(id).performClick();
        device.run(300);
    }

    /**
     * The toast is checked after each early tap: neither the in-house row nor the target language
     * can be used until the source language is set.
     */
    @Test
    public void adminChoosesConsecutiveInterpretingMandarinToEnglish() {
        BmHandler.Meeting m = meeting("Trade talks", me.id, 60, 120, bob.id);
        BMTransInfoActivity t = transInfo(m);
        device.click(R.id.sb_open);
        tapPanel(t, R.id.rela_nei);
        assertEquals(t.getString(R.string.pl_select_lng), Device.toast());
        device.click(R.id.ll_trans_1);
        assertEquals(t.getString(R.string.pl_select_lng), Device.toast());
        device.click(R.id.ll_native_1);
        tapRow("Mandarin");
        device.click(R.id.ll_trans_1);
        tapRow("English");
        device.click(R.id.tv_save);
        device.runUntil(t::isFinishing);
        assertEquals(0, m.multiPartyMode);
        // The group's languages are stored as source, arrow, target; this one expects Mandarin to
        // English as "zh⇒en" with mode 0.
        assertEquals("zh\u21d2en", m.sp.get(0).languages);
    }

    @Test
    public void adminAssignsAnInHouseInterpreter() {
        // Dan lists zh and en, and Eve lists en, zh and ja, so both cover the group's
        // Mandarin-to-English pair and the in-house list below waits for exactly 2 entries.
        Account dan = someone("Dan"), eve = someone("Eve");
        backend.centreHandler.translator(org.id, dan.id, true, "zh", "en");
        backend.centreHandler.translator(org.id, eve.id, true, "en", "zh", "ja");
        BmHandler.Meeting m = meeting("Trade talks", me.id, 60, 120, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        BMTransInfoActivity t = transInfo(m);
        tapPanel(t, R.id.rela_nei);
        TransUserNeiActivity nei = (TransUserNeiActivity) device.runUntil(() -> device.top() instanceof TransUserNeiActivity
                && ((TransUserNeiActivity) device.top()).adapter.getData().size() == 2);
        tapRow("Dan");
        device.runUntil(nei::isFinishing);
        // Picking Dan books him on the group's order, found through the orderNo the meeting's
        // group now holds; his member role is expected to become 2.
        CallHandler.CallOrder o = backend.callHandler.orders.get(m.sp.get(0).orderNo);
        assertEquals(dan.id, o.spUserId);
        assertEquals(2, m.member(dan.id).role);
        // Nobody of the org interprets Mandarin ⇒ Japanese: the list's own empty notice.
        BmHandler.Meeting other = meeting("Tokyo call", me.id, 60, 60);
        backend.bmHandler.sp(other, 0, "zh\u21d2ja", 0);
        // transInfo calls home(), so the first meeting's screens are closed before this one opens.
        BMTransInfoActivity t2 = transInfo(other);
        tapPanel(t2, R.id.rela_nei);
        device.runUntil(() -> device.top() instanceof TransUserNeiActivity && Device.texts(device.top().getWindow().getDecorView(), new java.util.ArrayList<>())
                .contains(t2.getString(R.string.empty_no_trans_nei_user)));
    }

    @Test
    public void adminBooksAnOutsideInterpreterPaidWithCards() {
        // Two cards, so the booking has to choose Gold by its title; the order's slpuIds must then
        // equal Gold's, not Silver's.
        UserHandler.Card gold = backend.userHandler.card("Gold card", org.id, me.id, org.id);
        backend.userHandler.card("Silver card", org.id, me.id, org.id);
        BmHandler.Meeting m = meeting("Trade talks", me.id, 60, 120, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        BMTransSubscribeActivity sub = bookAnHour(m, "Gold card");
        // bookAnHour ends at Create; the confirm dialog comes later, so the test waits for its
        // button before clicking it.
        device.runUntil(() -> device.dialog() != null && device.dialog().findViewById(R.id.tv_confirm) != null);
        device.click(R.id.tv_confirm);
        device.runUntil(() -> device.top() instanceof TransFilterActivity);
        assertEquals(sub.getString(R.string.pay_success), Device.toast());
        CallHandler.CallOrder o = backend.callHandler.orders.get(m.sp.get(0).orderNo);
        assertEquals(gold.slpuId, o.slpuIds);
        // One booked hour: 60 × 60,000 = 3,600,000 ms between serviceCreate and serviceDestroy.
        assertEquals(60L * 60_000, o.serviceDestroy - o.serviceCreate);
    }

    @Test
    public void adminChangesCancelsOrRemovesABookedInterpreter() {
        // Two outside interpreters for English, so the change screen must list both Ivy and Jack
        // as candidates.
        Account ivy = backend.callHandler.interpreter("Ivy", "en"), jack = backend.callHandler.interpreter("Jack", "en");
        UserHandler.Card gold = backend.userHandler.card("Gold card", org.id, me.id, org.id);
        BmHandler.Meeting m = meeting("Trade talks", me.id, 60, 120, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        CallHandler.CallOrder o = backend.bmHandler.book(m, 0, 0, gold.slpuId);
        BMTransInfoActivity t = transInfo(m);
        // Cancel the booking from the order's screen.
        tapPanel(t, R.id.tv_user_change);
        TransFilterActivity f2 = (TransFilterActivity) device.run(300);
        device.click(R.id.tv_cancel);
        device.runUntil(() -> device.dialog() != null && device.dialog().findViewById(R.id.tv_confirm) != null);
        device.click(R.id.tv_confirm);
        device.runUntil(f2::isFinishing);
        // The order from the first booking is expected to reach status 2 after the cancel is
        // confirmed.
        assertEquals(2, o.status);
        // Another booking: change the interpreter (candidates, a chat with the meeting's card), or ask support.
        backend.bmHandler.book(m, 0, 0, gold.slpuId);
        // A new booking was made in the backend, so the interpreting screen is opened again to
        // show it.
        BMTransInfoActivity t1 = transInfo(m);
        tapPanel(t1, R.id.tv_user_change);
        TransFilterActivity f = (TransFilterActivity) device.runUntil(() -> device.top() instanceof TransFilterActivity
                && Device.texts(device.top().getWindow().getDecorView(), new java.util.ArrayList<>()).contains("Jack"));
        assertTrue(device.screen(), Device.texts(f.getWindow().getDecorView(), new java.util.ArrayList<>()).contains("Ivy"));
        tapRow("Jack");
        device.runUntil(() -> device.top() != f);
        // The chat with the chosen candidate gets his id as a string and the group's bean, so the
        // chat carries which meeting it is about.
        assertEquals(String.valueOf(jack.id), device.top().getIntent().getStringExtra("TARGET_ID"));
        assertNotNull(device.top().getIntent().getSerializableExtra("TARGET_BMSP_BEAN"));
        // Back returns to the change screen, where the support button opens a chat with a
        // different target.
        device.back();
        device.click(R.id.tv_kefu);   // support
        device.runUntil(() -> device.top() != f && device.top().getIntent().getStringExtra("TARGET_ID") != null);
        assertEquals("Customer Service", device.top().getIntent().getStringExtra("TARGET_NAME"));
        // An in-house interpreter: adding an outside one first needs a cancel (the app's notice), then removing.
        Account dan = someone("Dan");
        backend.centreHandler.translator(org.id, dan.id, true, "zh", "en");
        BmHandler.Meeting m2 = meeting("Board", me.id, 60, 60);
        backend.bmHandler.sp(m2, 0, "zh\u21d2en", 0);
        // This booking passes Dan's id and no card, unlike the earlier ones, which pass 0 and a
        // card id.
        CallHandler.CallOrder inner = backend.bmHandler.book(m2, 0, dan.id, null);
        BMTransInfoActivity t2 = transInfo(m2);
        // With Dan booked, tapping the outside-interpreter row opens a dialog, and its text must
        // be the app's notice that a cancel comes first.
        tapPanel(t2, R.id.rela_wai);
        device.runUntil(() -> device.dialog() != null);
        assertTrue(device.screen(), device.screen().contains(t2.getString(R.string.trans_er_add_need_cancel)));
        device.dialog().dismiss();
        tapPanel(t2, R.id.iv_delete_nei);
        // Deleting the in-house interpreter is expected to set his order to status 2 and to hide
        // the group's in-house info row.
        device.runUntil(() -> inner.status == 2);
        device.runUntil(() -> t2.findViewById(R.id.fra_container_11).findViewById(R.id.rela_nei_info).getVisibility() != View.VISIBLE);
        // It yields null when the group has no order number or when its order has status 2, and
        // otherwise "still booked", which fails assertNull.
        assertNull(m2.sp.get(0).orderNo == null ? null : backend.callHandler.orders.get(m2.sp.get(0).orderNo).status == 2 ? null : "still booked");
    }

    /** Subscribing with no card for the meeting's language: the card screen offers getting more cards. */
    @Test
    public void withNoCardForTheLanguageTheCardScreenOffersMore() {
        // No card is made for this test, so the card screen has nothing to list and must show its
        // empty text together with an enabled create button.
        BmHandler.Meeting m = meeting("Tokyo call", me.id, 60, 60, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2ja", 0);
        BMTransInfoActivity t = transInfo(m);
        tapPanel(t, R.id.rela_wai);
        device.click(R.id.confirm_dialog_ok);   // "Save" the set-up first
        device.runUntil(() -> device.top() instanceof BMLngPagesActivity && ((BMLngPagesActivity) device.top()).mTvEmpty.isShown());
        BMLngPagesActivity cards = (BMLngPagesActivity) device.top();
        assertTrue(device.screen(), cards.mTvCreate.isShown() && cards.mTvCreate.isEnabled());
        device.click(R.id.tv_create);
        // runUntil returns the top activity once the condition holds, so checking its type asserts
        // that create opened the card list.
        assertTrue(device.screen(), device.runUntil(() -> device.top() instanceof LngPageListActivity) instanceof LngPageListActivity);
    }

    /** From the meeting's interpreting screen: an outside interpreter paid with this card, Standard, Trade, the meeting's first hour; booked. */
    private BMTransSubscribeActivity bookAnHour(BmHandler.Meeting m, String card) {
        BMTransInfoActivity t = transInfo(m);
        tapPanel(t, R.id.rela_wai);
        device.click(R.id.confirm_dialog_ok);   // "Save" the set-up first
        // The wait lasts until the adapter holds a card with this title; an earlier tap would not
        // find its row.
        BMLngPagesActivity cards = (BMLngPagesActivity) device.runUntil(() -> device.top() instanceof BMLngPagesActivity
                && ((BMLngPagesActivity) device.top()).adapter.getData().stream().anyMatch(c -> card.equals(c.slp.title)));
        // Only laid-out rows are views, and tapRow searches views by text, so the list is scrolled
        // to the card first and then run once to lay it out.
        for (int i = 0; i < cards.adapter.getData().size(); i++) if (card.equals(cards.adapter.getData().get(i).slp.title)) cards.mRv.scrollToPosition(i);
        device.run(0);
        tapRow(card);
        device.click(R.id.tv_create);
        BMTransSubscribeActivity sub = (BMTransSubscribeActivity) device.runUntil(() -> device.top() instanceof BMTransSubscribeActivity
                && ((BMTransSubscribeActivity) device.top()).levelList.size() == 2);
        // The end-time list is offered before a start is picked, because the start field already
        // shows the meeting's start; the dialog is dismissed unused.
        device.click(R.id.tv_end_time);   // the meeting's start is shown, so its end times are offered
        assertTrue(device.screen(), device.dialog() != null && device.dialog().findViewById(R.id.list_dialog_list) != null);
        device.dialog().dismiss();
        device.run(0);
        tapRow("Standard");
        device.click(R.id.tv_industry);
        device.runUntil(() -> device.dialog() != null);
        tapRow("Trade");
        device.click(R.id.tv_start_time);
        // Confirming without picking keeps the meeting's start as the start time.
        device.click(sub.getString(R.string.confirm));   // the meeting's start
        device.click(R.id.tv_end_time);
        // tapRow matches by text, so the text of the list's second row (child 1) is read and that
        // row is tapped.
        tapRow(((android.widget.TextView) ((android.view.ViewGroup) device.dialog().findViewById(R.id.list_dialog_list)).getChildAt(1)
                .findViewById(R.id.list_dialog_item_text)).getText().toString());   // one hour
        // Returns right after Create; the callers wait for the confirm dialog or the tips sheet.
        device.click(R.id.tv_create);
        return sub;
    }

    /** A new start clears the end: Create then asks for the time and sends nothing. */
    @Test
    public void createWithTheEndClearedByANewStartAsksForTheTime() {
        backend.userHandler.card("Bronze card", org.id, me.id, org.id);
        BmHandler.Meeting m = meeting("Trade talks", me.id, 60, 120, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        BMTransInfoActivity t = transInfo(m);
        tapPanel(t, R.id.rela_wai);
        device.click(R.id.confirm_dialog_ok);   // "Save" the set-up first
        // The wait lasts until at least one card is listed, so the tap on the card's row can find
        // it.
        device.runUntil(() -> device.top() instanceof BMLngPagesActivity && !((BMLngPagesActivity) device.top()).adapter.getData().isEmpty());
        tapRow("Bronze card");
        device.click(R.id.tv_create);
        BMTransSubscribeActivity sub = (BMTransSubscribeActivity) device.runUntil(() -> device.top() instanceof BMTransSubscribeActivity
                && ((BMTransSubscribeActivity) device.top()).levelList.size() == 2);
        tapRow("Standard");
        device.click(R.id.tv_industry);
        device.runUntil(() -> device.dialog() != null);
        tapRow("Trade");
        device.click(R.id.tv_start_time);
        device.click(sub.getString(R.string.confirm));   // the meeting's start
        // Setting the start clears the end field, so Create has no end time to use.
        assertEquals("", sub.mTvEndTime.getText().toString());
        device.click(R.id.tv_create);
        device.run(500);
        // Create only shows the toast: no confirm dialog is attached, and the group still has no
        // order number.
        assertEquals(sub.getString(R.string.pls_set_session_time), Device.toast());
        assertNull(sub.getSupportFragmentManager().findFragmentByTag("subConfirmDialog"));
        assertNull(m.sp.get(0).orderNo);
    }

    /** Subscribing over budget: the chosen card can't pay the hour (10514); the tips sheet shows that booking. */
    @Test
    public void aBookingTheCardsCannotPayShowsItInTheTipsSheet() {
        // The card's denomination is set to "30" before the booking; the tips sheet then shows 60
        // minutes and the deduction 60.
        backend.userHandler.card("Small card", org.id, me.id, org.id).denomination = "30";
        BmHandler.Meeting m = meeting("Budget talks", me.id, 60, 120, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        BMTransSubscribeActivity sub = bookAnHour(m, "Small card");
        // A one-slot array lets the waiting lambda store the found dialog, since a lambda can't
        // assign a local variable; the assertions then read it.
        app.dialog2.ServiceEndTipsDialog[] tips = new app.dialog2.ServiceEndTipsDialog[1];
        device.runUntil(() -> (tips[0] = (app.dialog2.ServiceEndTipsDialog) sub.getSupportFragmentManager().findFragmentByTag("BMServiceEndTipsDialog")) != null && tips[0].report != null);
        assertEquals(sub.getString(R.string.x_min, "60"), tips[0].serviceDurView.getText().toString());
        assertEquals(sub.getString(R.string.x_yuan, "60"), tips[0].totalDeductionView.getText().toString());
        // Nothing is booked, because the group's order number stays null.
        assertNull(m.sp.get(0).orderNo);   // nothing booked
    }

    /** The translator search closed before its requests run: their answers no longer reach the closed screen. */
    @Test
    public void answersOfAClosedSearchAreDropped() {
        BmHandler.Meeting m = meeting("Trade talks", me.id, 60, 120, bob.id);
        backend.bmHandler.sp(m, 0, "zh\u21d2en", 0);
        CallHandler.CallOrder o = backend.bmHandler.book(m, 0, 0, "-1");
        // Requests on the io scheduler now queue on the TestScheduler and run only when
        // triggerActions is called.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            // The search screen is finished as soon as it starts, so its requests are still queued
            // when the screen closes.
            device.start(TransFilterActivity.newIntent(device.app, m.id, o.id, 0)).finish();
            device.run(0);
            // The queued requests run now and their answers arrive after the close; the test
            // passes if handling them throws nothing.
            io.triggerActions();
            device.run(500);
        } finally {
            // Reset in finally so later tests get the real io scheduler even if this one fails.
            RxJavaPlugins.reset();
        }
    }
}
