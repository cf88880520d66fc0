package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.LanguageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import user.AppEnvironment;

/** Settings → Language, tick German (8 offered), confirm: stored on the server, app language set, main screen restarted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class LanguageTest extends MainTestBase {
    /** Each test is a new app process, with no language chosen yet. */
    @Before
    public void newProcess() {
        AppEnvironment.getInstance().setLanguageCode(null);
    }

    /** Main screen → My → Settings → Language, German ticked. */
    private MainActivity tickGerman() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        clickRow(R.id.setting_rv, device.app.getResources().getStringArray(R.array.setting_list)[0]);
        assertEquals(device.screen(), LanguageActivity.class, device.run(300).getClass());
        clickRow(R.id.rv_language, "Deutsch");
        return main;
    }

    @Test
    public void changesTheAppLanguage() throws Exception {
        tickGerman();
        device.click("Confirm");
        assertEquals(device.screen(), MainActivity.class, device.run(1000).getClass());
        assertEquals("German", myProfile().get("appLanguage").getAsString());
        assertEquals("German", AppEnvironment.getInstance().getLanguageCode());
    }

    /** The restarted main screen is in the new language, also while the app's worker thread is busy. */
    @Test
    public void theRestartedMainScreenIsInTheNewLanguage() throws Exception {
        MainActivity old = tickGerman();
        CountDownLatch busy = new CountDownLatch(1);
        AppEnvironment.postToWorker(() -> {
            try {
                busy.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        try {
            device.click("Confirm");
            MainActivity main = (MainActivity) device.runUntil(() -> device.top() instanceof MainActivity && device.top() != old);
            assertEquals(Locale.GERMAN.getLanguage(), main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            busy.countDown();
        }
    }
}
