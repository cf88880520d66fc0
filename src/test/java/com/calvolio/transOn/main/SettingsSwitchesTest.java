/*
 * Checks the two switches in Settings for a translator. Each switch row is tapped in turn, and the
 * clock is run so the server call can finish. The test then expects the backend's friendAudit set
 * and the cached user info to both show the new settings.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.UserHandler;
import start.Device;
import user.AppEnvironment;

/** A translator turns on "friends need my approval" and "accept grab orders". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SettingsSwitchesTest extends MainTestBase {
    @Test
    public void togglesBothSwitches() {
        // Registering me as a translator in the backend before the main screen opens is what makes
        // the settings list show its two switch rows.
        backend.userHandler.translators.put(me.id, new UserHandler.Translator());
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        // The switch list belongs to the settings screen reached by the row tap, so it is looked
        // up on the activity that device.run returns.
        ViewGroup switches = device.run(300).findViewById(R.id.rv_sp_config);
        assertEquals(2, switches.getChildCount());
        switches.getChildAt(0).findViewById(R.id.switchBtn).performClick();
        device.run(800);
        // Only the first toggle's toast is checked; device.screen() is the failure message, so a
        // failing test shows the screen's text.
        assertEquals(device.screen(), main.getString(R.string.operate_successful), Device.toast());
        switches.getChildAt(1).findViewById(R.id.switchBtn).performClick();
        device.run(800);
        // After both toggles the change must appear in two places: on the server side, and in the
        // user info the app keeps locally.
        assertTrue(backend.userHandler.friendAudit.contains(me.id));
        assertTrue(AppEnvironment.getInstance().getUserInfo().friendAudit);
        assertTrue(AppEnvironment.getInstance().getUserInfo().enableService);
    }
}
