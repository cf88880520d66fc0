package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.transOn.R;
import com.calvolio.transOn.TOApplication;
import com.calvolio.transOn.main.MainTestBase;
import com.calvolio.transOn.ui.login.BindMobileActivity;
import com.calvolio.transOn.ui.login.ScanLoginActivity;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.UserInfoActivity;
import com.calvolio.transOn.ui.splash.GuideActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.util.SpCache;
import com.blankj.utilcode.util.Utils;
import user.AppEnvironment;
import backend.AccountHandler;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;

/** The account jobs of a logged-in user: bind a mobile, approve a web login, kicked off, updates, crash report. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest extends MainTestBase {

    /** Each test is a new app process: utilcodex tracks this Application's screens (as its provider starts it), the session is read from what the login stored. */
    @Before
    public void newProcess() {
        Utils.init(device.app);
        AppEnvironment.getInstance().clearSession();
    }

    /** Opens the app from the launcher (the stored login leads to the main screen). */
    private MainActivity openMain() {
        device.launch();
        device.runUntil(() -> device.top() instanceof MainActivity);
        device.run(1000);
        return (MainActivity) device.top();
    }

    /** Me → my info → mobile (unbound: a WeChat-made account) → number, captcha, SMS code → bound. */
    @Test
    public void a_bindsAMobile() {
        me.mobile = null; // as a WeChat login made it; it binds the number the other tests log in with
        me.cc = null;
        openMain();
        device.click(R.id.main_my_ll);
        assertEquals(UserInfoActivity.class, device.click(R.id.rl_my_info).getClass());
        device.run(500);
        assertEquals(device.screen(), BindMobileActivity.class, device.click(R.id.mobile_layout).getClass());
        device.click(R.id.tv_send);
        assertEquals(device.app.getString(R.string.pls_input_valid_mobile), Device.toast());
        device.type(R.id.et_mobile, "13800000007");
        device.click(R.id.tv_send);
        PhoneLogin.puzzle(device);
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> device.app.getString(R.string.vcode_sent).equals(Device.toast()));
        device.type(R.id.et_code, backend.lastCode("+8613800000007"));
        device.click(R.id.tv_bind);
        device.runUntil(() -> device.top() instanceof UserInfoActivity);
        assertEquals(device.app.getString(R.string.bind_succeed), Device.toast());
        assertEquals("13800000007", backend.account(me.id).mobile);
    }

    private void showQr(String text, long time) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, "qr" + time + ".png");
        ImageIO.write(img, "png", f);
        f.setLastModified(time);
    }

    /** Home's scan of this code (the newest picture) is refused as not the app's. */
    private void scanIsRefused(String code) throws Exception {
        showQr(code, 1000000L);
        device.click(R.id.rl_join_meeting);
        assertEquals(device.app.getString(R.string.pls_scan_correct_qr_code), Device.toast());
    }

    /** Home → scan; a code that isn't the app's is refused; the web page's code → confirm → the web is logged in as me. */
    @Test
    public void b_approvesAWebLogin() throws Exception {
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        openMain();
        scanIsRefused("https://example.org/hello");

        String qr = backend.accountHandler.newWebLogin();
        showQr(qr, 2000000L);
        device.click(R.id.rl_join_meeting);
        device.runUntil(() -> device.top() instanceof ScanLoginActivity);
        assertTrue(device.top().findViewById(R.id.tv_login).isEnabled());
        device.click(R.id.tv_login);
        device.runUntil(() -> device.top() instanceof MainActivity);
        AccountHandler.WebLogin web = backend.accountHandler.webLogin(qr);
        assertEquals("confirmed", web.state);
        assertEquals(me.id, backend.accountOf(web.token).id);
        // Closing the screen turns the next web login down; the screen closes when that is done.
        String other = backend.accountHandler.newWebLogin();
        showQr(other, 3000000L);
        device.click(R.id.rl_join_meeting);
        device.runUntil(() -> device.top() instanceof ScanLoginActivity);
        device.click(R.id.img_close);
        assertTrue(device.screen(), device.runUntil(() -> device.top() instanceof MainActivity) instanceof MainActivity);
        assertEquals("rejected", backend.accountHandler.webLogin(other).state);
    }

    /** An app code cut off right after its type marker is refused like any other wrong code. */
    @Test
    public void b_refusesACutOffAppCode() throws Exception {
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        openMain();
        scanIsRefused("https://www.gopopon.com/app?bizType=T");
    }

    /** The account connects elsewhere → "log in again" → the login data is gone and the guide opens. */
    @Test
    public void c_kickedOffLogsInAgain() {
        ((TOApplication) device.app).initSdks(); // consent given: the app starts its SDKs
        openMain();
        device.runUntil(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        RongServer.kick("T" + me.id);
        device.runUntil(() -> device.dialog() != null);
        assertTrue(device.screen(), device.screen().contains(device.app.getString(R.string.pls_login_again)));
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> device.top() instanceof GuideActivity);
        assertTrue(SpCache.getObject(LoginInfo.class) == null || SpCache.getObject(LoginInfo.class).accessToken == null);
    }

    /** The update dialog over the main screen (the updater's own dialog), once shown. */
    private Dialog updateDialog() {
        device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_rv) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A newer version is offered (with its notes, cancellable); a forced one can't be cancelled. */
    @Test
    public void d_offersAnUpdate() {
        backend.accountHandler.release("1.6.4.0", false, "Faster login", "Clearer calls");
        openMain();
        Dialog d = updateDialog();
        List<String> texts = Device.texts(d.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Faster login。") && texts.contains("Clearer calls。"));
        d.findViewById(R.id.btn_update_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void e_forcesAnUpdate() {
        backend.accountHandler.release("1.7.0.0", true, "Security fix");
        openMain();
        Dialog d = updateDialog();
        assertTrue(Device.texts(d.getWindow().getDecorView(), new ArrayList<>()).contains("Security fix。"));
        assertEquals(View.GONE, d.findViewById(R.id.btn_update_cancel).getVisibility());
    }

    /** An uncaught exception's log goes to the feedback endpoint, then the app ends. */
    @Test
    public void f_reportsACrash() throws Exception {
        ((TOApplication) device.app).initSdks(); // registers the CrashHandler
        openMain();
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("the app ends here");
            }
        });
        try {
            Thread t = new Thread(() -> {
                throw new IllegalStateException("boom in the worker");
            });
            t.start();
            t.join();
            device.runUntil(() -> exited[0]);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited[0]);
        Map<String, String> report = backend.reports().get(0);
        assertTrue(report.toString(), report.get("logs").contains("boom in the worker"));
        assertEquals(String.valueOf(me.id), report.get("userId"));
        assertEquals("And", report.get("os"));
    }
}
