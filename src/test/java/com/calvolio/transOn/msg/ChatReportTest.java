/*
 * Reports Bob from the chat's top-right menu. The menu is the newest popup window, and its first
 * row opens ReportKActivity. There the test repeats the report rules: a commit without a type only
 * toasts, and one with a type sends and closes the form. The backend's newest report must carry
 * the typed description.
 */
package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.msg.ChatActivity;
import com.calvolio.transOn.ui.my.ReportKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Account;
import start.Device;

/** The chat's menu → Report opens the report form; without a type it asks for one; with one the report is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ChatReportTest extends MsgTestBase {

    @Test
    public void reportsTheContactFromTheChat() {
        Account bob = someone("Bob");
        openMain();
        device.start(new Intent(device.app, ChatActivity.class).putExtra("TARGET_ID", "" + bob.id).putExtra("TARGET_NAME", "Bob"));
        // device.run(0) runs what is pending without moving the clock and returns the chat in
        // front.
        ChatActivity chat = (ChatActivity) device.run(0);
        chat.getRightIcon().performClick();
        // The menu is not part of the activity's view tree, so it is taken from Robolectric's
        // record of the latest popup window.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(device.app).getLatestPopupWindow();
        ViewGroup list = menu.getContentView().findViewById(R.id.rv);
        // A null list is passed through to rows, so a missing menu list fails there instead of in
        // the cast.
        rows(list == null ? null : (androidx.recyclerview.widget.RecyclerView) list);
        // The first menu row is the Report entry.
        list.getChildAt(0).performClick();
        // The form is only used once the report types have loaded; "Fraud" is one of the types the
        // server returns.
        Activity report = device.runUntil(() -> device.top() instanceof ReportKActivity
                && device.screen().contains("Fraud"));

        device.type(R.id.et_desc, "Bob sends me ads all day");
        device.click(chat.getString(R.string.commit));
        assertEquals(chat.getString(R.string.pls_select_type), Device.toast());
        ((ViewGroup) report.findViewById(R.id.rv_type)).getChildAt(0).findViewById(R.id.checkbox).performClick();
        device.click(chat.getString(R.string.commit));
        // Waiting for the form to finish covers the server round trip; the toast is checked only
        // afterwards.
        device.runUntil(report::isFinishing);
        assertEquals(chat.getString(R.string.operate_successful), Device.toast());
        // The last element is the report just sent.
        String logs = backend.reports().get(backend.reports().size() - 1).get("logs");
        assertTrue(logs, logs.contains("Bob sends me ads all day"));
    }
}
