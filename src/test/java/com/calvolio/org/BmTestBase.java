package com.calvolio.org;

import android.app.Activity;
import android.content.Intent;

import com.calvolio.transOn.main.MainTestBase;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;

import backend.Account;
import backend.BmHandler;
import backend.UserHandler;
import io.rong.imlib.RongServer;

/** The business-meeting job tests: the logged-in user of MainTestBase, a member of org "Acme" with Bob; the app started. */
public abstract class BmTestBase extends MainTestBase {
    protected UserHandler.Org org;
    protected Account bob;

    @Before
    public void joinOrg() throws Exception {
        RongServer.reset();
        // One process, one Application: ARouter keeps the first test's in a static.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        bob = someone("Bob");
        org = backend.orgHandler.org("Acme", me.id);
        org.members.add(bob.id);
    }

    /** Another user, known to the backend (not logged in on this device). */
    protected static Account someone(String nick) {
        return backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
    }

    /** The app's home, my profile loaded (orgId etc.). */
    protected MainActivity home() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        return main;
    }

    protected BmHandler.Meeting meeting(String title, int creator, int startInMinutes, int minutes, int... others) {
        return backend.bmHandler.meeting(title, creator, LocalDateTime.now().plusMinutes(startInMinutes), minutes, others);
    }

    protected Activity open(Intent intent) {
        device.start(intent);
        return device.run(500);
    }
}
