package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.VCodeActivity;
import com.calvolio.user.org.JoinCreatOrgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SpCache;

/** The SMS code logs in (the account is created); a new account without an organisation goes on to join/create one. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerifyTest extends BackendTest {
    @Test
    public void theCodeLogsIn() {
        Device device = new Device();
        PhoneLogin.askForCode(device, "13800000004");
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> device.top() instanceof VCodeActivity);
        device.type(R.id.vcode_vcv, backend.lastCode("+86-13800000004"));
        device.click(R.id.vcode_login);
        // Waits for the code screen to leave, whatever screen follows.
        device.runUntil(() -> !(device.top() instanceof VCodeActivity));

        assertNotNull(backend.accountByPhone("+86-13800000004"));
        assertFalse(SpCache.getObject(LoginInfo.class).accessToken.isEmpty());
        assertEquals(device.screen(), JoinCreatOrgActivity.class, device.top().getClass());
    }
}
