package com.calvolio.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvolio.corelib.entity.common.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Account;
import io.rong.imlib.RongServer;

/** Shared set-up of the public-event job tests: the backend stand-in, a logged-in user, the looper. */
public abstract class EventTestBase extends start.BackendTest {
    Account me;

    @BeforeClass
    public static void pointCorelibAtTheBackend() {
        System.setProperty("transon.app.api.base", backend.url());
    }

    @Before
    public void logIn() throws Exception {
        RongServer.reset();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        me = logInAs("Alice", new UserInfo());
    }

    /** Another user, known to the backend (not logged in on this device). */
    static Account someone(String nick) {
        return backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent == null
                ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup();
        return c.get();
    }

    /** Runs the main looper until the check holds (the backend answers on its own threads). */
    static void runUntil(BooleanSupplier check) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        throw new AssertionError("timed out; last toast: " + toast());
    }

    static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest toast (blankj ToastUtils shows a custom view). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : v.findViewById(android.R.id.message);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A tap as the user makes it: the looper has run since the last one (ButterKnife's debouncing). */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The shown ConfirmDialog (dialog.ConfirmDialog) of an activity, or null. */
    static dialog.ConfirmDialog confirmDialog(androidx.fragment.app.FragmentActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof dialog.ConfirmDialog && ((dialog.ConfirmDialog) f).getDialog() != null) return (dialog.ConfirmDialog) f;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps row `position` of the shown popup menu (app.ui.ItemPopup). */
    static void popupItem(int position) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        androidx.recyclerview.widget.RecyclerView rv = popup.getContentView().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 600, 1200);
        click(rv.getChildAt(position));
    }

    /** Lays a list out on a phone-sized screen so its rows exist as views. */
    static void layout(android.view.View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Swipes a SwipeRecyclerView row open and taps its right menu's first button ("delete"). */
    static void swipeDelete(androidx.recyclerview.widget.RecyclerView list, int position) {
        layout(list);
        com.yanzhenjie.recyclerview.SwipeMenuLayout row = (com.yanzhenjie.recyclerview.SwipeMenuLayout) list.getChildAt(position);
        row.smoothOpenRightMenu();
        android.view.ViewGroup menu = row.findViewById(R.id.swipe_right);
        click(menu.getChildAt(0));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
