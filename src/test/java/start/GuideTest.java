/*
 * Starts GuideActivity directly with no backend and steps through its buttons and the back key.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.LoginActivity;
import com.calvolio.transOn.ui.splash.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide: three intro pages; Log in / Register open the one-key login, which falls back to the phone login; back twice quits. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void pagesButtonsAndBackTwice() {
        Device device = new Device();
        device.start(new Intent(device.app, GuideActivity.class));
        // The guide's list holds exactly three intro pages.
        assertEquals(3, ((RecyclerView) device.top().findViewById(R.id.guide_rv)).getAdapter().getItemCount());

        // The button is found by its visible text, so this depends on the English strings.
        device.click("Register");
        assertEquals(device.screen(), LoginActivity.class, device.run(300).getClass());
        // Register and Log in open the same LoginActivity, and only its title string tells them
        // apart.
        assertEquals(device.app.getString(R.string.register_to), ((TextView) device.top().findViewById(R.id.register_title)).getText().toString());
        device.back();
        device.click("Log in");
        device.run(300);
        assertEquals(device.app.getString(R.string.login_to), ((TextView) device.top().findViewById(R.id.register_title)).getText().toString());
        // Back from the login screen returns to the guide beneath it.
        assertEquals(GuideActivity.class, device.back().getClass());

        // The first back on the guide only shows a toast and keeps the guide open; the second back
        // finishes it, leaving no activity.
        device.back();
        assertEquals(device.app.getString(R.string.press_again_quit), Device.toast());
        assertEquals(GuideActivity.class, device.top().getClass());
        device.back();
        assertNull(device.top());
    }
}
