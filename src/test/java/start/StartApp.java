package start;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calvolio.transOn.R;

import backend.Backend;

/**
 * The start (README): the backend stand-in, then the app under Robolectric as a device opens it (the
 * manifest's Application, the launcher activity), printing each screen; it accepts the privacy dialog
 * as the user would and prints the next screen. Not part of the test run (pom: surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        backend.onSms = (phone, code) -> System.out.println("SMS to " + phone + ": " + code);
        System.setProperty("transon.api.base", backend.url());
        System.out.println("Backend stand-in at " + backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() {
        Device device = new Device();
        device.launch();
        device.run(500);
        System.out.println("== launched\n" + device.screen());
        device.click(R.id.dialog_confirm);
        device.run(2000);
        System.out.println("== privacy accepted\n" + device.screen());
    }
}
