/*
 * Covers two ways an interpreter comes to join a requester's call in AnyCallActivity. The first
 * makes the backend grab an order for me. It takes the newest message in my own "T"-prefixed Rong
 * conversation and opens the call screen with it and transJoin set. The second runs the whole app
 * on a start.Device: MainActivity connects to Rong, Bob places an order over HTTP, the offer
 * dialog is accepted, and the test counts the call screens on the stack.
 */
package com.calvolio.event.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Account;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The interpreter who took a call joins the requester's call screen. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCallTest extends AnyCallTestBase {

    @Test
    public void theInterpreterJoinsTheCall() {
        // Bob is the requester here. served creates his order, and its id is kept for the grab.
        Account bob = backend.callHandler.interpreter("Bob");
        String order = backend.callHandler.served(bob.id, 0, "en", 0).id;
        backend.callHandler.orders.get(order).status = 1; // Bob's call is waiting
        // Registering me as an English interpreter lets my grab of an English order go through.
        backend.callHandler.interpreters.put(me.id, new java.util.HashSet<>(List.of("en")));
        backend.callHandler.grab(me.id, order);
        // The grab answer arrives as a Rong message in the conversation from "T" + me.id to
        // itself, sent from the backend's threads, so the test waits for it.
        runUntil(() -> !RongServer.messages("T" + me.id, Conversation.ConversationType.PRIVATE, "T" + me.id).isEmpty());

        // What MainActivity.navigateToGrabbedOrder starts for the grab response it received
        List<Message> mine = RongServer.messages("T" + me.id, Conversation.ConversationType.PRIVATE, "T" + me.id);
        // The newest message is the grab answer. transJoin opens the screen as the joining
        // interpreter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnyCallActivity.class)
                .putExtra("Message", mine.get(mine.size() - 1)).putExtra("transJoin", true);
        AnyCallActivity a = open(AnyCallActivity.class, intent);
        runUntil(() -> visible(a.findViewById(R.id.rl_calling)));
        // A joining interpreter gets no call button. The menu is INVISIBLE, hidden but still
        // taking its space.
        assertEquals(View.GONE, a.findViewById(R.id.btn_any_call).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_menu).getVisibility());
        assertTrue(visible(a.findViewById(R.id.ll_chat)));
        // The chat is empty, unlike the requester's screen, which starts with a welcome item.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.rv_chat)).getAdapter().getItemCount());
        assertTrue(backend.callHandler.records.isEmpty()); // only the requester's side records
    }

    /** Accepting an offer on the main screen: the grab's answer and its message both open the call screen, as one screen that joins the call. */
    @Test
    public void acceptingAnOfferOpensOneCallScreenThatJoins() throws Exception {
        // A full app instance, used to test what MainActivity does with an incoming offer.
        start.Device device = new start.Device();
        device.start(com.calvolio.transOn.ui.main.MainActivity.newIntent(device.app, null));
        // The offer comes over Rong, so the order is placed only once the client reports
        // CONNECTED.
        device.runUntil(() -> io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus() == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        backend.callHandler.interpreters.put(me.id, new java.util.HashSet<>(List.of("en")));
        // HttpURLConnection with setDoOutput switches to POST. The body is form-encoded: from zh
        // to en, bizId 0, signed in as Bob.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "wr_trans_api/v1/trans/sp/calling/place/an/order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("A-Token-Header", backend.eventHandler.signIn("Bob"));
        c.getOutputStream().write("originalLanguage=zh&spLanguage=en&bizId=0".getBytes());
        // Reading from the input stream sends the request and waits for the server's answer.
        c.getInputStream().read();
        device.runUntil(() -> device.dialog() != null);
        device.click(R.id.tv_accept);
        // The wait ends once the top screen is the call screen and its clock reads 00:0x, a sign
        // that the call has been joined.
        device.runUntil(() -> device.top() instanceof AnyCallActivity && text(device.top().getWindow().getDecorView(), R.id.tv_duration).startsWith("00:0"));
        // Both the grab answer and its message open the call screen. Exactly one AnyCallActivity
        // may remain, and device.screen() describes the stack if it fails.
        assertEquals(device.screen(), 1, device.stack().stream().filter(s -> s instanceof AnyCallActivity).count());
        assertTrue(device.screen(), text(device.top().getWindow().getDecorView(), R.id.tv_duration).startsWith("00:0")); // the call's clock runs once joined
        // reduce((a, b) -> b) takes the last order in the map's iteration order. Its spUserId must
        // be me.
        assertEquals(me.id, backend.callHandler.orders.values().stream().reduce((a, b) -> b).get().spUserId);
    }
}
