/*
 * Tests the event chat room, EventActivity, against an IM server and a call backend that run
 * inside the test. History is delivered to the room's chatroom id before Alice connects, and the
 * room then shows a welcome row followed by that history. Sending appends the text locally and on
 * the server. The call tests drive EventLangV2Dialog's language pickers into call orders, and an
 * interpreter grabs the order. A start.Device on the interpreter's side accepts an offer placed
 * over HTTP. The last tests inspect a chat row's visible texts and the welcome row's call
 * settings.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.event.dialog.EventLangV2Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.EventHandler;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** An event's chat room (EventActivity, /event/detail): welcome, history, sending a text; calling an interpreter. */
@RunWith(RobolectricTestRunner.class)
public class EventRoomTest extends EventTestBase {

    @Test
    public void showsHistoryAndSendsAText() {
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 0);
        e.members.add(me.id);
        // Chatroom id built from a prefix, Alice's id and the event id. It must match the room
        // EventActivity joins, or the history would not show.
        String room = "TransOn_PA_" + me.id + "_" + e.id;
        TextMessage hello = TextMessage.obtain("Welcome, I interpret today");
        hello.setUserInfo(new io.rong.imlib.model.UserInfo("7", "Ivan", null)); // as the sender's app attaches it
        // Delivered before Alice connects, so the message reaches the room as history rather than
        // as a live push.
        RongServer.deliverToChatRoom(room, "T7", hello);
        RongIMClient.connect(RongServer.tokenFor("T" + me.id), null);
        // Lets the connection's callbacks run on the main looper before the room opens.
        settle();
        // the room is opened directly: the call settings that the home screen's profile load (user/brief) would leave
        user.AppEnvironment.getInstance().getUserInfo().callConfig = new com.calvolio.corelib.entity.transCenter.CallConfig();

        EventActivity a = open(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("eventId", e.id));
        runUntil(() -> a.chatAdapter != null && a.chatAdapter.getData().size() == 2);
        List<EventChatInfo> items = a.chatAdapter.getData();
        // Item 0 is the welcome text, filled with the event title and Alice's nickname. Item 1 is
        // the delivered message.
        assertEquals(a.getString(R.string.welcome_to_join_event_v2, "Expo", "Alice"), items.get(0).content);
        assertEquals("Welcome, I interpret today", items.get(1).content);

