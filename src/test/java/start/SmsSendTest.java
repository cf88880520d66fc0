package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.VCodeActivity;
import com.calvolio.transOn.ui.splash.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;


/** Number, policy box and captcha on the phone login screen send an SMS code and open the code screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsSendTest extends BackendTest {
    @Test
    public void sendsTheCodeAndOpensTheCodeScreen() {
        Device device = new Device();
        // askForCode types the number, ticks the policy box, taps get-code and waits until the
        // captcha dialog shows its picture.
        PhoneLogin.askForCode(device, "13800000003");
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> device.top() instanceof VCodeActivity);
        assertTrue(device.screen(), device.top() instanceof VCodeActivity);
        // lastCode keeps only the digits, so this dashed form finds the code filed under
        // +8613800000003.
        assertNotNull(backend.lastCode("+86-13800000003"));
        assertEquals(device.app.getString(R.string.vcode_sent), Device.toast());
        assertTrue(((TextView) device.top().findViewById(R.id.vcode_mobile)).getText().toString().endsWith("+86 13800000003"));
    }

    @Test
    public void sendsTheCodeFromAPhoneWhoseModelNameIsChinese() {
        // The model name is set before the Device starts the app, so the send request is built
        // under it.
        ShadowBuild.setModel("小米 10");
        Device device = new Device();
        PhoneLogin.askForCode(device, "13800000004");
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> device.top() instanceof VCodeActivity);
        assertTrue(device.screen(), device.top() instanceof VCodeActivity);
        assertNotNull(backend.lastCode("+86-13800000004"));
    }

    @Test
    public void getCodeWaitsForAFullNumber() {
        Device device = new Device();
        device.start(new Intent(device.app, GuideActivity.class));
        device.click("Log in");
        android.view.View getCode = device.run(300).findViewById(R.id.register_get_num);
        assertFalse(getCode.isEnabled());
        // Ten digits leave the button disabled, and the eleventh enables it.
        device.type(R.id.register_edit, "1380000000");
        assertFalse(getCode.isEnabled());
        device.type(R.id.register_edit, "13800000003");
        assertTrue(getCode.isEnabled());
    }
}
