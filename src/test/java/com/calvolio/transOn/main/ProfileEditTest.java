/*
 * Covers my info screen reached from the Me tab: changing the nickname, uploading an avatar and
 * verifying an ID card. The nickname test drives the shared editor, then passes its result to the
 * info screen by hand with receiveResult, as Robolectric needs; the other two reach the screen
 * through myInfo(). Each result is checked on screen and on the backend account or profile.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.calvolio.corelib.common.EditActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.AuthResultActivity;
import com.calvolio.transOn.ui.my.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import start.Device;

/**
 * Me → my info → nickname row; the editor keeps Save off for 1 char; a new nickname is saved.
 * The avatar picked goes to the upload store and into my profile. The ID card row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends MainTestBase {
    @Test
    public void changesMyNickname() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        // device.click returns the activity the tap opens.
        UserInfoActivity info = (UserInfoActivity) device.click(R.id.rl_my_info);
        device.run(500);
        assertTrue(device.screen(), device.screen().contains("User" + me.id));
        EditActivity edit = (EditActivity) device.click(R.id.name_layout);
        TextView save = edit.getRightTextView();
        // One character keeps Save off; a longer name turns it on.
        device.type(R.id.intro_edit, "A");
        assertFalse(save.isEnabled());
        device.type(R.id.intro_edit, "Alice Chen");
        assertTrue(save.isEnabled());
        save.performClick();
        ShadowActivity shadowEdit = shadowOf(edit);
        // Delivers the editor's result code and intent to the info screen so it handles the new
        // nickname.
        shadowOf(info).receiveResult(edit.getIntent(), shadowEdit.getResultCode(), shadowEdit.getResultIntent());
        device.run(800);
        assertEquals(Activity.RESULT_OK, shadowEdit.getResultCode());
        // The backend account must hold the new nickname, not only the screen.
        assertEquals("Alice Chen", backend.account(me.id).nick);
        assertTrue(device.screen(), device.screen().contains("Alice Chen"));
    }

    private UserInfoActivity myInfo() {
        device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        UserInfoActivity info = (UserInfoActivity) device.click(R.id.rl_my_info);
        device.run(500);
        return info;
    }

    @Test
    public void uploadsTheAvatarPicked() throws Exception {
        // Mounted storage and a Pictures folder with one file give the picker an image to choose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A few fixed bytes written as me.png; the stored upload must equal them byte for byte.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 7, 7, 7};
        Files.write(new File(pictures, "me.png").toPath(), photo);
        shadowOf(device.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        UserInfoActivity info = myInfo();
        device.click(R.id.iv_avatar);
        // Confirms the dialog that follows the avatar tap.
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> Device.toast() != null);
        assertEquals(device.screen(), info.getString(R.string.operate_successful), Device.toast());
        String url = backend.account(me.id).avatar; // the CDN's address of the key stored
        assertTrue(url, url.endsWith("_avatar"));
        // The key is the part of the URL after the last slash; the backend's files map must hold
        // the photo under it.
        assertArrayEquals(url, photo, backend.files().get(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void verifiesMyIdCard() throws Exception {
        myInfo();
        device.click(R.id.auth_layout);
        device.type(R.id.etName, "Zhang San");
        // A 17-digit number keeps the submit button off.
        device.type(R.id.etIdentity, "11010119900307123");
        assertFalse(device.top().findViewById(R.id.tvAuth).isEnabled());
        // 18 digits turn the button on, but this number is refused with a toast.
        device.type(R.id.etIdentity, "123456789012345678");
        device.click(R.id.tvAuth);
        assertEquals(device.app.getString(R.string.pls_input_correct_identity_number), Device.toast());
        device.type(R.id.etIdentity, "110101199003071234");
        device.click(R.id.tvAuth);
        device.runUntil(() -> device.top() instanceof AuthResultActivity);
        // The result masks the name after its first letter (1 + 8 stars) and the number except its
        // first and last digits (1 + 16 stars + 1 = 18).
        assertTrue(device.screen(), device.screen().contains("Z********") && device.screen().contains("1****************4"));
        // The backend profile keeps the full number under certificate.no.
        assertEquals("110101199003071234", myProfile().getAsJsonObject("certificate").get("no").getAsString());
    }
}
