package com.calvolio.meeting.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.calvolio.meeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.OrgHandler;
import backend.UserHandler;

/** ORG-CREATE, ORG-JOINCODE, ORG-APPLY, ORG-QR: from the join-or-create screen a new user reaches. */
@RunWith(RobolectricTestRunner.class)
public class OrgJoinTest extends OrgTestBase {

    @Test
    public void createsAnOrg() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "logo.png"))) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        route("/user/orgjoincreat");
        CreateOrgActivity create = (CreateOrgActivity) device.click(R.id.rela_creat);
        device.click(R.id.tv_add);
        device.click(R.id.org_name);
        edit(create, "Lingua Ltd");
        device.click(R.id.tv_industry);
        row("Medicine");
        assertFalse(create.createBtn.isEnabled());      // staff size still missing
        device.click(R.id.tv_peo_num);
        row("21-100");
        assertTrue(create.createBtn.isEnabled());
        device.click(R.id.btn_create);
        device.runUntil(() -> !backend.userHandler.orgs.isEmpty());
        device.run(1000);
        UserHandler.Org org = backend.userHandler.orgs.values().iterator().next();
        assertEquals("Lingua Ltd", org.title);
        assertEquals("2", org.industry);
        assertEquals("S2", org.staffSize);
        assertTrue(org.members.contains(me.id) && org.creator == me.id);
        assertTrue(org.cover != null && !backend.files().isEmpty());   // the picked cover went to the upload stand-in
        assertEquals(device.screen(), "com.calvolio.transOn.ui.main.MainActivity", device.top().getClass().getName());
    }
}
