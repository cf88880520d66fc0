/*
 * Starts the app's home, goes through My and Settings to the About screen, and checks that it
 * shows the version and the app name. Then it opens each legal row by its label and checks the url
 * of the web page it opens, going back each time.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings → About shows the app name and version; the legal rows open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class AboutTest extends MainTestBase {
    @Test
    public void showsVersionAndLegalPages() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        // Row 3 of the settings list's labels is clicked; the next assertion checks that it opened
        // the About screen.
        clickRow(R.id.setting_rv, device.app.getResources().getStringArray(R.array.setting_list)[3]);
        assertEquals(device.screen(), AboutActivity.class, device.run(300).getClass());
        assertTrue(device.screen(), device.screen().contains("Version: 1.6.3.1"));
        assertTrue(device.screen(), device.screen().contains(main.getString(R.string.wd_app_name)));
        // Each legal row's label names the page it opens.
        for (String[] row : new String[][]{{"Privacy Policy", "/privacyPolicy.html"}, {"Terms of Service", "/userTerms.html"}}) {
            // device.click with a label returns the screen the tap opened, and that screen's url
            // extra must end with the row's page.
            MyWebviewActivity page = (MyWebviewActivity) device.click(row[0]);
            assertTrue(row[0], page.getIntent().getStringExtra("url").endsWith(row[1]));
            device.back();
        }
    }
}
