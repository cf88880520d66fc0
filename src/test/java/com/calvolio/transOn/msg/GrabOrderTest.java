package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.main.WDNoticeTransferActivity;
import com.calvolio.transOn.ui.msg.NormalMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import com.blankj.utilcode.util.Utils;

/** An interpreter is offered a call; a withdrawn offer closes the prompt; the next one is taken. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest extends MsgTestBase {

    /** Each test is a new app process: utilcodex tracks this Application's screens (the prompt goes to the top one). */
    @Before
    public void newProcess() {
        Utils.init(device.app);
    }

    /** Closes every screen left open (an open screen, even of an earlier test, still hears EventBus). */
    @After
    public void closeAll() {
        while (device.top() != null) {
            device.top().finish();
            device.run(0);
        }
    }

    @Test
    public void offeredCallIsTakenFromThePrompt() throws Exception {
        openMain();
        Account bob = callFromBob();
        device.runUntil(() -> device.dialog() != null);
        String screen = device.screen();
        assertTrue(screen, screen.contains("Bob") && screen.contains("Mandarin") && screen.contains("English"));
        // withdrawn before Alice answers: the prompt closes
        post(bob, "wr_trans_api/v1/trans/sp/calling/cancel/order", "orderId=" + backend.callHandler.orders.keySet().iterator().next());
        device.runUntil(() -> device.dialog() == null);
        assertNull(device.dialog());

        post(bob, "wr_trans_api/v1/trans/sp/calling/place/an/order", "originalLanguage=zh&spLanguage=en&bizId=0");
        device.runUntil(() -> device.dialog() != null);
        device.click(R.id.tv_accept);
        device.runUntil(() -> device.top() instanceof AnyCallActivity);
        assertTrue(device.screen(), device.top() instanceof AnyCallActivity);
        assertEquals(me.id, backend.callHandler.orders.values().stream().reduce((a, b) -> b).get().spUserId);
    }

    /** The prompt shows over the screen the interpreter is on; a withdrawn offer closes it there too. */
    @Test
    public void withdrawnOfferClosesThePromptOverAnotherScreen() throws Exception {
        openMain();
        device.start(new Intent(device.app, NormalMsgActivity.class));
        Account bob = callFromBob();
        device.runUntil(() -> device.dialog() != null);
        assertTrue(device.screen(), device.top() instanceof NormalMsgActivity && device.screen().contains("Bob"));
        post(bob, "wr_trans_api/v1/trans/sp/calling/cancel/order", "orderId=" + backend.callHandler.orders.keySet().stream().reduce((a, b) -> b).get());
        device.runUntil(() -> device.dialog() == null);
        assertNull(device.screen(), device.dialog());
    }
}
