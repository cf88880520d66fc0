/*
 * Walks the in-app report flow from the main screen: My tab, then Settings, then the second
 * settings row. It checks that the report types come from the server, that committing with a
 * description but no type only shows a toast, and that ticking the first type and committing sends
 * the report.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Device;

/** Settings → Report lists the server's types; commit without a type asks for one; with a type and text the report is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ReportTest extends MainTestBase {
    @Test
    public void sendsAReport() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        // Each device.run advances the clock by the given milliseconds so pending work can finish,
        // and returns the activity in front; here it lets the main screen load before the first
        // tap.
        device.run(1000);
        device.click(R.id.main_my_ll);
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        // Index 1 of the setting_list array is the label of the Report row, so the row is found by
        // its text rather than its position.
        clickRow(R.id.setting_rv, device.app.getResources().getStringArray(R.array.setting_list)[1]);
        Activity report = device.run(800);
        assertTrue(device.screen(), device.screen().contains("Fraud") && device.screen().contains("Spam or advertising"));
        device.type(R.id.et_desc, "He sends me ads all day");
        device.click(main.getString(R.string.commit));
        // The description is already typed, so the toast shows that the type is checked on its own
        // and that nothing is sent yet.
        assertEquals(main.getString(R.string.pls_select_type), Device.toast());
        ((ViewGroup) report.findViewById(R.id.rv_type)).getChildAt(0).findViewById(R.id.checkbox).performClick();
        device.click(main.getString(R.string.commit));
        device.run(800);
        assertEquals(main.getString(R.string.operate_successful), Device.toast());
        // A successful send both toasts and closes the report screen.
        assertTrue(report.isFinishing());
        // The newest report the backend holds is the last element; its "logs" field carries the
        // text typed in et_desc.
        String logs = backend.reports().get(backend.reports().size() - 1).get("logs");
        assertTrue(logs, logs.contains("Rep") && logs.contains("He sends me ads all day"));
    }
}
