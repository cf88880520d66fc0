package com.calvolio.meeting.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.open.OpenApiKeyActivity;
import com.calvolio.meeting.ui.open.OpenApiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.CentreHandler;
import start.Device;

/** OPEN-KEY: an org founder applies for the open API and, once approved, copies the key. */
@RunWith(RobolectricTestRunner.class)
public class OpenApiTest extends CentreTestBase {

    @Test
    public void appliesForAndCopiesTheOpenApiKey() {
        OpenApiListActivity list = (OpenApiListActivity) route("/open/list");
        device.runUntil(() -> list.applyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.miyaoIcon.getVisibility());
        device.click(R.id.tv_apply);
        device.runUntil(() -> backend.centreHandler.isvs.containsKey(org.id));
        device.run(200);
        assertEquals("1", backend.centreHandler.isvs.get(org.id).signType);
        assertTrue(device.screen(), device.screen().contains(list.getString(R.string.wait_audit)));
        device.back();

        CentreHandler.Isv isv = backend.centreHandler.approveIsv(org.id);
        OpenApiListActivity approved = (OpenApiListActivity) route("/open/list");
        device.runUntil(() -> approved.miyaoIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, approved.applyLayout.getVisibility());
        OpenApiKeyActivity key = (OpenApiKeyActivity) device.click(R.id.iv_miyao);
        assertEquals(isv.appKey, ((TextView) key.findViewById(R.id.tv_key)).getText().toString());
        device.click(R.id.tv_secret_copy);
        assertEquals(key.getString(R.string.to_copy_ed), Device.toast());
        ClipboardManager clip = (ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(isv.secret, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
