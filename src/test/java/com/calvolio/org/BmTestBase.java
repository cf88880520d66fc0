package com.calvolio.org;

import android.app.Activity;
import android.content.Intent;

import com.calvolio.transOn.main.MainTestBase;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;

import backend.Account;
import backend.BmHandler;
import backend.UserHandler;
import io.rong.imlib.RongServer;

/** The business-meeting job tests: the logged-in user of MainTestBase, a member of org "Acme" with Bob; the app started. */
public abstract class BmTestBase extends MainTestBase {
    /** Made once per class (the backend lives as long as the class). */
    protected static UserHandler.Org org;
    protected static Account bob;

    @Before
    public void joinOrg() throws Exception {
        RongServer.reset();
        // A device where the privacy terms were accepted: the Application has started its SDKs (RTC).
        if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) RuntimeEnvironment.getApplication()).initSdks();
        if (bob == null || backend.account(bob.id) != bob) {
            bob = someone("Bob");
            org = backend.orgHandler.org("Acme", me.id);
            org.members.add(bob.id);
        }
    }

    /** Another user, known to the backend (not logged in on this device). */
    protected static Account someone(String nick) {
        return backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
    }

    /** The app's home, my profile loaded (orgId etc.). */
    /** Closes every screen left open (an open screen, even of an earlier test, still hears EventBus). */
    @After
    public void closeAll() {
        while (device.top() != null) {
            device.top().finish();
            device.run(0);
        }
    }

    protected MainActivity home() {
        closeAll();
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        return main;
    }

    protected BmHandler.Meeting meeting(String title, int creator, int startInMinutes, int minutes, int... others) {
        return backend.bmHandler.meeting(title, creator, LocalDateTime.now().plusMinutes(startInMinutes), minutes, others);
    }

    /** Taps the list row (of the dialog in front, else the screen) that shows this text. */
    protected void tapRow(String text) {
        android.view.View root = device.dialog() != null ? device.dialog().getWindow().getDecorView() : device.top().getWindow().getDecorView();
        android.view.View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + device.screen());
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
        v.performClick();
        device.run(0);
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    protected Activity open(Intent intent) {
        device.start(intent);
        return device.run(500);
    }
}
