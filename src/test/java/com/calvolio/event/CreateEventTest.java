/*
 * Robolectric tests of CreateEventActivity against the in-memory backend. The helpers drive the
 * real screens. photoInGallery puts an image where the cover picker can find it. edit opens
 * EditActivity for a field and feeds its result back. pickTime turns the TimePickerDialog's
 * wheels. One test checks the created event and the intro screen that opens next. The others check
 * the order of the submit checks and the title editor's two-character minimum.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import backend.EventHandler;

/** A founder creates a public event (CreateEventActivity, /event/create). */
@RunWith(RobolectricTestRunner.class)
public class CreateEventTest extends EventTestBase {

    @Test
    public void createsAnEventAndOpensItsIntro() throws Exception {
        CreateEventActivity a = open(CreateEventActivity.class, null);
        photoInGallery();
        click(a, R.id.tv_cover_add);
        settle();
        // The padded title checks trimming: the stored title is "Harbour festival".
        edit(a, R.id.tv_title, "  Harbour festival ");
        edit(a, R.id.tv_addr, "Pier 3");
        pickTime(a, R.id.tv_start_time, 1);
        // The start is set one day ahead and the end two days ahead, so the span asserted below is
        // 86,400,000 ms, give or take one minute.
        pickTime(a, R.id.tv_end_time, 2);
        click(a, R.id.tv_create);
        runUntil(a::isFinishing);

        assertEquals(a.getString(R.string.event_create_success), toast());
        EventHandler.Event e = backend.eventHandler.events.values().iterator().next();
        assertEquals("Harbour festival", e.title);
        assertEquals("Pier 3", e.address);
        assertEquals(86_400_000L, e.end - e.start, 60_000L);
        // The last path segment of the cover URL must name a file that the backend stored.
        assertTrue(backend.files().containsKey(e.cover.substring(e.cover.lastIndexOf('/') + 1)));
        Intent next = nextStarted();
        assertEquals(EventIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(e.id, next.getIntExtra("eventId", 0));
    }

    @Test
    public void checksRunInOrderAndStopTheSubmit() throws Exception {
        CreateEventActivity a = open(CreateEventActivity.class, null);
        // Each click hits the first check that still fails, in order: cover, then title, then
        // time, then the time order.
        click(a, R.id.tv_create);
        assertEquals(a.getString(R.string.pls_set_cover), toast());
        photoInGallery();
        click(a, R.id.tv_cover_add);
        settle();
        click(a, R.id.tv_create);
        assertEquals(a.getString(R.string.pls_input_title), toast());
        edit(a, R.id.tv_title, "Expo");
        click(a, R.id.tv_create);
        assertEquals(a.getString(R.string.pls_set_time), toast());
        pickTime(a, R.id.tv_start_time, 2);
        // A start two days ahead and an end one day ahead put the end before the start, which
        // gives event_time_error.
        pickTime(a, R.id.tv_end_time, 1);
        click(a, R.id.tv_create);
        assertEquals(a.getString(R.string.event_time_error), toast());
        settle();
        // None of the failed submits may have created an event.
        assertTrue(backend.eventHandler.events.isEmpty());
    }

    @Test
    public void titleEditorSavesOnlyTwoCharactersOrMore() {
        Intent intent = EditActivity.buildIntent(org.robolectric.RuntimeEnvironment.getApplication(), "Title", null, 100);
        EditActivity edit = open(EditActivity.class, intent);
        ((EditText) edit.findViewById(R.id.intro_edit)).setText(" x ");
        // " x " has only one character that isn't a space, so the save stays disabled, while "xy"
        // enables it.
        assertTrue(!edit.getRightTextView().isEnabled());
        ((EditText) edit.findViewById(R.id.intro_edit)).setText("xy");
        assertTrue(edit.getRightTextView().isEnabled());
    }

    static void photoInGallery() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cover.png"))) {
            // A 32 by 18 PNG is enough for the gallery to hold one picture that can be chosen as
            // the cover.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps a field, types into the editor screen it opens, saves, and hands the result back. */
    static void edit(Activity a, int field, String text) {
        click(a, field);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        EditActivity edit = open(EditActivity.class, started);
        ((EditText) edit.findViewById(R.id.intro_edit)).setText(text);
        click(edit.getRightTextView());
        assertTrue(edit.isFinishing());
        // The editor's result code and intent are passed back as if the system returned them to
        // the caller.
        shadowOf(a).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Taps a time field, turns the day wheel to today + days, and confirms. */
    static void pickTime(CreateEventActivity a, int field, int days) {
        click(a, field);
        settle();
        // The last TimePickerDialog fragment is taken, so a picker opened earlier doesn't get in
        // the way.
        TimePickerDialog picker = (TimePickerDialog) a.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof TimePickerDialog).reduce((x, y) -> y).get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) picker.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker day = (NumberPicker) ((LinearLayout) root.getChildAt(1)).getChildAt(4);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // If today plus days stays in this month, only the day wheel moves; otherwise the month
        // wheel moves on by one and the day wheel is set to the target day. For example, one day
        // after the 30th of a 30-day month gives next month, day 1.
        if (c.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            shadowOf(day).getOnValueChangeListener().onValueChange(day, day.getValue(), day.getValue() + days);
        } else {
            NumberPicker month = (NumberPicker) ((LinearLayout) root.getChildAt(1)).getChildAt(2);
            shadowOf(month).getOnValueChangeListener().onValueChange(month, month.getValue(), month.getValue() + 1);
            shadowOf(day).getOnValueChangeListener().onValueChange(day, day.getValue(), c.get(Calendar.DAY_OF_MONTH));
        }
        // The third child of the first row is clicked to confirm the chosen time.
        click(((LinearLayout) root.getChildAt(0)).getChildAt(2));
        settle();
    }
}
