package com.calvolio.meeting.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.calvolio.event.AnyCallActivity;
import com.calvolio.meeting.R;
import com.calvolio.rc.cloud.messages.WDSPCPRequest;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import start.Device;

/** An interpreter takes a call offered on the main screen, or finds it taken by another. */
@RunWith(RobolectricTestRunner.class)
public class OrderGrabTest extends CentreTestBase {

    /** Bob asks for an English interpreter; the offer reaches me on the main screen. Returns the order id. */
    private String offeredCall(boolean openMain) throws Exception {
        if (openMain) {
            // privacy terms accepted earlier: the Application has started its SDKs (RongCloud, RTC)
            if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) device.app).initSdks();
            device.start(MainActivity.newIntent(device.app, null));
            device.runUntil(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        backend.callHandler.interpreters.put(me.id, new java.util.HashSet<>(Set.of("en")));
        String bob = backend.eventHandler.signIn("Bob");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "wr_trans_api/v1/trans/sp/calling/place/an/order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("A-Token-Header", bob);
        c.getOutputStream().write("originalLanguage=zh&spLanguage=en&bizId=0".getBytes());
        new InputStreamReader(c.getInputStream()).read();
        String order = backend.callHandler.orders.keySet().stream().reduce((a, b) -> b).get();
        device.run(1500);
        if (device.dialog() == null) {   // as the server offers a call to its interpreters (WD:SPCPlaceRequest)
            int from = backend.eventHandler.accountOfToken(bob).id;
            String bean = "{\"oi\":\"" + order + "\",\"ui\":" + from + ",\"un\":\"Bob\",\"bizType\":0,\"langFrom\":\"Mandarin\",\"langTo\":\"English\"}";
            String wire = "{\"content\":" + new com.google.gson.Gson().toJson(bean) + "}";
            RongServer.deliver("T" + me.id, Conversation.ConversationType.PRIVATE, "T" + from, "T" + from, new WDSPCPRequest(wire.getBytes(StandardCharsets.UTF_8)));
        }
        device.runUntil(() -> device.dialog() != null);
        assertTrue(device.screen(), device.screen().contains("Bob") && device.screen().contains("English"));
        return order;
    }

    @Test
    public void takesAnOfferedCallUnlessAnotherTookItFirst() throws Exception {
        // Statics of the IM and activity stacks outlive a test in this process: both cases run on one main screen.
        String first = offeredCall(true);
        backend.callHandler.interpreters.remove(me.id);   // Carol's grab is not told to me yet
        backend.callHandler.interpreters.put(someone("Carol").id, Set.of("en"));
        backend.callHandler.grab(backend.callHandler.interpreters.keySet().stream().reduce((a, b) -> b).get(), first);
        device.click(R.id.tv_accept);
        device.runUntil(() -> device.dialog() == null);
        assertEquals(device.app.getString(R.string.order_has_been_grab), Device.toast());
        assertTrue(device.top() instanceof MainActivity);

        String second = offeredCall(false);
        device.click(R.id.tv_accept);
        device.runUntil(() -> device.top() instanceof AnyCallActivity);
        assertEquals(device.screen(), AnyCallActivity.class, device.top().getClass());
        assertEquals(me.id, backend.callHandler.orders.get(second).spUserId);
    }
}
