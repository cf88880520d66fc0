/*
 * Drives the feedback form from the main screen through the My tab and Settings, then checks that
 * commit is gated on a chosen type and that a sent report reaches the backend with its type and
 * text. Each step reads the activity that device.run or device.click leaves on top, so the taps
 * must stay in this order.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Device;

/** Settings → Feedback; "commit" stays off without a type; with Bug and a text the report reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class FeedbackTest extends MainTestBase {
    @Test
    public void sendsABugReport() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        // Index 2 of the setting_list array is the feedback row; reordering that array sends the
        // test to another screen.
        clickRow(R.id.setting_rv, device.app.getResources().getStringArray(R.array.setting_list)[2]);
        FeedBackActivity feedback = (FeedBackActivity) device.run(300);
        // The text is padded with spaces; the final check only looks for the inner phrase, so it
        // holds whether or not the form trims them.
        device.type(R.id.et_des, "  The chat list is empty after login  ");
        TextView commit = feedback.getRightTextView();
        // A description alone is not enough: with no type ticked, commit stays disabled.
        assertFalse(commit.isEnabled());
        device.click(R.id.cb_bug);
        assertTrue(commit.isEnabled());
        commit.performClick();
        device.run(1000);
        assertEquals(main.getString(R.string.commit_success), Device.toast());
        assertTrue(feedback.isFinishing());
        // The newest report is the last one the backend recorded; its logs field must carry both
        // the type and the description.
        String logs = backend.reports().get(backend.reports().size() - 1).get("logs");
        assertTrue(logs, logs.contains("Bug") && logs.contains("The chat list is empty after login"));
    }
}
