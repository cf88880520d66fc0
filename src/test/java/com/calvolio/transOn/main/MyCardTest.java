package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.MyCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import start.Device;

/** MY-CARD: Me → my QR card shows my name; "save" writes the card as a picture. */
@RunWith(RobolectricTestRunner.class)
public class MyCardTest extends MainTestBase {
    @Test
    public void showsAndSavesMyCard() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        assertEquals(device.screen(), MyCardActivity.class, device.click(R.id.rela_qrcode).getClass());
        assertTrue(device.screen(), device.screen().contains("User" + me.id));
        device.click(R.id.tv_save);
        device.runUntil(() -> Device.toast() != null);
        assertEquals(device.screen(), main.getString(R.string.save_succeed), Device.toast());
        assertTrue(new File(app.util.StoragePaths.IMAGE_DIR).list().length > 0);
    }
}
