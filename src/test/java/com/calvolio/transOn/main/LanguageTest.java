package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import user.AppEnvironment;

/** Settings → Language, tick German (8 offered), confirm: stored on the server, app language set, main screen restarted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class LanguageTest extends MainTestBase {
    @Test
    public void changesTheAppLanguage() throws Exception {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        clickRow(R.id.setting_rv, device.app.getResources().getStringArray(R.array.setting_list)[0]);
        assertEquals(device.screen(), LanguageActivity.class, device.run(300).getClass());
        clickRow(R.id.rv_language, "Deutsch");
        device.click("Confirm");
        assertEquals(device.screen(), MainActivity.class, device.run(1000).getClass());
        assertEquals("German", myProfile().get("appLanguage").getAsString());
        assertEquals("German", AppEnvironment.getInstance().getLanguageCode());
    }
}
