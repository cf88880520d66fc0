/*
 * Tests the any-call screen during a connected call, with each test starting from inCall() and
 * driving real views through Robolectric. They cover the media toggles and the shrunk call layer,
 * and texts and images posted into the call's RongCloud chat room, whose id joins TransOn_, my id
 * and the order id. They also cover the hang-up, which settles the order, posts a closing text
 * into the room and offers a new call. Afterwards they check the order's stored state: card
 * settlement, the remark screen, and the rating fields saved on the order.
 */
package com.calvolio.event.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.R;
import com.calvolio.event.dialog.LangCardMatchDialog;
import com.calvolio.event.dialog.ServiceLevelDialog;
import com.calvolio.event.order.AnyCallOrderDetailActivity;
import com.calvolio.event.order.OrderRemarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import android.content.Intent;
import backend.Account;
import backend.UserHandler;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import com.blankj.utilcode.util.SizeUtils;

/** During a connected call (media, chat texts, hang-up), and the call's record after it. */
@RunWith(RobolectricTestRunner.class)
public class InCallTest extends AnyCallTestBase {

    @Test
    public void mutesTurnsVideoOnSwitchesCameraAndShrinks() {
        AnyCallActivity a = inCall();
        View mute = a.findViewById(R.id.ic_mute), video = a.findViewById(R.id.iv_video), camera = a.findViewById(R.id.iv_camera);
        click(camera); // ignored while the video is off
        assertTrue(camera.isSelected());
        click(mute);
        assertTrue(mute.isSelected());
        // Turning video on clears the video icon's selection and hides the avatar; only after that
        // does the camera click toggle the camera icon's selection.
        click(video);
        assertFalse(video.isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.iv_avatar).getVisibility());
        click(camera);
        assertFalse(camera.isSelected());
        // Packing up hides the call layer and shrinks rl_container to 90dp wide; tapping the
        // container brings the layer back.
        click(a.findViewById(R.id.iv_pack_up));
        assertEquals(View.GONE, a.findViewById(R.id.rl_calling).getVisibility());
        assertFalse(a.findViewById(R.id.iv_hang_up).isShown()); // the call layer's controls go with it
        assertEquals(SizeUtils.dp2px(90f), a.findViewById(R.id.rl_container).getLayoutParams().width);
        click(a.findViewById(R.id.container));
        assertTrue(visible(a.findViewById(R.id.rl_calling)));
    }

    @Test
    public void sendsTextIntoTheCallsRoom() {
        AnyCallActivity a = inCall();
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        int before = chat.getAdapter().getItemCount();
        EditText input = a.findViewById(R.id.et_msg);
        // Whitespace-only text must not add a chat row; the padded text below must arrive in the
        // room trimmed, and the input is then cleared.
        input.setText("   ");
        click(a.findViewById(R.id.iv_send));
        assertEquals(before, chat.getAdapter().getItemCount()); // blank text is not sent
        input.setText(" Where is gate 5? ");
        click(a.findViewById(R.id.iv_send));
        runUntil(() -> chat.getAdapter().getItemCount() == before + 1);
        assertEquals("", input.getText().toString());
        // Reads the room as the caller, whose Rong id is T plus my user id; the last message there
        // must be the trimmed text.
        List<Message> room = RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, "TransOn_" + me.id + "_" + myOrder().id);
        assertEquals("Where is gate 5?", ((TextMessage) room.get(room.size() - 1).getContent()).getContent());
        // the home screen listens to RongCloud (MainActivity.initRongListeners) and hands room messages on
        open(com.calvolio.transOn.ui.main.MainActivity.class, com.calvolio.transOn.ui.main.MainActivity.newIntent(RuntimeEnvironment.getApplication(), null));
        TextMessage answer = new TextMessage("Turn left"); // the interpreter's client sends it with its profile
        answer.setUserInfo(new io.rong.imlib.model.UserInfo("T" + myOrder().spUserId, "Ivan", null));
        // The reply comes from T plus the order's interpreter id into the same room; the chat
        // count reaching before + 2 shows it was relayed through MainActivity's listeners.
        RongServer.deliverToChatRoom("TransOn_" + me.id + "_" + myOrder().id, "T" + myOrder().spUserId, answer);
        runUntil(() -> chat.getAdapter().getItemCount() == before + 2);
        assertEquals(before + 2, chat.getAdapter().getItemCount());
    }

    @Test
    public void sendsPickedImagesIntoTheCallsRoom() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone with its storage in
        AnyCallActivity a = inCall();
        // Two 60x40 PNGs are written into the public Pictures folder; the wait below expects one
        // chat row and one ImageMessage for each of them.
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"gate.png", "ticket.png"}) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
                android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        int before = chat.getAdapter().getItemCount();
        click(a.findViewById(R.id.iv_photo));
        runUntil(() -> chat.getAdapter().getItemCount() == before + 2);
        List<Message> room = RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, "TransOn_" + me.id + "_" + myOrder().id);
        assertTrue(room.get(room.size() - 1).getContent() instanceof io.rong.message.ImageMessage);
        assertTrue(room.get(room.size() - 2).getContent() instanceof io.rong.message.ImageMessage);
    }

    @Test
    public void hangsUpSettlesAndKeepsTheTranscript() {
        AnyCallActivity a = inCall();
        ((EditText) a.findViewById(R.id.et_msg)).setText("Thank you");
        // The sent text is part of what the detail screen later reads back from the stored chat.
        click(a.findViewById(R.id.iv_send));
        click(a.findViewById(R.id.iv_hang_up));
        assertEquals(a.getString(R.string.calling_end), toast());
        // Status 97 is the value the order must reach after hang-up; the end time must not precede
        // the start time.
        runUntil(() -> myOrder().status == 97);
        assertTrue(myOrder().serviceDestroy >= myOrder().serviceCreate);
        assertEquals(View.GONE, a.findViewById(R.id.rl_calling).getVisibility());
        assertFalse(a.findViewById(R.id.et_msg).isShown()); // the chat bar is hidden with its input
        String room = "TransOn_" + me.id + "_" + myOrder().id;
        // After hang-up the caller's side posts a closing text into the room; the wait ends once
        // the room's last message text starts with this prefix.
        runUntil(() -> ((TextMessage) last(RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, room)).getContent())
                .getContent().startsWith("TO_PA_Trans_Record_*****"));

        // The stored chat of the call
        Intent detail = new Intent(a, AnyCallOrderDetailActivity.class).putExtra("extra_order_id", myOrder().id);
        AnyCallOrderDetailActivity d = open(AnyCallOrderDetailActivity.class, detail);
        // The detail screen loads the stored chat asynchronously, so the test waits for an adapter
        // holding exactly two items.
        runUntil(() -> d.chatRecyclerView.getAdapter() != null && d.chatRecyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void offersANewCallAfterHangUp() {
        AnyCallActivity a = inCall();
        click(a.findViewById(R.id.iv_hang_up));
        // After hang-up the new-call button shows; tapping it must open the language dialog tagged
        // showTransLangDialog.
        assertTrue(visible(a.findViewById(R.id.btn_any_call)));
        click(a.findViewById(R.id.btn_any_call));
        assertTrue(shown(a.getSupportFragmentManager(), "showTransLangDialog") != null);
    }

    /** A call paid with a language card ends with the settlement sheet; too little left on it → pay with another card. */
    @Test
    public void settlesACardPaidCall() {
        // Two cards of org 7 belong to me: Gold pays for the call, and Silver is the fallback once
        // Gold is used up.
        UserHandler.Card gold = backend.userHandler.card("Gold", 7, me.id, 7);
        backend.userHandler.card("Silver", 7, me.id, 7);
        Account ivan = backend.callHandler.interpreter("Ivan", "en");
        // Connects the IM client as T plus my id, so the call screen can use its room.
        io.rong.imlib.RongIMClient.connect(RongServer.tokenFor("T" + me.id), null);
        AnyCallActivity a = open(AnyCallActivity.class, null);
        LangCardMatchDialog match = payWith(a);
        assertEquals(3, match.recyclerView.getAdapter().getItemCount()); // the org's interpreters, Gold, Silver
        // Row 1 is Gold, after the row for the org's interpreters; confirming opens the
        // service-level dialog as a child fragment.
        clickRow(match.recyclerView, 1);
        click(match.getView().findViewById(R.id.tv_confirm));
        runUntil(() -> shown(match.getChildFragmentManager(), "SerLevelIndustryDialog") != null);
        ServiceLevelDialog level = shown(match.getChildFragmentManager(), "SerLevelIndustryDialog");
        clickRow(level.getView().findViewById(R.id.rv_lv), 0);
        click(level.getView().findViewById(R.id.tv_industry));
        // Picks the first level and the first industry from the list dialog before placing the
        // call.
        clickRow(((dialog.ListDialog) shown(level.getChildFragmentManager(), "listDialog")).getView().findViewById(R.id.list_dialog_list), 0);
        click(level.getView().findViewById(R.id.tv_call));
        runUntil(() -> myOrder() != null);
        // The new order records Gold's card id, which ties the charge to that card.
        assertEquals(gold.slpuId, myOrder().slpuIds);
        backend.callHandler.grab(ivan.id, myOrder().id);
        // Ivan takes the order on the backend, and the wait needs both the visible calling layer
        // and a call record for this order.
        runUntil(() -> visible(a.findViewById(R.id.rl_calling)) && backend.callHandler.records.containsValue(myOrder().id));
        click(a.findViewById(R.id.iv_hang_up));
        runUntil(() -> shown(a.getSupportFragmentManager(), "ServiceEndDialog") != null);
        app.ui.ServiceEndDialog end = shown(a.getSupportFragmentManager(), "ServiceEndDialog");
        // The end sheet's deduction must be 1 as formatted by x_yuan.
        assertEquals(a.getString(R.string.x_yuan, "1"), end.deductionText.getText().toString());
        gold.spent = gold.denomination; // meanwhile the card was used up
        // With Gold spent to its full denomination, confirming brings up a CommonDialog, and its
        // OK opens the card list for paying with another card.
        click(end.confirmText);
        runUntil(() -> shown(a.getSupportFragmentManager(), "CommonDialog") != null);
        click(((androidx.fragment.app.DialogFragment) shown(a.getSupportFragmentManager(), "CommonDialog")).getView().findViewById(R.id.confirm_dialog_ok));
        runUntil(() -> shown(a.getSupportFragmentManager(), "CardPayListDialog") != null);
        com.calvolio.event.dialog.MatchCardPayDialog pay = shown(a.getSupportFragmentManager(), "CardPayListDialog");
        clickRow(pay.recyclerView, 0); // Silver
        click(pay.getView().findViewById(R.id.tv_confirm));
        // Paying with Silver, row 0 in that list, marks the order paid.
        runUntil(() -> myOrder().paid);
    }

    @Test
    public void ratesTheInterpreterAfterTheCall() {
        AnyCallActivity a = inCall();
        click(a.findViewById(R.id.iv_hang_up));
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        // Waits until the chat's last item has item type 4, the row whose tv_remark is clicked
        // below.
        runUntil(() -> ((com.calvolio.corelib.entity.eventv2.EventChatInfo) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) chat.getAdapter())
                .getData().get(chat.getAdapter().getItemCount() - 1)).getItemType() == 4);
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1920);
        click(chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.tv_remark));
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        OrderRemarkActivity remark = open(OrderRemarkActivity.class, next);
        // Commit stays disabled until both the level rating and the attitude rating are set.
        assertFalse(remark.commitView.isEnabled());
        remark.levelBar.setRating(4);
        assertFalse(remark.commitView.isEnabled()); // both ratings are needed
        remark.attitudeBar.setRating(5);
        remark.remarkEdit.setText("Clear and quick");
        click(remark.commitView);
        runUntil(remark::isFinishing);
        assertEquals(remark.getString(R.string.operate_successful), toast());
        // Ratings are stored on the order as float strings, so a rating of 4 is saved as 4.0.
        assertEquals("4.0", myOrder().evalLevel);
        assertEquals("5.0", myOrder().evalManner);
        assertEquals("Clear and quick", myOrder().evalRemark);
    }

    /**
     * Returns the last element of a non-empty list; an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    static Message last(List<Message> messages) {
        return messages.get(messages.size() - 1);
    }
}
