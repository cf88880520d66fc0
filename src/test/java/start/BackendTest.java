package start;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import backend.Backend;

/** Base of the tests that start the backend stand-in once per class; its URL reaches the app through transon.api.base. */
public abstract class BackendTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        System.setProperty("transon.api.base", backend.url());
    }

    /** One process, one Application per test: ARouter keeps the first test's in a static (sandbox reuse). */
    @Before
    public void pointARouterAtThisApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Logs in as the login screens leave it: LoginInfo and UserInfo (info, with its extra fields) in SpCache and AppEnvironment. */
    protected static backend.Account logInAs(String nick, com.calvolio.corelib.entity.common.UserInfo info) {
        String token = backend.eventHandler.signIn(nick);
        backend.Account account = backend.eventHandler.accountOfToken(token);
        com.calvolio.corelib.entity.login.LoginInfo login = new com.calvolio.corelib.entity.login.LoginInfo();
        login.accessToken = token;
        login.acct = new com.calvolio.corelib.entity.login.Acct();
        login.acct.id = account.id;
        login.acct.name = nick;
        app.util.SpCache.putObject(login);
        user.AppEnvironment.getInstance().setLoginInfo(login);
        info.userId = account.id;
        info.nickName = nick;
        app.util.SpCache.putObject(info);
        user.AppEnvironment.getInstance().setUserInfo(info);
        return account;
    }

    /** A stored one-key login (flash/create on the backend stand-in) with consent given, as the login leaves it; its access token. */
    protected static String flashLogIn(String phone) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "wr_uaas_api/v1/account/flash/create").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("flashToken=flash:" + phone).getBytes());
        com.google.gson.JsonObject body = new com.google.gson.Gson().fromJson(new java.io.InputStreamReader(c.getInputStream()), com.google.gson.JsonObject.class);
        com.calvolio.corelib.entity.login.LoginInfo login = new com.google.gson.Gson().fromJson(body.get("result"), com.calvolio.corelib.entity.login.LoginInfo.class);
        login.accessToken = c.getHeaderField("A-Token-Header");
        app.util.SpCache.putObject(login);
        app.util.SpCache.putBoolean("com.calvolio.transon.isFirst", false);
        return login.accessToken;
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
