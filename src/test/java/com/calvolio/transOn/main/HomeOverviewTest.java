/*
 * Exercises the home tab of the main screen: the weekday, my org and my events as banner pages,
 * plus its buttons for creating a meeting, the any-call entry, the support chat and code scanning.
 * Each test seeds the backend first, then opens the main screen and switches to the home tab,
 * mostly through home(). Scans are fed by camera(), which writes a QR picture into Pictures, dated
 * ahead, as the image the scan reads. The camera and image permissions are granted before the scan
 * button is tapped.
 */
package com.calvolio.transOn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import android.view.ViewGroup;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.EventIntroActivity;
import com.calvolio.org.ui.BMCreateV2Activity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.msg.ChatActivity;
import com.calvolio.user.org.JoinCreatOrgActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.main.ServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import app.util.SpCache;
import backend.EventHandler;
import backend.MeetingHandler;
import backend.OrgHandler;
import backend.UserHandler;
import start.Device;

/**
 * The home tab: the date, my organisation and my recent events as banner pages.
 * Creating a meeting, the any-call entry, contacting support, scanning a code: its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOverviewTest extends MainTestBase {
    @Test
    public void showsDateOrgAndRecentEvents() {
        backend.userHandler.org("Alpha Org", me.id);
        // Two events give the banner two pages, which the indicator count checks at the end.
        backend.eventHandler.create(me.id, "Spring Fair", 1);
        backend.eventHandler.create(me.id, "Summer Forum", 2);
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_service_ll);
        device.run(1000);
        List<String> texts = MainInitTest.texts(main);
        // The weekday is formatted with the JVM default locale, so the expected text follows the
        // locale the test runs under.
        assertTrue(device.screen(), texts.contains(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date())));
        assertTrue(device.screen(), texts.contains("Alpha Org"));
        assertTrue(device.screen(), texts.contains("Spring Fair"));
        // One indicator child per banner page: two events give two children.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_indicator)).getChildCount());
    }

    /**
     * Opens the main screen and switches to the home tab, waiting for its data to load; returns
     * the main activity for string lookups.
     */
    private MainActivity home() {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(R.id.main_service_ll);
        device.run(500);
        return main;
    }

    @Test
    public void createMeetingOrAnyCallWithoutAnOrgAsksToJoinOne() {
        // Removes me from every org the backend holds, so the join-an-org prompt is what both
        // buttons show.
        for (UserHandler.Org o : backend.userHandler.orgs.values()) o.members.remove(me.id);
        MainActivity main = home();
        device.click(R.id.btn_any_call); // the any-call entry has the same gate
        assertTrue(device.screen(), device.screen().contains(main.getString(R.string.pl_add_join_org)));
        // Dismisses the first prompt so the create button below is reachable.
        device.click(R.id.confirm_dialog_cancel);
        device.click(R.id.rl_create_meeting);
        assertTrue(device.screen(), device.screen().contains(main.getString(R.string.pl_add_join_org)));
        // Taps the prompt's join button by its label; the next activity on top must be the
        // join-or-create screen.
        device.click(main.getString(R.string.add_join));
        assertEquals(device.screen(), JoinCreatOrgActivity.class, device.run(300).getClass());
    }

    @Test
    public void createMeetingOffersMeetingAndEventAndOpensTheMeetingForm() {
        backend.userHandler.org("Gamma Org", me.id);
        home();
        device.click(R.id.rl_create_meeting);
        // The screen dump shows the popup's choices as a bracketed list, so this matches a list
        // ending in these two entries.
        assertTrue(device.screen(), device.screen().contains("Meeting, Event]"));
        device.click(R.id.tv_meeting);
        // runUntil waits until the meeting form is on top and returns it, instead of a fixed
        // delay.
        assertEquals(device.screen(), BMCreateV2Activity.class, device.runUntil(() -> device.top() instanceof BMCreateV2Activity).getClass());
    }

    @Test
    public void anyCallOpensTheCallScreen() {
        backend.userHandler.org("Delta Org", me.id);
        home();
        device.click(R.id.btn_any_call);
        assertEquals(device.screen(), AnyCallActivity.class, device.runUntil(() -> device.top() instanceof AnyCallActivity).getClass());
    }

    @Test
    public void supportOpensAChatWithCustomerService() {
        MainActivity main = home();
        // The support tip is visible before the tap; the last assertion shows the tap clears its
        // stored flag.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_kefu_tips).getVisibility());
        // Clicks the support icon only in the home fragment, found among the main activity's
        // fragments.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) f.getView().findViewById(R.id.iv_kefu).performClick(); // the Msg/My tabs have one too
        }
        ChatActivity chat = (ChatActivity) device.runUntil(() -> device.top() instanceof ChatActivity);
        // The chat opens with the support account as its target name.
        assertEquals("Customer Service", chat.getIntent().getStringExtra("TARGET_NAME"));
        // The key defaults to true when absent, so false proves the app wrote it after the tap.
        assertFalse(SpCache.getBoolean("tr_key_kefu", true));
    }

    @Test
    public void scanningAnEventCodeOpensTheEventAndAnyOtherCodeIsRefused() throws Exception {
        EventHandler.Event e = backend.eventHandler.create(me.id, "Autumn Expo", 3);
        // Both permissions are granted up front so the scan runs without a permission prompt.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = home();
        // A plain text code is refused with a toast.
        camera("hello world");
        device.click(R.id.rl_join_meeting);
        device.runUntil(() -> Device.toast() != null);
        assertEquals(main.getString(R.string.pls_scan_correct_qr_code), Device.toast());
        // A link with bizType TPS and the event's scan code as payload opens that event's intro
        // screen.
        camera("https://www.gopopon.com/qr?bizType=TPS&bizPayload=" + e.scanCode);
        device.click(R.id.rl_join_meeting);
        EventIntroActivity intro = (EventIntroActivity) device.runUntil(() -> device.top() instanceof EventIntroActivity);
        // The default of 0 means a missing extra fails this check.
        assertEquals(e.id, intro.getIntent().getIntExtra("eventId", 0));
    }

    /** Puts a picture of a QR code with this text in front of the camera (the newest image of Pictures). */
    static void camera(String text) throws Exception {
        // Marks external storage mounted before the public Pictures directory is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Encodes the text as a 200x200 QR matrix; set cells are painted black (0) and the rest
        // white (0xFFFFFF).
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        // The nanoTime suffix gives each call a new file, so two scans in one test never overwrite
        // each other.
        File f = new File(pictures, "qr" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", f);
        // Dates the file a second ahead so it ranks as the newest picture even when written right
        // after an earlier one.
        f.setLastModified(System.currentTimeMillis() + 1000);
    }

    /** A visitor's QR (bizType TOV): I accept the org's invitation and am that visitor now. */
    @Test
    public void scanningAVisitorsCodeAcceptsTheInvitation() throws Exception {
        // A visitor record from EnterCodeTest's helper; its userId is compared with mine at the
        // end.
        MeetingHandler.Visitant v = EnterCodeTest.visitor();
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        home();
        // bizType TOV with this visitor's invitation code from the org as payload.
        camera("https://gopopon.example/q?bizType=TOV&bizPayload=" + OrgHandler.invitationCode(v));
        device.click(R.id.rl_join_meeting);
        // Waits for the confirming toast before reading the visitor record.
        device.runUntil(() -> "Agreed".equals(Device.toast()));
        assertEquals(me.id, v.userId);
    }
}
