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
import com.calvolio.meeting.ui.open.OpenMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.CentreHandler;
import start.Device;

/** OPEN-KEY, OPEN-LIST, OPEN-MEETING: an org founder's open API: the key, the API conferences, a conference's console. */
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

    @Test
    public void listsApiConferencesAndOpensTheFoundersConsole() {
        Account bob = someone("Bob");
        backend.centreHandler.isvs.put(org.id, new CentreHandler.Isv());
        backend.centreHandler.approveIsv(org.id);
        backend.centreHandler.apiConference(me.id, org.id, "Expo API", new int[]{bob.id}, "Opening", "Keynote");
        backend.centreHandler.apiConference(bob.id, org.id, "Fair API", new int[]{me.id}, "Panel");
        backend.meetingHandler.create(me.id, "Board meeting", 1);
        OpenApiListActivity list = (OpenApiListActivity) route("/open/list");
        device.runUntil(() -> list.adapter != null && list.adapter.getData().size() == 2);
        layout(list.recyclerView);
        assertTrue(device.screen(), device.screen().contains("Expo API") && device.screen().contains("Fair API") && !device.screen().contains("Board meeting"));

        tapRow(list.recyclerView, "Expo API");
        OpenMeetingActivity console = (OpenMeetingActivity) device.runUntil(() -> device.top() instanceof OpenMeetingActivity
                && ((OpenMeetingActivity) device.top()).conference != null);
        device.run(300);
        assertEquals("Expo API", console.titleView.getText().toString());
        layout(console.viewPager);
        assertTrue(device.screen(), device.screen().contains("Opening") && device.screen().contains("Keynote"));
        assertEquals(View.VISIBLE, console.findViewById(R.id.iv_manage).getVisibility());
    }
}