        ((EditText) a.findViewById(R.id.et_msg)).setText("Where is hall B?");
        click(a, R.id.iv_send);
        // Sending adds a third item locally, and the server stores the text as the newest message
        // of Alice's chatroom conversation.
        runUntil(() -> a.chatAdapter.getData().size() == 3);
        assertEquals("Where is hall B?", a.chatAdapter.getData().get(2).content);
        List<Message> held = RongServer.messages("T" + me.id, Conversation.ConversationType.CHATROOM, room);
        assertEquals("Where is hall B?", ((TextMessage) held.get(held.size() - 1).getContent()).getContent());
        assertTrue(((EditText) a.findViewById(R.id.et_msg)).getText().toString().isEmpty());
    }

    /** The room's call button: native and target language (those of the event's interpreters), an order of the event; an interpreter takes it. */
    @Test
    public void callsAnInterpreterOfTheEvent() {
        // Creates the app's SDKs only when RtcManager does not exist yet, since the call flow
        // needs it and other tests in the process may already have made it.
        if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) RuntimeEnvironment.getApplication()).initSdks();
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 0);
        e.members.add(me.id);
        backend.Account ivan = backend.callHandler.interpreter("Ivan", "en");
        // Registers Ivan as one of the event's interpreters with an empty set. The languages the
        // dialog offers are those of the event's interpreters.
        e.translatorOrgs.put(ivan.id, new java.util.LinkedHashSet<>());
        // The home screen under the room listens to RongCloud (MainActivity.initRongListeners).
        open(com.calvolio.transOn.ui.main.MainActivity.class, com.calvolio.transOn.ui.main.MainActivity.newIntent(RuntimeEnvironment.getApplication(), null));
        // Connects Alice after the home screen is open, so the home screen's listeners receive the
        // call events.
        RongIMClient.connect(RongServer.tokenFor("T" + me.id), null);
        EventActivity a = open(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("eventId", e.id));
        runUntil(() -> a.eventDetail != null && a.eventDetail.observer != null);
        click(a, R.id.btn_any_call);
        runUntil(() -> a.getSupportFragmentManager().findFragmentByTag("EventLangDialog") != null);
        EventLangV2Dialog d = (EventLangV2Dialog) a.getSupportFragmentManager().findFragmentByTag("EventLangDialog");
        click(d.getView().findViewById(R.id.tv_go_confirm)); // nothing picked: the code's own message
        assertEquals(a.getString(R.string.pl_select_native), toast());
        click(d.getView().findViewById(R.id.ll_native));
        pick(d, "Mandarin");
        click(d.getView().findViewById(R.id.ll_trans));
        // Mandarin and English are picked by their shown names. The order then carries "zh" and
        // "en".
        pick(d, "English");
        click(d.getView().findViewById(R.id.tv_go_confirm));
        // Confirming places an order with the backend and switches the dialog to its connecting
        // panel, so the picker panel mLLSelect is hidden.
        runUntil(() -> !backend.callHandler.orders.isEmpty() && d.mRelaConnecting.getVisibility() == android.view.View.VISIBLE);
        backend.CallHandler.CallOrder o = backend.callHandler.orders.values().iterator().next();
        // bizType 1 with the event's id as orgId marks this as an event call placed by Alice.
        assertTrue(o.bizType == 1 && o.orgId == e.id && o.from.equals("zh") && o.to.equals("en") && o.userId == me.id);
        assertEquals(android.view.View.GONE, d.mLLSelect.getVisibility());
        click(d.cancelText); // cancelled: back to the picker
        // Cancelling sets the first order's status to 2 and brings the picker back. The picked
        // languages stay, so the next confirm needs no new picks.
        runUntil(() -> o.status == 2 && d.mLLSelect.getVisibility() == android.view.View.VISIBLE);

        click(d.getView().findViewById(R.id.tv_go_confirm));
        runUntil(() -> backend.callHandler.orders.size() == 2);
        // The second confirm adds another order, which the test reads as the map's second value.
        backend.CallHandler.CallOrder o2 = new java.util.ArrayList<>(backend.callHandler.orders.values()).get(1);
        backend.callHandler.grab(ivan.id, o2.id);
        // Ivan's grab removes the dialog and shows the room's calling layout. The room keeps the
        // grabbed order's id.
        runUntil(() -> !d.isAdded() && a.findViewById(R.id.rl_calling).getVisibility() == android.view.View.VISIBLE);
        assertEquals(o2.id, a.orderId);
    }

    /** Taps the language row with this name in the open language picker. */
    static void pick(EventLangV2Dialog d, String name) {
        // The picker is a child fragment of the dialog and opens asynchronously after the row tap.
        runUntil(() -> d.getChildFragmentManager().findFragmentByTag("NativeLanguageDialog") != null);
        androidx.fragment.app.Fragment picker = d.getChildFragmentManager().findFragmentByTag("NativeLanguageDialog");
        androidx.recyclerview.widget.RecyclerView rv = picker.getView().findViewById(R.id.native_language_rv);
        // Only rows that fit the 1080×1920 layout exist as children. A language beyond the first
        // screen is not found, and the final wait then times out.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The loop does not stop at the first match, so every row with this name is tapped.
            if (text(rv.getChildAt(i), R.id.native_language_name).equals(name)) click(rv.getChildAt(i));
        }
        // A tap on a row closes the picker. Waiting for the picker to close ensures the choice has
        // reached the dialog.
        runUntil(() -> d.getChildFragmentManager().findFragmentByTag("NativeLanguageDialog") == null);
    }

    /** The event room, the interpreter's side: Bob calls from the event's room; accepting the event's offer on the main screen opens one room of that event, which joins the call. */
    @Test
    public void anInterpreterTakesAnEventsCallIntoItsRoom() throws Exception {
        if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) RuntimeEnvironment.getApplication()).initSdks();
        // Bob gets a backend token, and his account founds the event. Alice is registered as an
        // interpreter for "en".
        String bob = backend.eventHandler.signIn("Bob");
        EventHandler.Event e = backend.eventHandler.create(backend.eventHandler.accountOfToken(bob).id, "Expo", 0);
        backend.callHandler.interpreters.put(me.id, new java.util.HashSet<>(List.of("en")));
        start.Device device = new start.Device();
        // start.Device runs MainActivity as the interpreter's screen, with its own activity stack.
        device.start(com.calvolio.transOn.ui.main.MainActivity.newIntent(device.app, null));
        RongIMClient.connect(RongServer.tokenFor("T" + me.id), null);
        // Bob's room places the call as EventLangV2Dialog does: bizType 1, the event's id
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "wr_trans_api/v1/trans/sp/calling/place/an/order").openConnection();
        c.setDoOutput(true);
        // The form is sent with Bob's token in A-Token-Header, so the order is Bob's.
        c.setRequestProperty("A-Token-Header", bob);
        c.getOutputStream().write(("originalLanguage=zh&spLanguage=en&bizType=1&bizId=" + e.id).getBytes());
        // Reading the response makes sure the request has been sent and answered before the test
        // waits for the offer.
        c.getInputStream().close();
        try {
            device.runUntil(() -> device.dialog() != null);
            device.click(R.id.tv_accept);
            // Accepting the offer must end with an EventActivity on top that is in a call.
            EventActivity room = (EventActivity) device.runUntil(() -> device.top() instanceof EventActivity && ((EventActivity) device.top()).inCalling);
            // Exactly one room of the event is on the stack. device.screen() is the failure
            // message.
            assertEquals(device.screen(), 1, device.stack().stream().filter(a -> a instanceof EventActivity).count());
            assertEquals("Expo", room.titleView.getText().toString());
            // The room joins the channel of the backend's single order.
            assertEquals(backend.callHandler.orders.values().iterator().next().channelId, room.channelId);
        } finally { // the class's backend and the IM client's static listener (the home screen's) outlive this test: undone for the next
            backend.callHandler.orders.clear();
            backend.callHandler.interpreters.remove(me.id);
            RongIMClient.setOnReceiveMessageListener(null);
        }
    }

    /** A chat row holds a chat message's views only: no welcome, language, record or remark views or texts around the message. */
    @Test
    public void aChatRowShowsOnlyItsMessage() {
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 0);
        e.members.add(me.id);
        TextMessage hello = TextMessage.obtain("Welcome, I interpret today");
        hello.setUserInfo(new io.rong.imlib.model.UserInfo("7", "Ivan", null));
        // Same history set-up as showsHistoryAndSendsAText, so row 0 is the welcome and row 1 the
        // message.
        RongServer.deliverToChatRoom("TransOn_PA_" + me.id + "_" + e.id, "T7", hello);
        RongIMClient.connect(RongServer.tokenFor("T" + me.id), null);
        settle();
        // the room is opened directly: the call settings that the home screen's profile load (user/brief) would leave
        user.AppEnvironment.getInstance().getUserInfo().callConfig = new com.calvolio.corelib.entity.transCenter.CallConfig();

        EventActivity a = open(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("eventId", e.id));
        runUntil(() -> a.chatAdapter != null && a.chatAdapter.getData().size() == 2);
        layout(a.chatRecycler);
        android.view.View row = a.chatRecycler.getChildAt(1);
        List<String> shown = new java.util.ArrayList<>();
        // Gathers the texts of all visible, non-empty text views in the message row. The row must
        // show the message text and nothing else.
        collectShownTexts(row, shown);
        assertEquals(java.util.Arrays.asList("Welcome, I interpret today"), shown);
        for (int id : new int[]{R.id.tv_welcome, R.id.tv_desc11, R.id.tv_native_lang, R.id.tv_trans_origin, R.id.tv_duration, R.id.tv_remark}) {
            // These ids belong to other row kinds, and none of them may exist in a chat row's view
            // tree.
            assertTrue(row.findViewById(id) == null);
        }
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE is skipped along with all its
     * children, so hidden texts never count; buttons and edit texts count as TextViews.
     */
    static void collectShownTexts(android.view.View v, List<String> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectShownTexts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The welcome row: the kinds of interpreters my org's call settings switch on, as my profile carries them. */
    @Test
    public void welcomeRowShowsMyCallSettings() {
        com.calvolio.corelib.entity.transCenter.CallConfig config = new com.calvolio.corelib.entity.transCenter.CallConfig();
        config.i = 1;
        config.p = 1;
        // Sets config.i and config.p to 1 for an org Alice founds, and the backend serves it as
        // her call settings.
        backend.callHandler.callConfigs.put(backend.orgHandler.org("Alpha Org", me.id).id, config);
        EventHandler.Event e = backend.eventHandler.create(someone("Bob").id, "Expo", 0);
        e.members.add(me.id);
        open(com.calvolio.transOn.ui.main.MainActivity.class, com.calvolio.transOn.ui.main.MainActivity.newIntent(RuntimeEnvironment.getApplication(), null));
        // Unlike the other room tests, callConfig is not set by hand: the home screen's profile
        // load fills it.
        runUntil(() -> user.AppEnvironment.getInstance().getUserInfo().callConfig != null); // my profile (user/brief) is in
        EventActivity a = open(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("eventId", e.id));
        runUntil(() -> a.chatAdapter != null && !a.chatAdapter.getData().isEmpty());
        layout(a.chatRecycler);
        // With both settings on, the welcome row shows the in_trans and to_trans labels joined by
        // " | ".
        assertEquals(a.getString(R.string.in_trans) + " | " + a.getString(R.string.to_trans), text(a.chatRecycler.getChildAt(0), R.id.tv_trans_origin));
    }
}
