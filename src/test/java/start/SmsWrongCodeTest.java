package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.VCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Logging in with a wrong SMS code: the server's message shows, the code screen stays, no account is made. */
@RunWith(RobolectricTestRunner.class)
public class SmsWrongCodeTest extends BackendTest {
    @Test
    public void aWrongCodeIsRefused() {
        Device device = new Device();
        PhoneLogin.askForCode(device, "13800000006");
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> device.top() instanceof VCodeActivity);
        String code = backend.lastCode("+86-13800000006");
        // Types 1111 only when the sent code is 0000, so the typed code never matches.
        device.type(R.id.vcode_vcv, code.equals("0000") ? "1111" : "0000");
        device.click(R.id.vcode_login);
        // The toast changes from the code-sent notice once the login answer arrives.
        device.runUntil(() -> !device.app.getString(R.string.vcode_sent).equals(Device.toast()));

        assertEquals("Verification code is wrong or has expired", Device.toast());
        assertEquals(VCodeActivity.class, device.top().getClass());
        assertNull(backend.accountByPhone("+86-13800000006"));
    }
}
