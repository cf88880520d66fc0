/*
 * Tests an event's intro page, EventIntroActivity, opened with an intent whose only extra is the
 * event id. Each test waits for the page's asynchronous load before tapping anything. A non-member
 * sees the join bar and joins through a ConfirmDialog. A repeated join instead shows the server's
 * message as a toast. The founder does not see the join bar; the top-right popup menu gives row 1
 * (editing, started for a result) and row 0 (the QR page). The QR tests copy the code, save the
 * shared card as a file, and decode the shown QR picture.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import backend.EventHandler;
import backend.QrHandler;

/** An event's intro (/event/intro), joining it, its founder editing it. */
@RunWith(RobolectricTestRunner.class)
public class EventIntroTest extends EventTestBase {

    static Intent intro(int eventId) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EventIntroActivity.class).putExtra("eventId", eventId);
    }

    @Test
    public void joinsAnotherUsersEvent() {
        // Bob founds the event, so Alice is not a member and the page offers a join button.
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Harbour festival", 1);
        EventIntroActivity a = open(EventIntroActivity.class, intro(e.id));
        // applyLayout becomes visible only after the event has loaded and only for non-founders;
        // the founder test below expects it GONE.
        runUntil(() -> a.applyLayout.getVisibility() == View.VISIBLE);
        assertEquals("Harbour festival", a.titleView.getText().toString());
        assertEquals(a.getString(R.string.join), a.applyView.getText().toString());

        click(a.applyView);
        runUntil(() -> confirmDialog(a) != null);
        assertEquals(a.getString(R.string.operate_successful), text(confirmDialog(a).getView(), R.id.confirm_dialog_message));
        // The backend already lists Alice as a member while the success dialog is still open. Only
        // tapping OK finishes the page.
        assertTrue(e.members.contains(me.id));
        click(confirmDialog(a).getView().findViewById(R.id.confirm_dialog_ok));
        assertTrue(a.isFinishing());
    }

    @Test
    public void joiningTwiceShowsTheServersMessage() {
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 1);
        EventIntroActivity a = open(EventIntroActivity.class, intro(e.id));
        runUntil(() -> a.applyLayout.getVisibility() == View.VISIBLE);
        // Alice is added after the page has loaded, so the page still shows the join button. The
        // backend then rejects the join, and its message text reaches the toast unchanged.
        e.members.add(me.id);
        click(a.applyView);
        runUntil(() -> toast() != null);
        assertEquals("You have already joined this event", toast());
        // The page stays open on a rejected join, unlike the successful join above.
        assertFalse(a.isFinishing());
    }

    @Test
    public void founderEditsTheEventFromTheMenu() {
        EventHandler.Event e = backend.eventHandler.create(me.id, "Expo", 1);
        EventIntroActivity a = open(EventIntroActivity.class, intro(e.id));
        runUntil(() -> a.eventDetail != null && a.eventDetail.observer != null);
        assertEquals(View.GONE, a.applyLayout.getVisibility());
        // Popup row 1 is the edit entry. It starts CreateEventActivity for a result with code 199,
        // prefilled with the current title.
        click(a.getRightIcon());
        popupItem(1);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(199, started.requestCode);
        CreateEventActivity edit = open(CreateEventActivity.class, started.intent);
        assertEquals("Expo", edit.titleText.getText().toString());
        // Types the new title into the edit form through CreateEventTest's helper, then submits
        // with tv_create.
        CreateEventTest.edit(edit, R.id.tv_title, "Expo 2027");
        click(edit, R.id.tv_create);
        runUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.modify_succeed), toast());
        // The backend's event now carries the new title before the intro page itself has been
        // told.
        assertEquals("Expo 2027", e.title);
        // The edit screen's result code and intent are handed back to the intro page. The page's
        // title view then shows the new title.
        shadowOf(a).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Expo 2027", a.titleView.getText().toString());
    }

    @Test
    public void showsTheQrCodeCopiesAndSharesTheCard() {
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 1);
        EventQrActivity qr = qrPage(e);
        // The code text under the QR picture is the event's scanCode, and the copy button puts
        // that same string on the clipboard.
        assertEquals(e.scanCode, qr.codeText.getText().toString());
        assertEquals(qr.getString(R.string.event_qr), qr.mTvTopTitle.getText().toString());
        click(qr.codeCopyText);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) qr.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(e.scanCode, clip.getPrimaryClip().getItemAt(0).getText().toString());

        android.view.ViewGroup page = (android.view.ViewGroup) qr.contentLayout.getParent();
        // The share button is found by position, as the last child of contentLayout's parent. A
        // view added after it would change what gets tapped.
        click(page.getChildAt(page.getChildCount() - 1));
        // Sharing shows a fragment tagged "dialog" after the card image is written. The card is
        // saved under IMAGE_DIR with the event title as its file name.
        runUntil(() -> qr.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertTrue(new java.io.File(app.util.StoragePaths.IMAGE_DIR + "Expo").length() > 0);
    }

    /** Real pixels (native graphics) on a phone's screen density: the QR picture shown is the event's code. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxhdpi")
    public void theQrPictureDecodesToTheEventsCode() throws Exception {
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 1);
        EventQrActivity qr = qrPage(e);
        // Native graphics and the xxhdpi density give the image view real pixels. The test first
        // waits until a bitmap has been set, then decodes the picture back to text.
        runUntil(() -> qr.qrImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(QrHandler.link("TPS", e.scanCode), start.Device.qrText(qr.qrImage));
    }

    /** The event's intro, then its QR page from the top-right menu. */
    EventQrActivity qrPage(EventHandler.Event e) {
        // Waits for the detail observer so the top-right menu acts on a loaded event, as in the
        // founder test.
        EventIntroActivity a = open(EventIntroActivity.class, intro(e.id));
        runUntil(() -> a.eventDetail != null && a.eventDetail.observer != null);
        click(a.getRightIcon());
        popupItem(0);
        // Popup row 0 opens the QR page with a plain start, read from the intro activity's shadow.
        return open(EventQrActivity.class, shadowOf(a).getNextStartedActivity());
    }
}
