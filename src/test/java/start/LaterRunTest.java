package start;

import static org.junit.Assert.assertEquals;

import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.transOn.ui.main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.SpCache;

/** APP-START, a later run: with a stored login the splash opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaterRunTest extends BackendTest {
    @Test
    public void storedLoginOpensTheMainScreen() throws Exception {
        // the login an earlier run stored (one-key login on the backend stand-in), consent given
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "wr_uaas_api/v1/account/flash/create").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("flashToken=flash:86-13800000005".getBytes());
        JsonObject body = new Gson().fromJson(new InputStreamReader(c.getInputStream()), JsonObject.class);
        LoginInfo login = new Gson().fromJson(body.get("result"), LoginInfo.class);
        login.accessToken = c.getHeaderField("A-Token-Header");
        SpCache.putObject(login);
        SpCache.putBoolean("com.calvolio.transon.isFirst", false);

        Device device = new Device();
        device.launch();
        assertEquals(device.screen(), MainActivity.class, device.run(1600).getClass());
    }
}
