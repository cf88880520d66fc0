/*
 * Asks for an SMS code through PhoneLogin, which opens the slider puzzle dialog, then drops the
 * slider once wrong and once at the answer the backend reports.
 */
package start;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calvolio.transOn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The slider captcha before an SMS code; a wrong drop gets a new puzzle, the right one passes. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest extends BackendTest {
    @Test
    public void wrongDropGetsANewPuzzleTheRightOnePasses() {
        Device device = new Device();
        Dialog dialog = PhoneLogin.askForCode(device, "13800000002");
        Drawable first = ((ImageView) dialog.findViewById(R.id.iv_puzzle_original)).getDrawable();
        int x = backend.puzzleX();
        // The wrong drop is 80 away from the answer, upward below 150 and downward from 150: x =
        // 40 gives 120, and x = 200 also gives 120.
        device.slide(R.id.sb_puzzle, x < 150 ? x + 80 : x - 80);
        // The drawable is compared by identity, so the wait ends once a new puzzle image is set.
        device.runUntil(() -> ((ImageView) dialog.findViewById(R.id.iv_puzzle_original)).getDrawable() != first);
        assertNotSame(first, ((ImageView) dialog.findViewById(R.id.iv_puzzle_original)).getDrawable());
        assertSame(dialog, device.dialog());

        // The answer is read again because the wrong drop caused a new puzzle.
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> device.dialog() == null);
        assertNull(device.screen(), device.dialog());
    }
}
