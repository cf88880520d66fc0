package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.calvolio.corelib.common.EditActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** PROFILE-EDIT with EDIT-TEXT: Me → my info → nickname row; the editor keeps Save off for 1 char; a new nickname is saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends MainTestBase {
    @Test
    public void changesMyNickname() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        UserInfoActivity info = (UserInfoActivity) device.click(R.id.rl_my_info);
        device.run(500);
        assertTrue(device.screen(), device.screen().contains("User" + me.id));
        EditActivity edit = (EditActivity) device.click(R.id.name_layout);
        TextView save = edit.getRightTextView();
        device.type(R.id.intro_edit, "A");
        assertFalse(save.isEnabled());
        device.type(R.id.intro_edit, "Alice Chen");
        assertTrue(save.isEnabled());
        save.performClick();
        ShadowActivity shadowEdit = shadowOf(edit);
        shadowOf(info).receiveResult(edit.getIntent(), shadowEdit.getResultCode(), shadowEdit.getResultIntent());
        device.run(800);
        assertEquals(Activity.RESULT_OK, shadowEdit.getResultCode());
        assertEquals("Alice Chen", backend.account(me.id).nick);
        assertTrue(device.screen(), device.screen().contains("Alice Chen"));
    }
}
