/*
 * Covers the Me tab: my name and menu rows, the translator screen with earnings and tools, and the
 * region picker of the translator application. Tests open the main screen, switch to the Me tab,
 * then tap rows with clickRow; the region test clicks entries inside the picker dialog through
 * tapRow and find. The translator test registers me as a translator on the backend, and the @After
 * hook removes that entry after each test.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.SettingActivity;
import com.calvolio.user.trans.ApplyActivity;
import com.calvolio.user.trans.MyTransLvActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import backend.UserHandler;
import start.Device;

/**
 * The "Me" tab shows my name and the menu (with the events row); a row opens its screen.
 * A translator's row opens the earnings and the translator tools.
 * The region picker of the translator application lists the countries, then the chosen one's regions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MyOverviewTest extends MainTestBase {
    @Test
    public void showsMyProfileAndMenu() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        device.run(1000);
        List<String> texts = MainInitTest.texts(main);
        assertTrue(device.screen(), texts.contains("User" + me.id));
        // Each of these strings must appear as a row text in the menu.
        for (int s : new int[]{R.string.my_friend, R.string.public_event, R.string.apply_to_translator, R.string.setting}) {
            assertTrue(device.screen(), texts.contains(main.getString(s)));
        }
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        assertEquals(device.screen(), SettingActivity.class, device.run(300).getClass());
    }

    @Test
    public void translatorSeesEarningsAndTools() {
        // Makes me a translator on the backend before the main screen loads.
        backend.userHandler.translators.put(me.id, new UserHandler.Translator());
        UserHandler.Wallet w = backend.userHandler.wallet(me.id);
        // The total shown is available plus accumulated: 500 + 75 gives the 575 awaited below.
        w.available = new BigDecimal("500");
        w.accumulated = new BigDecimal("75");
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        device.run(1000);
        clickRow(R.id.my_rv, main.getString(R.string.translator_manage));
        // Waits until the total shows rather than for a fixed time.
        device.runUntil(() -> device.screen().contains("575 yuan"));
        List<String> texts = Device.texts(device.top().getWindow().getDecorView(), new java.util.ArrayList<>());
        assertTrue(device.screen(), texts.contains("575 yuan"));
        for (int s : new int[]{R.string.info_to_translator, R.string.my_service_order, R.string.my_service_org, R.string.my_trans_lv, R.string.recruit_info}) {
            assertTrue(device.screen(), texts.contains(main.getString(s)));
        }
        // The level row opens the translator level screen.
        device.click(R.id.inc_lv);
        assertEquals(device.screen(), MyTransLvActivity.class, device.run(300).getClass());
    }

    @After
    public void notATranslator() {
        // Runs after every test in the class; removing an id that was never added changes nothing.
        backend.userHandler.translators.remove(me.id);
    }

    @Test
    public void regionPickerGoesFromCountryToRegion() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        device.run(1000);
        clickRow(R.id.my_rv, main.getString(R.string.apply_to_translator));
        ApplyActivity apply = (ApplyActivity) device.run(500);
        device.click(R.id.apply_region);
        // Waits for the country list, using one of its entries as the sign that it has loaded.
        device.runUntil(() -> device.screen().contains("United States"));
        assertTrue(device.screen(), device.screen().contains("China") && device.screen().contains("Japan") && device.screen().contains("United States"));
        // Choosing a country replaces the list with that country's regions.
        tapRow("China");
        device.runUntil(() -> device.screen().contains("Guangdong"));
        assertTrue(device.screen(), device.screen().contains("Beijing") && device.screen().contains("Shanghai"));
        tapRow("Shanghai");
        // The region row shows the picked name, while regionId holds its code.
        assertEquals("Shanghai", ((TextView) apply.findViewById(R.id.apply_region).findViewById(R.id.item_apply_value)).getText().toString());
        assertEquals("CN-SH", apply.regionId);
    }

    /** Taps the list row (in the dialog in front) that shows this text. */
    private void tapRow(String text) {
        // Searches only the dialog in front, so texts on the activity behind never match.
        View v = find(device.dialog().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + device.screen());
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The climb above stops at the view directly under the RecyclerView, the row itself, which
        // is what gets clicked.
        v.performClick();
        device.run(300);
    }

    private static View find(View v, String text) {
        // Only a shown TextView with exactly this text matches; the search is depth-first and
        // returns the first hit.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }
}
