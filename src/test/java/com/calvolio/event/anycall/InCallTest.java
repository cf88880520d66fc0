package com.calvolio.event.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.R;
import com.calvolio.event.order.AnyCallOrderDetailActivity;
import com.calvolio.event.order.OrderRemarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import android.content.Intent;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import util.DensityUtils;

/** ANYCALL-MEDIA, -CHAT-TEXT, -HANGUP, -HISTORY-DETAIL: during and after a connected call. */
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
        click(video);
        assertFalse(video.isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.iv_avatar).getVisibility());
        click(camera);
        assertFalse(camera.isSelected());
        click(a.findViewById(R.id.iv_pack_up));
        assertEquals(View.GONE, a.findViewById(R.id.rl_calling).getVisibility());
        assertEquals(DensityUtils.dp2px(90f), a.findViewById(R.id.rl_container).getLayoutParams().width);
        click(a.findViewById(R.id.container));
        assertTrue(visible(a.findViewById(R.id.rl_calling)));
    }

    @Test
    public void sendsTextIntoTheCallsRoom() {
        AnyCallActivity a = inCall();
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        int before = chat.getAdapter().getItemCount();
        EditText input = a.findViewById(R.id.et_msg);
        input.setText("   ");
        click(a.findViewById(R.id.iv_send));
        assertEquals(before, chat.getAdapter().getItemCount()); // blank text is not sent
        input.setText(" Where is gate 5? ");
        click(a.findViewById(R.id.iv_send));
        runUntil(() -> chat.getAdapter().getItemCount() == before + 1);
        assertEquals("", input.getText().toString());
        List<Message> room = RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, "TransOn_" + me.id + "_" + myOrder().id);
        assertEquals("Where is gate 5?", ((TextMessage) room.get(room.size() - 1).getContent()).getContent());
    }

    @Test
    public void hangsUpSettlesAndKeepsTheTranscript() {
        AnyCallActivity a = inCall();
        ((EditText) a.findViewById(R.id.et_msg)).setText("Thank you");
        click(a.findViewById(R.id.iv_send));
        click(a.findViewById(R.id.iv_hang_up));
        assertEquals(a.getString(R.string.calling_end), toast());
        runUntil(() -> myOrder().status == 97);
        assertTrue(myOrder().serviceDestroy >= myOrder().serviceCreate);
        assertEquals(View.GONE, a.findViewById(R.id.rl_calling).getVisibility());
        String room = "TransOn_" + me.id + "_" + myOrder().id;
        runUntil(() -> ((TextMessage) last(RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, room)).getContent())
                .getContent().startsWith("TO_PA_Trans_Record_*****"));

        // ANYCALL-HISTORY-DETAIL: the stored chat of the call
        Intent detail = new Intent(a, AnyCallOrderDetailActivity.class).putExtra("extra_order_id", myOrder().id);
        AnyCallOrderDetailActivity d = open(AnyCallOrderDetailActivity.class, detail);
        runUntil(() -> d.chatRecyclerView.getAdapter() != null && d.chatRecyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void ratesTheInterpreterAfterTheCall() {
        AnyCallActivity a = inCall();
        click(a.findViewById(R.id.iv_hang_up));
        RecyclerView chat = a.findViewById(R.id.rv_chat);
        runUntil(() -> ((com.calvolio.corelib.entity.eventv2.EventChatInfo) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) chat.getAdapter())
                .getData().get(chat.getAdapter().getItemCount() - 1)).getItemType() == 4);
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1920);
        click(chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.tv_remark));
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        OrderRemarkActivity remark = open(OrderRemarkActivity.class, next);
        assertFalse(remark.commitView.isEnabled());
        remark.levelBar.setRating(4);
        assertFalse(remark.commitView.isEnabled()); // both ratings are needed
        remark.attitudeBar.setRating(5);
        remark.remarkEdit.setText("Clear and quick");
        click(remark.commitView);
        runUntil(remark::isFinishing);
        assertEquals(remark.getString(R.string.operate_successful), toast());
        assertEquals("4.0", myOrder().evalLevel);
        assertEquals("5.0", myOrder().evalManner);
        assertEquals("Clear and quick", myOrder().evalRemark);
    }

    static Message last(List<Message> messages) {
        return messages.get(messages.size() - 1);
    }
}
