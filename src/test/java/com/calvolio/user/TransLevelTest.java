/*
 * Tests the translator level screen. For a user with a translator record, the first tab shows
 * identity level, minutes and stars, and the second shows one level per language pair. A user
 * without a record only gets a toast.
 */
package com.calvolio.user;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvolio.user.trans.MyTransLvActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.UserHandler;
import start.Device;

/** My identity level and my language levels, two tabs (translator tools). */
@RunWith(RobolectricTestRunner.class)
public class TransLevelTest extends UserTestBase {

    List<String> screen() {
        return Device.texts(device.top().getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void showsIdentityAndLanguageLevels() {
        // Seeds a translator record for me with two language pairs, so the language tab has two
        // rows.
        UserHandler.Translator t = new UserHandler.Translator();
        t.hierarchy = "Senior";
        t.minutes = 320;
        t.stars = 4.5;
        t.pairs.put("zh-en", "Level 3");
        t.pairs.put("zh-ja", "Level 2");
        backend.userHandler.translators.put(me.id, t);
        MyTransLvActivity a = open(new Intent(device.app, MyTransLvActivity.class), MyTransLvActivity.class);
        device.runUntil(() -> screen().contains("Senior"));
        // The numbers are checked in the joined text because they may be shown inside longer
        // strings.
        assertTrue(screen().toString(), String.join(" ", screen()).contains("320") && String.join(" ", screen()).contains("4.5"));

        // Tab 1 is the language tab, and its rows load only after it is selected.
        a.mTabLayout.getTabAt(1).select();
        device.runUntil(() -> screen().contains("Level 2"));
        // The pair codes appear as language names, and both levels show.
        assertTrue(screen().toString(), screen().contains("Level 3") && screen().contains("Japanese") && screen().contains("English"));
    }

    @Test
    public void aUserWhoIsNoTranslatorIsTold() {
        open(new Intent(device.app, MyTransLvActivity.class), MyTransLvActivity.class);
        // With no translator record stored, the screen only toasts this message.
        device.runUntil(() -> "Not a translator".equals(Device.toast()));
        assertTrue(String.valueOf(Device.toast()), "Not a translator".equals(Device.toast()));
    }
}
