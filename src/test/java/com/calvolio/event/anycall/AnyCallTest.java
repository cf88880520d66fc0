/*
 * Exercises the instant-interpreting screen, AnyCallActivity, as the member Alice of org 7 "Acme"
 * logged in by AnyCallTestBase. The base's placeCall and payWith walk the dialog chain:
 * EventLangDialog, then the NativeLanguageDialog picker, then the LangCardMatchDialog pay list.
 * myOrder finds my order in backend.callHandler.orders. The tests look at its status and the
 * screen's panels after backend.callHandler grabs, cancels or finds no interpreter. They also
 * cover settling an unpaid earlier call, saving call settings and a level choice that survives
 * recreation.
 */
package com.calvolio.event.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.AnyCallSettingActivity;
import com.calvolio.event.R;
import com.calvolio.event.dialog.EventLangDialog;
import com.calvolio.event.dialog.LangCardMatchDialog;
import com.calvolio.event.dialog.NativeLanguageDialog;
import com.calvolio.event.dialog.ServiceLevelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import backend.CallHandler;

/** The instant-interpreting screen, placing a call, cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class AnyCallTest extends AnyCallTestBase {

    @Test
    public void opensTheCallScreen() {
        // With a null intent, open builds a plain intent for the class.
        AnyCallActivity a = open(AnyCallActivity.class, null);
        // The org name comes from the login's orgTitle.
        assertEquals("Acme", ((TextView) a.findViewById(R.id.tv_org_name)).getText().toString());
        assertTrue(visible(a.findViewById(R.id.btn_any_call)));
        assertTrue(visible(a.findViewById(R.id.img_menu)));
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        // A fresh screen's chat holds one item.
        assertEquals(1, chat.getAdapter().getItemCount()); // the welcome item
    }

    @Test
    public void callsAnInterpreterAndGetsConnected() {
        // Two English interpreters, so the order finds someone to match.
        backend.callHandler.interpreter("Ivan", "en");
        backend.callHandler.interpreter("Ines", "en");
        AnyCallActivity a = open(AnyCallActivity.class, null);
        EventLangDialog lang = placeCall(a);
        CallHandler.CallOrder order = myOrder();
        // "Mandarin" is the native language shown by default. "en" is picker row 1, chosen by
        // placeCall, and org 7 comes from the login.
        assertEquals("Mandarin", order.from);
        assertEquals("en", order.to);
        assertEquals(me.id, order.userId);
        assertEquals(7, order.orgId);

        int ines = backend.accounts().stream().filter(x -> "Ines".equals(x.nick)).findFirst().get().id;
        // grabRet reports whether Ines's grab of the order succeeded.
        assertTrue(backend.callHandler.grab(ines, order.id).grabRet);
        // The screen switches to rl_calling and dismisses the language dialog once the grab
        // reaches it.
        runUntil(() -> visible(a.findViewById(R.id.rl_calling)) && !lang.isAdded());
        assertEquals(View.GONE, a.findViewById(R.id.btn_any_call).getVisibility());
        assertTrue(visible(a.findViewById(R.id.ll_chat)));
        // After a grab the order's status is 3.
        assertEquals(3, order.status);
        // records holds order ids as values, so the wait confirms a recording was started for this
        // order.
        runUntil(() -> backend.callHandler.records.containsValue(order.id)); // the call is being recorded
    }

    @Test
    public void cancelsAWaitingCall() {
        backend.callHandler.interpreter("Ivan", "en");
        AnyCallActivity a = open(AnyCallActivity.class, null);
        EventLangDialog lang = placeCall(a);
        // cancelText is shown only while the order waits for an interpreter.
        click(lang.cancelText);
        runUntil(() -> !visible(lang.cancelText));
        // The backend marks the cancelled order with status 2.
        assertEquals(2, myOrder().status);
        assertTrue(visible(lang.mLLSelect)); // back to choosing languages
    }

    @Test
    public void changesMyNativeLanguage() {
        AnyCallActivity a = open(AnyCallActivity.class, null);
        click(a.findViewById(R.id.img_menu));
        // The menu opens a popup, which is found as the application's latest PopupWindow.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_native_lng));
        runUntil(() -> shown(a.getSupportFragmentManager(), "NativeLanguageDialog") != null);
        NativeLanguageDialog picker = shown(a.getSupportFragmentManager(), "NativeLanguageDialog");
        // Row 1 of the picker is English. Its id "en" is saved into the app's user info at once.
        clickRow((RecyclerView) picker.getView().findViewById(R.id.native_language_rv), 1);
        assertEquals("en", user.AppEnvironment.getInstance().getUserInfo().originalLanguage.id);
        click(a.findViewById(R.id.btn_any_call));
        EventLangDialog lang = shown(a.getSupportFragmentManager(), "showTransLangDialog");
        // A new language dialog picks up the changed native language.
        assertEquals("English", lang.mTvNativeLang.getText().toString());
    }

    @Test
    public void noInterpreterOnlineShowsTheNoMatchPanel() {
        // Only a Japanese interpreter is online, so an English order finds no one.
        backend.callHandler.interpreters.clear();
        backend.callHandler.interpreter("Jun", "ja");
        AnyCallActivity a = open(AnyCallActivity.class, null);
        EventLangDialog lang = placeCall(a);
        // The no-match panel replaces the waiting state, so there is no cancel.
        assertTrue(visible(lang.mRelaCallHasno));
        assertFalse(visible(lang.cancelText));
        click(lang.getView().findViewById(R.id.tv_hasno_change));
        // tv_hasno_change goes back to the language selection.
        assertTrue(visible(lang.mLLSelect));
        // the panels' buttons hide with their panels: no "Buy a language card" or "Call again" beside the languages
        assertFalse(lang.getView().findViewById(R.id.tv_hasno_get).isShown() || lang.getView().findViewById(R.id.tv_cf_re).isShown());
    }

    /** A new call while the last one is unpaid → the open charge (10514), paid there with a card. */
    @Test
    public void anUnpaidCallIsSettledBeforeTheNext() {
        // The test asserts later that no order was added.
        backend.callHandler.interpreter("Ivan", "en");
        backend.userHandler.card("Gold", 7, me.id, 7);
        CallHandler.CallOrder last = backend.callHandler.served(me.id, 0, "en", 120);
        // Ties the earlier order to the newest card's slpuId. The pay dialog relies on this to
        // come up with that card ticked.
        last.slpuIds = backend.userHandler.cards.get(backend.userHandler.cards.size() - 1).slpuId;
        int placed = backend.callHandler.orders.size();
        AnyCallActivity a = open(AnyCallActivity.class, null);
        LangCardMatchDialog match = payWith(a);
        EventLangDialog lang = (EventLangDialog) match.getParentFragment();
        // Confirming brings up ServiceEndTipsDialog for the open charge instead of placing an
        // order.
        clickRow(match.recyclerView, 0);
        click(match.getView().findViewById(R.id.tv_confirm));
        runUntil(() -> shown(lang.getChildFragmentManager(), "ServiceEndTipsDialog") != null);
        com.calvolio.event.dialog.ServiceEndTipsDialog tips = shown(lang.getChildFragmentManager(), "ServiceEndTipsDialog");
        // The charge report loads asynchronously, so the total is read only after it arrives.
        runUntil(() -> tips.report != null);
        // The deduction shown is 2, formatted through the x_yuan string.
        assertEquals(a.getString(R.string.x_yuan, "2"), tips.totalDeduction.getText().toString());
        click(tips.confirmButton);
        // The tips dialog shows its card list under the tag "CardPayListDialog".
        com.calvolio.event.dialog.MatchCardPayDialog pay = shown(tips.getChildFragmentManager(), "CardPayListDialog");
        click(pay.getView().findViewById(R.id.tv_confirm)); // the card chosen for that call is ticked already
        // The call counts as settled once the order is marked paid and the tips dialog is gone.
        runUntil(() -> last.paid && !tips.isAdded());
        assertEquals(placed, backend.callHandler.orders.size()); // no call was placed meanwhile
    }

    /** The chat's "modify config" item opens the call settings; at least one kind of interpreter is needed. */
    @Test
    public void setsTheCallPreferencesFromTheChat() {
        AnyCallActivity a = open(AnyCallActivity.class, null);
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        // measure(0, 0) passes UNSPECIFIED specs. Laying the chat out creates its child rows, so
        // getChildAt(0) finds the config item.
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1920);
        click(chat.getChildAt(0).findViewById(R.id.tv_modify_config));
        android.content.Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        AnyCallSettingActivity s = open(AnyCallSettingActivity.class, next);
        // Both lists load asynchronously: 2 industries and 3 years of experience.
        runUntil(() -> s.industryList.size() == 2 && s.yearList.size() == 3);
        // With both kinds of interpreter switched off, saving is refused with a toast and the
        // screen stays open.
        s.orgTransSwitch.setChecked(false);
        s.trTransSwitch.setChecked(false);
        click(s.createButton);
        assertEquals(s.getString(R.string.pl_select_one_trans), toast());
        s.orgTransSwitch.setChecked(true);
        // Industry rows 0 and 1 plus year row 0 are chosen, with only the org switch on.
        clickRow(s.industryRecycler, 0);
        clickRow(s.industryRecycler, 1);
        clickRow(s.yearRecycler, 0);
        click(s.createButton);
        runUntil(s::isFinishing);
        // Settings are stored under org 7. idts joins the chosen industry ids with commas, as
        // "1,2".
        com.calvolio.corelib.entity.transCenter.CallConfig saved = backend.callHandler.callConfigs.get(7);
        assertEquals(1, saved.i);
        assertEquals(0, saved.p);
        assertEquals("1,2", saved.cc.idts);
        assertEquals(s.yearList.get(0).id, saved.cc.dots);
        // Handing the settings result back to the call screen leaves it open.
        shadowOf(a).receiveResult(next, android.app.Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertFalse(a.isFinishing());
    }

    @Test
    public void confirmWithoutATranslationLanguageIsRefused() {
        AnyCallActivity a = open(AnyCallActivity.class, null);
        click(a.findViewById(R.id.btn_any_call));
        EventLangDialog lang = shown(a.getSupportFragmentManager(), "showTransLangDialog");
        // Confirming before a translation language is picked only shows the pl_select_lng toast.
        click(lang.mTvGoConfirm);
        assertEquals(a.getString(R.string.pl_select_lng), toast());
    }

    /** The screen recreated after a level was picked: the level sheet comes back with it marked, and tapping it takes it. */
    @Test
    public void aLevelMarkedBeforeTheScreenIsRecreatedIsTakenByATap() {
        // Gives the pay list a second row, the Gold card.
        backend.userHandler.card("Gold", 7, me.id, 7);
        // Built here instead of through open, so that this controller is recreated and then torn
        // down in the finally block.
        org.robolectric.android.controller.ActivityController<AnyCallActivity> c = org.robolectric.Robolectric.buildActivity(AnyCallActivity.class).setup();
        try {
            LangCardMatchDialog match = payWith(c.get());
            // Row 0 is the org's interpreters and row 1 is the Gold card, which leads to the level
            // sheet.
            clickRow(match.recyclerView, 1); // Gold
            click(match.getView().findViewById(R.id.tv_confirm));
            runUntil(() -> shown(match.getChildFragmentManager(), "SerLevelIndustryDialog") != null);
            ServiceLevelDialog level = shown(match.getChildFragmentManager(), "SerLevelIndustryDialog");
            clickRow(level.getView().findViewById(R.id.rv_lv), 0);
            // After recreate, the fragment manager restores the sheet into the new activity. It is
            // therefore searched for from c.get() and not from the old match dialog.
            c.recreate();
            runUntil(() -> shown(c.get().getSupportFragmentManager(), "SerLevelIndustryDialog") != null);
            ServiceLevelDialog again = shown(c.get().getSupportFragmentManager(), "SerLevelIndustryDialog");
            // The level marked before recreation is still marked.
            assertTrue(again.serviceLevels.get(0).serviceLevel.selected);
            clickRow(again.getView().findViewById(R.id.rv_lv), 0);
            // Tapping the marked row makes it selectedLevel.
            assertEquals(again.serviceLevels.get(0).serviceLevel.id, again.selectedLevel.serviceLevel.id);
            // The duration text must contain the level's total time. The text itself is used as
            // the failure message.
            assertTrue(again.totalDurationText.getText().toString(), again.totalDurationText.getText().toString()
                    .contains(String.valueOf(again.selectedLevel.getTotalTime())));
        } finally {
            // Closes the recreated screen so that its timers stop before the next test.
            c.pause().stop().destroy();
        }
    }
}
