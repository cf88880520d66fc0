package com.calvolio.user;

import android.content.Intent;

import com.calvolio.corelib.entity.common.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;

import backend.Account;
import start.Device;

/** Shared set-up of the user-module job tests: the backend stand-in, a logged-in user, the device. */
public abstract class UserTestBase extends start.BackendTest {
    Account me;
    Device device;

    @BeforeClass
    public static void pointCorelibAtTheBackend() {
        System.setProperty("transon.app.api.base", backend.url());
    }

    @Before
    public void logIn() {
        device = new Device();
        me = logInAs("Alice", new UserInfo());
    }

    /** Another user, known to the backend (not logged in on this device). */
    static Account someone(String nick) {
        return backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
    }

    /** Taps the list row (or swipe-menu item) that shows this text: the view under the RecyclerView / menu that holds it. */
    void tapRow(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + device.screen());
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(v.getParent() instanceof com.yanzhenjie.recyclerview.SwipeMenuView)) v = (android.view.View) v.getParent();
        v.performClick();
        device.run(0);
    }

    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Lays out a list so that its rows exist as views. */
    static void layout(android.view.View list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /** The back key on the top screen, which was started for a result: its result goes to the one below (Device doesn't pass results). */
    void backFor(int requestCode) {
        android.app.Activity top = device.top();
        top.onBackPressed();
        device.run(0);
        resultTo(top, requestCode);
    }

    /** Passes the result of a finished screen to the screen now on top. */
    void resultTo(android.app.Activity finished, int requestCode) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(finished);
        org.robolectric.Shadows.shadowOf(device.top()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
        device.run(0);
    }

    <T> T open(Intent intent, Class<T> type) {
        device.start(intent);
        return type.cast(device.run(0));
    }
}
