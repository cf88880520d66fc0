package com.calvolio.transOn.msg;

import android.content.Intent;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.transOn.TOApplication;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import backend.Account;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;
import start.Device;

/** Set-up of the messaging job tests: the backend stand-in, a logged-in user on a device with the SDKs started, the main screen. */
public abstract class MsgTestBase extends start.BackendTest {
    Account me;
    Device device;

    @BeforeClass
    public static void pointCorelibAtTheBackend() {
        System.setProperty("transon.app.api.base", backend.url());
    }

    @Before
    public void logIn() {
        // privacy terms accepted earlier: the Application has started its SDKs (RongCloud included)
        if (agora.rtc.RtcManager.getInstance() == null) ((TOApplication) RuntimeEnvironment.getApplication()).initSdks();
        RongServer.reset();
        device = new Device();
        RongIMClient.init(device.app, null, false); // a new app process: not yet connected (initSdks ran in the first test only)
        me = logInAs("Alice", new UserInfo());
    }

    /** The main screen as the login leaves it, online for chat once the looper has run. */
    MainActivity openMain() {
        device.start(new Intent(device.app, MainActivity.class));
        return (MainActivity) device.runUntil(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** Access tokens of the other users' clients, by account id. */
    static final java.util.Map<Integer, String> tokens = new java.util.HashMap<>();

    static Account someone(String nick) {
        String token = backend.eventHandler.signIn(nick);
        Account a = backend.eventHandler.accountOfToken(token);
        tokens.put(a.id, token);
        return a;
    }

    /** A text from that user to me, as the app sends one (its UserInfo, extra naming me), through the IM server. */
    void textFrom(Account from, String text) {
        io.rong.message.TextMessage msg = io.rong.message.TextMessage.obtain(text);
        msg.setUserInfo(new io.rong.imlib.model.UserInfo(String.valueOf(from.id), from.nick, null));
        msg.setExtra("{\"userId\":\"" + rc(me) + "\",\"userName\":\"" + me.nick + "\",\"platform\":\"TransOn\"}");
        RongServer.deliver(rc(me), io.rong.imlib.model.Conversation.ConversationType.PRIVATE, rc(from), rc(from), msg);
    }

    /** The texts of a list's row views, one "name|content" each. */
    static java.util.List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            android.widget.TextView name = row.findViewById(com.calvolio.transOn.R.id.tv_name);
            android.widget.TextView content = row.findViewById(com.calvolio.transOn.R.id.tv_content);
            if (name != null) out.add(name.getText() + "|" + content.getText());
        }
        return out;
    }

    /** A request of another user's client to the backend (form fields), answered with the response's JSON. */
    static String post(Account as, String path, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("A-Token-Header", tokens.get(as.id));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Bob asks for an interpreter from Mandarin into English from his client; I interpret English. */
    Account callFromBob() throws java.io.IOException {
        Account bob = someone("Bob");
        backend.callHandler.interpreters.put(me.id, java.util.Set.of("en"));
        post(bob, "wr_trans_api/v1/trans/sp/calling/place/an/order", "originalLanguage=zh&spLanguage=en&bizId=0");
        return bob;
    }

    /** RongCloud user id of an account (channel prefix "T"). */
    static String rc(Account a) {
        return "T" + a.id;
    }
}
