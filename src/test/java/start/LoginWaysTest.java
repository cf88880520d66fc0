package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.LoginActivity;
import com.calvolio.transOn.ui.splash.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login ways the stand-ins can't finish: one-key (no carrier) and WeChat (no client) take the app's own fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginWaysTest extends BackendTest {

    /** Register opens the one-key page; its auth page can't open, so the phone registration takes over. */
    @Test
    public void oneKeyFallsBackToThePhoneRegistration() {
        Device device = new Device();
        device.start(new Intent(device.app, GuideActivity.class));
        device.click("Register");
        assertEquals(device.screen(), LoginActivity.class, device.run(300).getClass());
        assertEquals(device.app.getString(R.string.register_to), ((TextView) device.top().findViewById(R.id.register_title)).getText().toString());
        assertEquals(GuideActivity.class, device.back().getClass());
        assertTrue(backend.accounts().isEmpty());
    }

    /** The WeChat button asks for the privacy box first; then a missing client, or a failed sign-in, is reported. */
    @Test
    public void weChatNeedsThePolicyAndTheClient() {
        Device device = new Device();
        device.start(new Intent(device.app, GuideActivity.class));
        device.click("Log in");
        device.run(300);
        device.click(R.id.register_wechat);
        assertEquals(device.app.getString(R.string.user_lookat_policy), Device.toast());
        device.click(R.id.cb_private_policy);
        device.click(R.id.register_wechat);
        device.run(200);
        assertEquals(device.app.getString(R.string.wechat_ver_low), Device.toast());
        // with WeChat installed, its sign-in reports no result (stand-in): the app says the login failed
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(device.app.getPackageManager()).installPackage(weChat);
        device.click(R.id.register_wechat);
        device.run(200);
        assertEquals(device.app.getString(R.string.login_fail), Device.toast());
        assertEquals(LoginActivity.class, device.top().getClass());
        assertTrue(backend.accounts().isEmpty());
    }
}
