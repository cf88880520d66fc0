package start;

import static org.junit.Assert.assertEquals;

import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start on a later run: with a stored login the splash opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaterRunTest extends BackendTest {
    @Test
    public void storedLoginOpensTheMainScreen() throws Exception {
        // the login an earlier run stored (one-key login on the backend stand-in), consent given
        flashLogIn("86-13800000005");

        Device device = new Device();
        device.launch();
        assertEquals(device.screen(), MainActivity.class, device.run(1600).getClass());
    }
}
