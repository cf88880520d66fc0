/*
 * Covers my QR card and the share sheet. The first test opens the card from the Me tab, checks my
 * name, and checks that saving shows a success toast and leaves a file in the image directory. The
 * second opens the share sheet straight through ShareUtils on the main screen, taps copy link, and
 * checks the clipboard holds the invitation URL and no dialog remains.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.MyCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.share.ShareUtils;
import start.Device;

/**
 * Me → my QR card shows my name; "save" writes the card as a picture.
 * The share sheet that screens open through /app/share (ShareUtils); "copy link" copies the invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardTest extends MainTestBase {
    @Test
    public void showsAndSavesMyCard() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        // device.click returns the activity the tap leaves on top.
        assertEquals(device.screen(), MyCardActivity.class, device.click(R.id.rela_qrcode).getClass());
        assertTrue(device.screen(), device.screen().contains("User" + me.id));
        device.click(R.id.tv_save);
        // The save toast comes later, so the test waits for one before comparing its text.
        device.runUntil(() -> Device.toast() != null);
        assertEquals(device.screen(), main.getString(R.string.save_succeed), Device.toast());
        // Only checks that the image directory is not empty, not which file was written or what it
        // holds.
        assertTrue(new File(app.util.StoragePaths.IMAGE_DIR).list().length > 0);
    }

    @Test
    public void shareSheetCopiesTheInvitationLink() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(500);
        WDShareBean bean = new WDShareBean();
        bean.setTitle("Spring Fair");
        // Only the copied text is checked, so the URL needs no matching entry on the backend.
        bean.invitationQrCodeUrl = backend.url() + "qr/event/K7Q2M9X";
        ShareUtils.showShareDialog(main, bean);
        device.run(0);
        // The screen dump lists the dialog's options in order; copy link must be the third.
        assertTrue(device.screen(), device.screen().contains("dialog: [WeChat, Moments, " + main.getString(R.string.copy_link)));
        device.click(R.id.share_qr_code);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bean.invitationQrCodeUrl, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the share dialog.
        assertNull(device.screen(), device.dialog());
    }
}
