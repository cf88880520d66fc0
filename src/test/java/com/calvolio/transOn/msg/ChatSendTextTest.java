/*
 * Sends messages from the chat with Bob and checks what RongServer stored for Bob: a typed text,
 * two gallery images, and a voice recording. It also checks that an empty field or a press of 0 ms
 * sends nothing, and that a voice whose file holds no audio is not left shown as playing. Each
 * test gets a fresh Bob from chat(), and bobGot reads Bob's side of the conversation. The press
 * helper drives the record button with touch events and the device clock.
 */
package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.msg.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowEnvironment;
import start.Device;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import backend.Account;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Send a text, photos of the gallery, a recording; an empty field or a too short press sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTextTest extends MsgTestBase {

    /**
     * Reassigned by every call to chat(), so bobGot must be called after chat().
     */
    Account bob;

    /** The chat with Bob, as a profile's "send message" opens it. */
    ChatActivity chat() {
        // A new Bob account is made on each call.
        bob = someone("Bob");
        openMain();
        device.start(new Intent(device.app, ChatActivity.class).putExtra("TARGET_ID", "" + bob.id)
                .putExtra("TARGET_NAME", "Bob"));
        // run(0) returns the chat activity just started, without advancing the clock.
        return (ChatActivity) device.run(0);
    }

    List<Message> bobGot() {
        return RongServer.messages(rc(bob), Conversation.ConversationType.PRIVATE, rc(me));
    }

    @Test
    public void sendsATextToTheContact() {
        ChatActivity chat = chat();

        // The field is still empty, so tapping send must store nothing for Bob.
        device.click(R.id.iv_send);
        assertTrue(RongServer.messages(rc(bob), Conversation.ConversationType.PRIVATE, rc(me)).isEmpty());

        device.type(R.id.edt_msg, "Hello Bob");
        device.click(R.id.iv_send);
        // The wait is on the local list; by the time it holds one entry, the message has also
        // reached Bob.
        device.runUntil(() -> chat.chatAdapter.getData().size() == 1);

        List<Message> got = RongServer.messages(rc(bob), Conversation.ConversationType.PRIVATE, rc(me));
        assertEquals(1, got.size());
        assertEquals("Hello Bob", ((TextMessage) got.get(0).getContent()).getContent());
        // The sender's name travels inside the message's user info, as my account's nick, Alice.
        assertEquals("Alice", ((TextMessage) got.get(0).getContent()).getUserInfo().getName());
        assertEquals("Hello Bob", chat.chatAdapter.getData().get(0).content);
        // The row's receiveTime must be within a minute of now, so its time header reads as the
        // present.
        assertTrue(System.currentTimeMillis() - chat.chatAdapter.getData().get(0).receiveTime < 60_000); // its time header: now
        // A sent text clears the input field.
        assertEquals("", chat.editText.getText().toString());
    }

    @Test
    public void sendsTwoPhotosOfTheGallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage (FileUtils.loadBitmap reads only mounted storage)
        // Two 40×30 PNG files are written to the public Pictures folder; the gallery pick in the
        // chat finds these two.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, name));
        }
        // The camera permission is granted up front so the picker opens without a permission
        // prompt.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = chat();
        device.click(R.id.iv_more);
        device.click(R.id.tv_img);
        // Each photo becomes its own message, so two images give two entries.
        device.runUntil(() -> chat.chatAdapter.getData().size() == 2);

        assertEquals(2, bobGot().size());
        ImageMessage img = (ImageMessage) bobGot().get(0).getContent();
        // The thumbnail URI must point to a file that was actually written, with a length above 0.
        assertTrue(new File(img.getThumUri().getPath()).length() > 0);
        assertEquals("Alice", img.getUserInfo().getName());
    }

    @Test
    public void sendsARecordingAndRefusesATooShortOne() {
        // Both permissions are granted so that recording starts without a prompt.
        shadowOf(device.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
        ChatActivity chat = chat();
        device.click(R.id.iv_voice);
        // The voice button swaps the text field for the record container.
        assertEquals(View.VISIBLE, chat.recordContainer.getVisibility());
        View button = chat.findViewById(R.id.rela_record);

        // A press of 0 ms is refused with the too-short toast.
        press(button, 0);
        assertEquals(chat.getString(R.string.record_too_short), Device.toast());
        // A press of 2500 ms is long enough to be sent as one voice message.
        press(button, 2500);
        device.runUntil(() -> chat.chatAdapter.getData().size() == 1);

        assertEquals(1, bobGot().size());
        VoiceMessage voice = (VoiceMessage) bobGot().get(0).getContent();
        // The recording is saved under a path containing /transOn/audio/.
        assertTrue(voice.getUri().getPath(), voice.getUri().getPath().contains("/transOn/audio/"));
    }

    @Test
    public void aVoiceThatCannotBePlayedIsNotShownPlaying() throws Exception {
        ChatActivity chat = chat();
        File broken = new File(device.app.getCacheDir(), "broken.amr"); // a voice whose file holds no audio
        broken.createNewFile();
        // The 3 passed here is the duration, shown later as "3s".
        VoiceMessage voice = VoiceMessage.obtain(android.net.Uri.fromFile(broken), 3);
        voice.setUserInfo(new io.rong.imlib.model.UserInfo(String.valueOf(bob.id), bob.nick, null));
        // The extra is a JSON object whose userId and userName hold my IM id and my nick.
        voice.setExtra("{\"userId\":\"" + rc(me) + "\",\"userName\":\"" + me.nick + "\",\"platform\":\"TransOn\"}");
        // Bob delivers the voice into my private conversation with him, so it arrives as an
        // incoming row.
        RongServer.deliver(rc(me), Conversation.ConversationType.PRIVATE, rc(bob), rc(bob), voice);
        device.runUntil(() -> chat.chatAdapter.getData().size() == 1);
        assertEquals(1, chat.chatAdapter.getData().size());
        MsgTestBase.rows(chat.recyclerView);
        View row = chat.recyclerView.getChildAt(0);
        row.findViewById(R.id.iv_play).performClick();
        // 1.5 s gives the player time to fail on the empty file and reset the button.
        device.run(1500);

        assertFalse(row.findViewById(R.id.iv_play).isSelected());
        // The duration label comes from the message's 3 seconds, not from the empty file.
        assertEquals("3s", ((android.widget.TextView) row.findViewById(R.id.tv_duration)).getText().toString());
    }

    /** Holds a finger on the view for ms of the clock. */
    void press(View v, long ms) {
        // Both events share this down time; the up event's time is t + ms, so the view sees a
        // press that lasts ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // With ms of 0 the clock is not run, so the up event follows the down event at once.
        if (ms > 0) device.run(ms); // the recorder's countdown runs on the clock
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0));
        // run(0) lets the work posted by the up event, such as the toast or the send, run before
        // the caller checks it.
        device.run(0);
    }
}
