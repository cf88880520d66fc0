package com.calvolio.transOn.main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.Account;
import start.Device;

/** A logged-in user (one-key login on the backend stand-in, as start.LaterRunTest stores it), consent given. */
public abstract class MainTestBase extends start.BackendTest {
    protected Device device;
    protected Account me;
    protected String token;

    @Before
    public void logIn() throws Exception {
        token = flashLogIn("86-13800000007");
        me = backend.accountByPhone("+8613800000007");
        device = new Device();
    }

    /** Taps the row of the list with this id that shows this text (a list row's click, not its label's). */
    protected void clickRow(int listId, String text) {
        android.view.ViewGroup list = device.top().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i), new java.util.ArrayList<>()).contains(text)) {
                list.getChildAt(i).performClick();
                device.run(0);
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + device.screen());
    }

    /** My profile as the backend now answers it (user/brief). */
    protected JsonObject myProfile() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "wr_trans_api/v1/user/brief?targetUserId=" + me.id).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("A-Token-Header", token);
        return new Gson().fromJson(new InputStreamReader(c.getInputStream()), JsonObject.class).getAsJsonObject("result");
    }

    /** Taps "More" on the home tab, then the menu row with this text. */
    protected android.app.Activity more(com.calvolio.transOn.ui.main.MainActivity main, int item) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.calvolio.transOn.ui.main.ServiceFragment) f.getView().findViewById(com.calvolio.transOn.R.id.iv_more).performClick();
        }
        device.run(0);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(device.app).getLatestPopupWindow();
        android.view.ViewGroup list = popup.getContentView().findViewById(com.calvolio.transOn.R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (start.Device.texts(list.getChildAt(i), new java.util.ArrayList<>()).contains(main.getString(item))) list.getChildAt(i).performClick();
        }
        return device.run(300);
    }
}
