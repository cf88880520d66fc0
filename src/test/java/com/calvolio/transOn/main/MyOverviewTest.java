package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** MY-OVERVIEW: the "Me" tab shows my name and the menu (with the events row); a row opens its screen. */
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
        for (int s : new int[]{R.string.my_friend, R.string.public_event, R.string.apply_to_translator, R.string.setting}) {
            assertTrue(device.screen(), texts.contains(main.getString(s)));
        }
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        assertEquals(device.screen(), SettingActivity.class, device.run(300).getClass());
    }
}
