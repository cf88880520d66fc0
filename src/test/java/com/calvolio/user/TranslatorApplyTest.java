/*
 * Tests the translator application form end to end. First it puts a picture into the external
 * pictures directory for the gallery to offer. Then it fills the form field by field through
 * pickers and the language-ability screen. It also checks the two validation toasts on the way.
 * Finally it reads the fields the backend received and the one uploaded file.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.user.trans.ApplyActivity;
import com.calvolio.user.trans.LanguageAbilityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import start.Device;

/** Apply as a translator (My tab / translator tools), with a certificate from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorApplyTest extends UserTestBase {

    /** Opens a picker row, taps the option and (when the picker has one) its confirm button. */
    void choose(int row, String option) {
        // Waits until the picker dialog exists and shows the option, since it may load its options
        // asynchronously.
        device.click(row);
        device.runUntil(() -> device.dialog() != null && find(device.dialog().getWindow().getDecorView(), option) != null);
        android.app.Dialog picker = device.dialog();
        tapRow(picker.getWindow().getDecorView(), option);
        android.view.View confirm = picker.findViewById(R.id.level_confirm);
        // Some pickers close on the tap itself, so confirm is clicked only when the button exists
        // and the dialog is still open.
        if (confirm != null && picker.isShowing()) confirm.performClick();
        device.run(100);
    }

    @Test
    public void appliesWithLanguagesIndustryGenderYearsAndACertificate() throws Exception {
        // External storage must be mounted, or the public pictures directory can't be written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The certificate picture file the gallery will return.
        Files.write(new File(pictures, "certificate.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ApplyActivity a = open(ApplyActivity.newIntent(device.app, null), ApplyActivity.class);

        // Applying with nothing chosen is refused, starting with the native-language check.
        device.click(R.id.tv_apply); // nothing chosen yet
        assertEquals(a.getString(R.string.choose_a_native_lang), Device.toast());

        choose(R.id.apply_native_language, "Mandarin");
        device.click(R.id.apply_level);
        device.runUntil(() -> device.top() instanceof LanguageAbilityActivity);
        LanguageAbilityActivity ability = (LanguageAbilityActivity) device.top();
        RecyclerView pairs = ability.findViewById(R.id.rv);
        layout(pairs);
        // Row 0 is the first language pair, and its native side opens a language dialog.
        pairs.getChildAt(0).findViewById(R.id.ll_native).performClick();
        device.runUntil(() -> device.dialog() != null);
        tapRow(device.dialog().getWindow().getDecorView(), "Mandarin");
        layout(pairs);
        pairs.getChildAt(0).findViewById(R.id.ll_trans).performClick();
        device.runUntil(() -> device.dialog() != null);
        tapRow(device.dialog().getWindow().getDecorView(), "English");
        device.click(R.id.tv_save);
        // The ability screen was started for a result, and Device doesn't pass it on, so it is
        // handed back with request code 300.
        resultTo(ability, 300);

        choose(R.id.apply_industries, "Trade");
        device.click(R.id.apply_sex);
        device.click(R.id.sex_female_rl);
        device.click(R.id.sex_confirm);
        choose(R.id.apply_year, "3-5 years");

        // Every other field is now filled, so the missing certificate is the reason for the
        // refusal.
        device.click(R.id.tv_apply); // no certificate yet
        assertEquals(a.getString(R.string.pl_full_certificate), Device.toast());
        RecyclerView certificates = a.findViewById(R.id.apply_certificate_rv);
        layout(certificates);
        // Child 0 is the add tile, which takes the newest picture from the gallery.
        certificates.getChildAt(0).performClick(); // the "add" tile
        device.run(100);
        // Two items: the added picture plus the add tile, which stays.
        assertEquals(2, certificates.getAdapter().getItemCount()); // the picture and the "add" tile

        device.click(R.id.tv_apply);
        // Applying asks for confirmation before it submits.
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        // After submitting, the screen finishes and tells the user to wait for review.
        assertEquals(a.getString(R.string.wait_audit), Device.toast());
        Map<String, String> sent = backend.userHandler.applications.get(me.id);
        assertEquals("zh", sent.get("nativeLanguage"));
        // The service languages are sent as one pair string built from the pair chosen on the
        // ability screen.
        assertEquals("zh⇔en", sent.get("serviceLanguages"));
        // The picked industry and years range are sent as ids, not as the labels tapped.
        assertEquals("1", sent.get("industries"));
        assertEquals("Female", sent.get("sex"));
        assertEquals("3", sent.get("durationOfTranslator"));
        // Exactly one file reached the backend, and its key appears in the certificate's URL
        // field.
        assertEquals(1, backend.files().size());
        assertTrue(sent.get("certificates[0].urls").contains(backend.files().keySet().iterator().next()));
    }
}
