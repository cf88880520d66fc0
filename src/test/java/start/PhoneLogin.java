package start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.splash.GuideActivity;

/** The way the phone-login tests share: guide → Log in → phone login (number, policy box, send) → slider captcha. */
final class PhoneLogin {

    /** Waits for the slider captcha's picture and returns the dialog. */
    static Dialog puzzle(Device device) {
        device.runUntil(() -> device.dialog() != null
                && ((ImageView) device.dialog().findViewById(R.id.iv_puzzle_original)).getDrawable() != null);
        return device.dialog();
    }

    static Dialog askForCode(Device device, String phone) {
        device.start(new Intent(device.app, GuideActivity.class));
        device.click("Log in");
        device.run(300);
        device.type(R.id.register_edit, phone);
        device.click(R.id.cb_private_policy);
        device.click(R.id.register_get_num);
        return puzzle(device);
    }
}
