package com.calvolio.event.anycall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.common.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.R;
import com.calvolio.event.dialog.EventLangDialog;
import com.calvolio.event.dialog.LangCardMatchDialog;
import com.calvolio.event.dialog.NativeLanguageDialog;

import static org.junit.Assert.assertEquals;

import backend.CallHandler;
import backend.Account;
import io.rong.imlib.RongServer;

/** Set-up of the any-call/order job tests: the backend stand-in, a logged-in org member, the looper. */
public abstract class AnyCallTestBase extends start.BackendTest {
    Account me;

    @BeforeClass
    public static void pointCorelibAtTheBackend() {
        System.setProperty("transon.app.api.base", backend.url());
    }

    @Before
    public void logIn() {
        // A device where the privacy terms were accepted: the Application has started its SDKs.
        if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) RuntimeEnvironment.getApplication()).initSdks();
        RongServer.reset();
        UserInfo info = new UserInfo();
        info.orgId = 7;
        info.orgTitle = "Acme";
        me = logInAs("Alice", info);
    }

    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screens of a test are closed after it, so their timers don't poll into the next one. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and the clock) until the check holds; the backend answers on its own threads. */
    static void runUntil(BooleanSupplier check) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out; last toast: " + toast());
    }

    /** Opens the screen, taps call, picks English and the org's interpreters: the order is placed. */
    EventLangDialog placeCall(AnyCallActivity a) {
        click(a.findViewById(R.id.btn_any_call));
        EventLangDialog lang = shown(a.getSupportFragmentManager(), "showTransLangDialog");
        click(lang.getView().findViewById(R.id.ll_trans));
        runUntil(() -> shown(lang.getChildFragmentManager(), "NativeLanguageDialog") != null);
        NativeLanguageDialog picker = shown(lang.getChildFragmentManager(), "NativeLanguageDialog");
        RecyclerView langs = picker.getView().findViewById(R.id.native_language_rv);
        assertEquals(3, langs.getAdapter().getItemCount());
        clickRow(langs, 1);
        assertEquals("English", lang.mTvTransLang.getText().toString());
        click(lang.mTvGoConfirm);
        runUntil(() -> shown(lang.getChildFragmentManager(), "TransFromListDialog") != null);
        LangCardMatchDialog match = shown(lang.getChildFragmentManager(), "TransFromListDialog");
        clickRow(match.recyclerView, 0);
        click(match.getView().findViewById(R.id.tv_confirm));
        runUntil(() -> myOrder() != null && (visible(lang.cancelText) || visible(lang.mRelaCallHasno)));
        return lang;
    }

    /** Taps call, picks English and confirms: the list to pay with (the org's interpreters, my language cards). */
    LangCardMatchDialog payWith(AnyCallActivity a) {
        click(a.findViewById(R.id.btn_any_call));
        EventLangDialog lang = shown(a.getSupportFragmentManager(), "showTransLangDialog");
        click(lang.getView().findViewById(R.id.ll_trans));
        runUntil(() -> shown(lang.getChildFragmentManager(), "NativeLanguageDialog") != null);
        clickRow(((NativeLanguageDialog) shown(lang.getChildFragmentManager(), "NativeLanguageDialog")).getView().findViewById(R.id.native_language_rv), 1);
        click(lang.mTvGoConfirm);
        runUntil(() -> shown(lang.getChildFragmentManager(), "TransFromListDialog") != null);
        return shown(lang.getChildFragmentManager(), "TransFromListDialog");
    }

    CallHandler.CallOrder myOrder() {
        return backend.callHandler.orders.values().stream().filter(o -> o.userId == me.id).findFirst().orElse(null);
    }

    /** Connected: the screen has placed a call to English and the interpreter Ivan has taken it. */
    AnyCallActivity inCall() {
        Account ivan = backend.callHandler.interpreter("Ivan", "en");
        io.rong.imlib.RongIMClient.connect(RongServer.tokenFor("T" + me.id), null);
        AnyCallActivity a = open(AnyCallActivity.class, null);
        EventLangDialog lang = placeCall(a);
        backend.callHandler.grab(ivan.id, myOrder().id);
        runUntil(() -> visible(a.findViewById(R.id.rl_calling)) && !lang.isAdded() && backend.callHandler.records.containsValue(myOrder().id));
        long[] until = {System.currentTimeMillis() + 300}; // the recording's answer reaches the screen
        runUntil(() -> System.currentTimeMillis() > until[0]);
        return a;
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : v.findViewById(android.R.id.message);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row `position` of a list, as laid out on a phone screen. */
    static void clickRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        click(rv.getChildAt(position));
    }

    /** The shown dialog fragment with this tag, in fm or in any fragment's child manager. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null && f.isAdded()) return (T) f;
        for (Fragment c : fm.getFragments()) {
            T t = shown(c.getChildFragmentManager(), tag);
            if (t != null) return t;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
