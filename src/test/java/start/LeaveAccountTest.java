package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvolio.transOn.R;
import com.calvolio.transOn.main.MainTestBase;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.AboutActivity;
import com.calvolio.transOn.ui.my.SettingActivity;
import com.calvolio.transOn.ui.my.cancellation.AccountCancelActivity;
import com.calvolio.transOn.ui.my.cancellation.CancelAcceptedActivity;
import com.calvolio.transOn.ui.my.cancellation.IdentityAuthActivity;
import com.calvolio.transOn.ui.splash.GuideActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.SpCache;
import com.blankj.utilcode.util.Utils;
import user.AppEnvironment;

/** Leaving the account from Settings: sign out, withdraw the privacy consent, cancel the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LeaveAccountTest extends MainTestBase {

    /** Each test is a new app process: utilcodex tracks this Application's screens (as its provider starts it), the session is read from what the login stored. */
    @Before
    public void newProcess() {
        Utils.init(device.app);
        AppEnvironment.getInstance().clearSession();
    }

    private SettingActivity settings() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_my_ll);
        clickRow(R.id.my_rv, main.getString(R.string.setting));
        return (SettingActivity) device.run(300);
    }

    /** Settings → Sign out → confirm → my session ends on the server, the guide opens. */
    @Test
    public void a_signsOut() {
        settings();
        device.click("Sign out");
        assertTrue(device.screen(), device.screen().contains(device.app.getString(R.string.are_you_sure_sign_out)));
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> device.top() instanceof GuideActivity);
        assertNull(backend.accountOf(token));
    }

    /** Settings → About → withdraw → confirm → signed out, the privacy terms are asked again. */
    @Test
    public void b_withdrawsTheConsent() {
        settings();
        clickRow(R.id.setting_rv, device.app.getResources().getStringArray(R.array.setting_list)[3]);
        assertEquals(AboutActivity.class, device.run(300).getClass());
        device.click(R.id.tv_cancel_yinis);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> device.dialog() != null && device.screen().contains("Agree"));
        assertTrue(SpCache.getBoolean("com.calvolio.transon.isFirst", false));
        assertNull(backend.accountOf(token));
    }

    /** Settings → Cancel account → captcha → SMS code; a wrong code is refused; the right one cancels. */
    @Test
    public void c_cancelsTheAccount() {
        settings();
        clickRow(R.id.setting_rv, device.app.getResources().getStringArray(R.array.setting_list)[4]);
        assertEquals(AccountCancelActivity.class, device.run(300).getClass());
        assertEquals(IdentityAuthActivity.class, device.click("Cancel account").getClass());
        assertFalse(device.top().findViewById(R.id.tv_logout).isEnabled());   // no code yet
        device.click(R.id.tv_resend);
        PhoneLogin.puzzle(device);
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> device.app.getString(R.string.vcode_sent).equals(Device.toast()));
        String code = backend.lastCode("+8613800000007");
        device.type(R.id.codeView, code.equals("0000") ? "1111" : "0000");
        assertTrue(device.top().findViewById(R.id.tv_logout).isEnabled());
        device.click(R.id.tv_logout);
        device.runUntil(() -> !device.app.getString(R.string.vcode_sent).equals(Device.toast()));
        assertEquals("Verification code is wrong or has expired", Device.toast());

        device.type(R.id.codeView, code);
        device.click(R.id.tv_logout);
        device.runUntil(() -> device.top() instanceof CancelAcceptedActivity);
        assertTrue(backend.account(me.id).cancelled);
        device.runUntil(() -> device.top() instanceof GuideActivity);
    }
}
