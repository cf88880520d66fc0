/*
 * Opens the language-ability screen with three languages in lang_list and builds pairs row by row
 * through picker dialogs. It checks that a target language already paired with the same native
 * language is not offered again, and that the result intent carries only complete pairs. pick
 * drives one cell: it lays out the list, taps the row's native or target column, chooses a
 * language in the dialog and waits for the dialog to close.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.my.LanguagePair;
import com.calvolio.user.trans.LanguageAbilityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.Device;

/** Pairs of languages I translate between (/user/lngability, from the translator application). */
@RunWith(RobolectricTestRunner.class)
public class LanguageAbilityTest extends UserTestBase {

    /**
     * Builds a Display whose id is what result pairs carry, such as en, and whose display name is
     * what the dialogs list.
     */
    static Display lang(String id, String name) {
        Display d = new Display();
        d.id = id;
        d.display = name;
        return d;
    }

    void pick(int row, int column, String language) {
        RecyclerView rv = device.top().findViewById(R.id.rv);
        layout(rv);
        rv.getChildAt(row).findViewById(column).performClick();
        device.runUntil(() -> device.dialog() != null);
        tapRow(device.dialog().getWindow().getDecorView(), language);
        device.runUntil(() -> device.dialog() == null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pairsLanguagesAndReturnsOnlyCompletePairs() {
        ArrayList<Display> langs = new ArrayList<>(List.of(lang("zh", "Chinese"), lang("en", "English"), lang("ja", "Japanese")));
        LanguageAbilityActivity a = open(new Intent(device.app, LanguageAbilityActivity.class).putExtra("lang_list", langs),
                LanguageAbilityActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Before any pick, the top-right add leaves the list at its single row.
        device.click(R.id.top_right_tv); // "add" is refused while the last row is incomplete
        assertEquals(1, rv.getAdapter().getItemCount());

        pick(0, R.id.ll_native, "Chinese");
        pick(0, R.id.ll_trans, "English");
        assertEquals(2, rv.getAdapter().getItemCount()); // a complete pair opens the next row
        pick(1, R.id.ll_native, "Chinese");
        layout(rv);
        // The target column is tapped here instead of through pick, so the dialog's offered texts
        // can be read before a choice is made.
        rv.getChildAt(1).findViewById(R.id.ll_trans).performClick();
        device.runUntil(() -> device.dialog() != null);
        List<String> offered = Device.texts(device.dialog().getWindow().getDecorView(), new ArrayList<>());
        assertFalse(offered.contains("English")); // already paired with Chinese
        tapRow(device.dialog().getWindow().getDecorView(), "Japanese");

        device.click(R.id.tv_save);
        assertEquals(true, a.isFinishing());
        // Two entries in the result, ending in en and ja in row order, show that only the two
        // complete pairs are returned.
        ArrayList<LanguagePair> result = (ArrayList<LanguagePair>) org.robolectric.Shadows.shadowOf(a).getResultIntent().getSerializableExtra("list");
        assertEquals(2, result.size());
        assertEquals("en", result.get(0).transLng.id);
        assertEquals("ja", result.get(1).transLng.id);
    }
}
