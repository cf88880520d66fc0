/*
 * Delivers two system notices from the IM server to the logged-in user and checks that the
 * Messages tab folds them into one conversation row. Tapping that row opens the notice list, which
 * shows both texts and clears the unread count. The device's looper runs between steps so the
 * app's listeners and adapters can handle each delivery before the next check.
 */
package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvolio.rc.cloud.messages.WDNormalMessage;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.msg.NormalMsgActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import app.message.UserStore;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;

/** System notices arrive, the Messages tab lists them as one row, a tap opens the notice list (read). */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest extends MsgTestBase {

    /**
     * Builds a notice in the nested form WDNormalMessage is made from. The text goes into an inner
     * JSON object, whose string form becomes the outer content field next to an empty extra; the
     * outer JSON is handed over as UTF-8 bytes.
     */
    static WDNormalMessage notice(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("content", text);
        JsonObject wire = new JsonObject();
        wire.addProperty("content", body.toString());
        wire.addProperty("extra", "");
        return new WDNormalMessage(wire.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void noticesListedAndOpened() {
        MainActivity main = openMain();
        RongServer.deliver(rc(me), Conversation.ConversationType.PRIVATE, "system", "system", notice("Your account is verified"));
        // The looper runs between the two deliveries, so the first notice is handled before the
        // second one arrives.
        device.run(300);
        RongServer.deliver(rc(me), Conversation.ConversationType.PRIVATE, "system", "system", notice("Welcome to TransOn"));
        // Waits until both notices share one adapter row and the unread count under id 88888888 is
        // above zero. The zero checked at the end therefore comes from opening the list.
        device.runUntil(() -> main.msgFragment.adapter.getData().size() == 1
                && UserStore.getInstance(main).getUnReadCount("88888888") > 0);

        // rows is called only to lay the list out so its child row views exist to be clicked; its
        // returned texts are not used.
        rows(main.msgFragment.recyclerView);
        main.msgFragment.recyclerView.getChildAt(0).performClick();
        NormalMsgActivity notices = (NormalMsgActivity) device.runUntil(() -> device.top() instanceof NormalMsgActivity);

        assertEquals(2, notices.adapter.getData().size());
        rows(notices.recyclerView);
        String screen = device.screen();
        assertTrue(screen, screen.contains("Your account is verified") && screen.contains("Welcome to TransOn"));
        assertEquals(0, UserStore.getInstance(main).getUnReadCount("88888888"));
    }
}
