/*
 * Checks how the app starts from the launcher against the backend that BackendTest opens. Device
 * launches the manifest's launcher activity and then runs the main looper in 20 ms clock steps, so
 * the splash's delayed moves and any activities it starts or finishes take effect. On a first run
 * a consent dialog shows: accepting leads to the guide and stores the configs fetched from the
 * backend, while declining leaves no activity. Setting the isFirst flag in SpCache to false skips
 * the dialog.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvolio.corelib.entity.WDSystemConfigsInfo;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.dialog.ProtocolDialog;
import com.calvolio.transOn.ui.splash.GuideActivity;
import com.calvolio.transOn.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.SpCache;

/** The launcher opens the splash; first run asks for privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class AppStartFlowTest extends BackendTest {
    @Test
    public void firstRunAcceptedOpensTheGuideWithTheBackendsConfigs() {
        // The handler is cleared here so that the later null and non-null checks show it is
        // installed only after consent is given.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Device device = new Device();
        assertEquals(SplashActivity.class, device.launch().getClass());
        assertTrue(device.screen(), Device.texts(device.dialog().getWindow().getDecorView(), new java.util.ArrayList<>())
                .contains(device.app.getString(R.string.policy_desc_1)));
        // Before consent, nothing has installed a default handler yet.
        assertNull(Thread.getDefaultUncaughtExceptionHandler());
        device.click(R.id.dialog_confirm);
        assertNull(device.dialog());
        // After 1400 ms the splash is still showing, and 200 ms more brings up the guide, so the
        // move falls between the two.
        assertEquals(SplashActivity.class, device.run(1400).getClass());
        assertEquals(device.screen(), GuideActivity.class, device.run(200).getClass());
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler()); // initSdks ran
        // The configs are read back from SpCache, where they were written from the backend's
        // answer during start-up.
        WDSystemConfigsInfo configs = SpCache.getObject(WDSystemConfigsInfo.class);
        assertEquals("9", configs.min_compatible_version_android);
    }

    @Test
    public void declinedClosesTheApp() {
        Device device = new Device();
        device.launch();
        // The finished splash is removed by run(0), leaving an empty stack, so top() returns null.
        device.click(R.id.dialog_cancel);
        assertNull(device.screen(), device.top());
    }

    @Test
    public void laterRunWithoutLoginOpensTheGuide() {
        // A stored false marks a later run, so no consent dialog is shown.
        SpCache.putBoolean("com.calvolio.transon.isFirst", false);
        Device device = new Device();
        device.launch();
        assertNull(device.dialog());
        assertEquals(GuideActivity.class, device.run(1600).getClass());
    }

    /** The launcher tapped again while the splash waits: the second splash closes, the first still moves on. */
    @Test
    public void launcherTappedAgainDuringTheSplashStillOpensTheGuide() {
        SpCache.putBoolean("com.calvolio.transon.isFirst", false);
        Device device = new Device();
        device.launch();
        // A second splash is built from the same launcher intent, outside Device's stack.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class,
                device.app.getPackageManager().getLaunchIntentForPackage(device.app.getPackageName()));
        shadowOf(again.get()).setIsTaskRoot(false);   // it opens on top of the running task
        // Only onCreate runs here, so the splash must already be finishing inside onCreate.
        assertTrue(again.create().get().isFinishing());
        again.destroy();
        // The first splash still reaches the guide within the same 1600 ms as a plain later run.
        assertEquals(device.screen(), GuideActivity.class, device.run(1600).getClass());
    }
}
