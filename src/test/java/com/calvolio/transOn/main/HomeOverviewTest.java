package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** HOME-OVERVIEW: the home tab shows the date, my organisation and my recent events as banner pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeOverviewTest extends MainTestBase {
    @Test
    public void showsDateOrgAndRecentEvents() {
        backend.userHandler.org("Alpha Org", me.id);
        backend.eventHandler.create(me.id, "Spring Fair", 1);
        backend.eventHandler.create(me.id, "Summer Forum", 2);
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_service_ll);
        device.run(1000);
        List<String> texts = MainInitTest.texts(main);
        assertTrue(device.screen(), texts.contains(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date())));
        assertTrue(device.screen(), texts.contains("Alpha Org"));
        assertTrue(device.screen(), texts.contains("Spring Fair"));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_indicator)).getChildCount());
    }
}
