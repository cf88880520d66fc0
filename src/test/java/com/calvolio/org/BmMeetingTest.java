/*
 * Drives the business-meeting screens end to end under Robolectric. A test seeds meetings and
 * members through the base class's backend, then reaches a screen either by clicking from the home
 * activity or by opening an intent. It waits with device.runUntil for the asynchronous UI state
 * and then asserts two sides: what the views show, and what the backend's meeting objects record
 * (title, time zone, lock, mute, member roles and sources). Two static helpers are shared. picture
 * writes a QR image into the public Pictures directory, giving the join flow a code to read.
 * collect gathers text views by their text. The paging test removes the org members it adds in a
 * finally block.
 */
package com.calvolio.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.calvolio.org.ui.BMListActivity;
import com.calvolio.org.ui.BMSettingActivity;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.calvolio.corelib.common.EditActivity;
import com.calvolio.org.ui.BMBasicInfoActivity;
import com.calvolio.org.ui.BMCreateV2Activity;
import com.calvolio.org.ui.CreateBusinessMeetingActivity;
import com.calvolio.org.ui.BMIntroActivity;
import com.calvolio.org.ui.BMQrActivity;
import com.calvolio.org.ui.BMTransInfoActivity;
import com.calvolio.org.ui.BMUserListActivity;
import com.calvolio.org.ui.BusinessMeetingV2Activity;
import com.calvolio.org.ui.InviteV2Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Account;
import backend.BmHandler;
import start.Device;

/** A business meeting from the list to its settings: creating, inviting, editing its info, sharing its QR, joining from its intro. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BmMeetingTest extends BmTestBase {

    @Test
    public void listsMyMeetingsFromTheMyTab() {
        // Two meetings include me, as owner or as invitee, and the third does not, so the list
        // must show exactly the first two.
        meeting("Weekly sync", me.id, 60, 60, bob.id);
        meeting("Supplier call", bob.id, -120, 30, me.id);
        meeting("Not mine", bob.id, 60, 30);
        MainActivity main = home();
        device.click(com.calvolio.transOn.R.id.main_my_ll);
        device.run(500);
        clickRow(com.calvolio.transOn.R.id.my_rv, main.getString(com.calvolio.transOn.R.string.business_meeting));
        // The meetings load asynchronously, so the wait is for the list activity to be on top with
        // a filled adapter. The value runUntil returns is used as that activity.
        BMListActivity list = (BMListActivity) device.runUntil(() -> device.top() instanceof BMListActivity && ((BMListActivity) device.top()).meetingAdapter.getData().size() > 0);
        device.run(300);
        List<String> texts = Device.texts(list.meetingListView, new java.util.ArrayList<>());
        assertTrue(device.screen(), texts.contains("Weekly sync") && texts.contains("Supplier call") && !texts.contains("Not mine"));
        // The header count comes from the backend rather than a fixed number. With only the two
        // seeded meetings naming me, the header reads the business_meeting string followed by
        // "(2)".
        long mine = backend.bmHandler.meetings.values().stream().filter(x -> x.member(me.id) != null).count();
        assertEquals(list.getString(R.string.business_meeting) + "(" + mine + ")", list.headerTitleText.getText().toString());
        // The ended one opens its settings.
        clickRow(list.meetingListView.getId(), "Supplier call");
        // run(500) returns the top activity after the click has been processed.
        assertEquals(device.screen(), BMSettingActivity.class, device.run(500).getClass());
    }

    @Test
    public void createsAMeetingFromTheList() {
        home();
        open(BMListActivity.getStartIntent(device.app));
        device.click(R.id.rl_create);
        // The create screen is taken as ready once its timeZone is set. Clicking before that could
        // act on a half-initialised screen.
        BMCreateV2Activity c = (BMCreateV2Activity) device.runUntil(() -> device.top() instanceof BMCreateV2Activity && ((BMCreateV2Activity) device.top()).timeZone != null);
        device.click(R.id.tv_create);
        // Creating before any time is picked must be refused with the pls_set_session_time toast.
        assertEquals(c.getString(R.string.pls_set_session_time), Device.toast());
        device.click(R.id.tv_start_time);
        device.click(c.getString(R.string.confirm));
        device.click(R.id.tv_end_time);
        ((ViewGroup) device.dialog().findViewById(R.id.list_dialog_list)).getChildAt(1).performClick();   // 1 hour
        // run(0) flushes the work posted by the list click so the chosen end time is applied
        // before create.
        device.run(0);
        device.click(R.id.tv_create);
        device.runUntil(() -> device.top() instanceof BMTransInfoActivity);
        // The newest meeting is looked up by a key equal to the map's size. This relies on meeting
        // ids being numbered from 1 upward in creation order.
        BmHandler.Meeting m = backend.bmHandler.meetings.get(backend.bmHandler.meetings.size());
        // No title was typed, so the screen fills in the scheduled_meetings string formatted with
        // my nick.
        assertEquals(c.getString(R.string.scheduled_meetings, me.nick), m.title);
        assertEquals(c.startTimeView.getText().toString(), m.start);
        assertEquals(1, BmHandler.hint(m));
        // The creator is stored with role 0. The joining test below expects role 1 for someone who
        // joins.
        assertEquals(0, m.member(me.id).role);
    }

    @Test
    public void adminLocksAndMutesAllInTheSettings() {
        BmHandler.Meeting m = meeting("Weekly sync", me.id, 60, 60, bob.id);
        home();
        BMSettingActivity s = (BMSettingActivity) open(BMSettingActivity.newIntent(device.app, null, m.id));
        // rela_lock becomes visible only once the settings have loaded for an admin. Clicking the
        // switches earlier would miss them.
        device.runUntil(() -> s.findViewById(R.id.rela_lock).getVisibility() == View.VISIBLE);
        device.click(R.id.sb_lock);
        // The wait covers both the backend field and the switch's selected state, because the
        // request and the view update are asynchronous.
        device.runUntil(() -> m.lock == 1 && s.findViewById(R.id.sb_lock).isSelected());
        device.click(R.id.sb_mute);
        device.runUntil(() -> m.muteAll == 1 && s.findViewById(R.id.sb_mute).isSelected());
        assertEquals(1, m.muteAll);
        // Someone else's meeting I am not in: the app's own notice.
        BmHandler.Meeting other = meeting("Board", bob.id, 60, 60);
        open(BMSettingActivity.newIntent(device.app, null, other.id));
        device.runUntil(() -> device.dialog() != null);
        // The notice's text is gathered from the whole dialog window, whatever its layout.
        assertTrue(device.screen(), Device.texts(device.dialog().getWindow().getDecorView(), new java.util.ArrayList<>()).contains(s.getString(R.string.user_not_meeting_member)));
    }

    @Test
    public void adminEditsTheTitleAndTime() {
        BmHandler.Meeting m = meeting("Weekly sync", me.id, 60, 60, bob.id);
        home();
        BMSettingActivity s = (BMSettingActivity) open(BMSettingActivity.newIntent(device.app, null, m.id));
        device.runUntil(() -> s.findViewById(R.id.rela_lock).getVisibility() == View.VISIBLE);
        device.click(R.id.rela_info);
        BMBasicInfoActivity b = (BMBasicInfoActivity) device.run(300);
        // An empty title is tried first. editTitle leaves the editor without saving, so create
        // must show the pls_input_title toast.
        editTitle(b, "");
        device.click(R.id.tv_create);
        assertEquals(b.getString(R.string.pls_input_title), Device.toast());
        editTitle(b, "Monthly review");
        device.click(R.id.tv_gmt);
        device.runUntil(() -> device.dialog() != null);
        // Picking the London row must be stored as the zone id Europe/London, not as the row's
        // label.
        tapRow("(GMT+00:00) London");
        device.click(R.id.tv_create);
        // Returning to the settings screen signals that the save request finished.
        device.runUntil(() -> device.top() == s);
        assertEquals("Monthly review", m.title);
        assertEquals("Europe/London", m.timeZone);
    }

    /** Taps the title, types into the editor it opens and saves (the editor returns to the screen). */
    private void editTitle(BMBasicInfoActivity b, String text) {
        // tv_title opens the shared EditActivity. The run returns it as the top activity.
        device.click(R.id.tv_title);
        EditActivity e = (EditActivity) device.run(300);
        ((android.widget.EditText) e.findViewById(R.id.intro_edit)).setText(text);
        if (text.isEmpty()) {
            // Save stays disabled for an empty text: the user goes back with nothing.
            assertTrue(!e.getRightTextView().isEnabled());
            // Going back delivers no result, so the screen's title field is cleared directly for
            // the empty case.
            b.title = "";
            device.back();
            return;
        }
        e.getRightTextView().performClick();
        device.run(0);
        // Robolectric does not route a finished activity's result back by itself. The editor's
        // result code and intent are therefore handed to the info screen by hand.
        shadowOf(b).receiveResult(new android.content.Intent(device.app, EditActivity.class), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    @Test
    public void showsCopiesAndSharesTheQrCode() {
        BmHandler.Meeting m = meeting("Weekly sync", me.id, 60, 60, bob.id);
        home();
        BMSettingActivity s = (BMSettingActivity) open(BMSettingActivity.newIntent(device.app, null, m.id));
        device.runUntil(() -> s.findViewById(R.id.rela_lock).getVisibility() == View.VISIBLE);
        device.click(R.id.rl_qr_code);
        BMQrActivity qr = (BMQrActivity) device.run(300);
        // The code shown must equal the backend's invitationCode for this meeting.
        assertEquals(m.invitationCode, ((android.widget.TextView) qr.findViewById(R.id.tv_code)).getText().toString());
        device.click(R.id.tv_code_copy);
        ClipboardManager clip = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the code as the first item of the primary clip.
        assertEquals(m.invitationCode, clip.getPrimaryClip().getItemAt(0).getText().toString());
        device.click("Share");
        // Share shows a fragment tagged "dialog". By then the QR image has been written under
        // IMAGE_DIR, named after the meeting title.
        device.runUntil(() -> qr.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertTrue(new File(app.util.StoragePaths.IMAGE_DIR + "Weekly sync").length() > 0);
    }

    @Test
    public void joinsAMeetingByScanningItsCode() throws Exception {
        BmHandler.Meeting m = meeting("Supplier call", bob.id, -10, 60);
        // The picture written here is what the join button's scanner reads.
        picture(BmHandler.qr(m));
        // Granting these up front means neither the camera nor the image read stops at a
        // permission prompt.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home();
        device.click(com.calvolio.transOn.R.id.rl_join_meeting);
        BMIntroActivity intro = (BMIntroActivity) device.runUntil(() -> device.top() instanceof BMIntroActivity);
        assertEquals("Supplier call", ((android.widget.TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(intro.getString(R.string.join), ((android.widget.TextView) intro.findViewById(R.id.tv_apply)).getText().toString());
        // The lock is set on the backend object after the intro has loaded, so only the apply
        // request sees it.
        m.lock = 1;
        device.click(R.id.tv_apply);
        device.runUntil(() -> Device.toast() != null);
        assertEquals("The meeting is locked", Device.toast());
        m.lock = 0;
        device.click(R.id.tv_apply);
        device.runUntil(() -> device.top() instanceof BusinessMeetingV2Activity);
        // After unlocking, applying again lets me in as a member with role 1.
        assertEquals(1, m.member(me.id).role);
    }

    @Test
    public void introShowsTheFullEndDateOfAMeetingIntoTheNewYear() throws Exception {
        // New Year's Eve, 22:00 to 01:00
        java.time.LocalDateTime eve = java.time.LocalDateTime.of(java.time.LocalDate.now().getYear() + 1, 12, 31, 22, 0);
        // The meeting starts at 22:00 on the last day of a future year and lasts 180 minutes, so
        // it ends at 01:00 on the first day of the next year.
        BmHandler.Meeting m = backend.bmHandler.meeting("Year-end gala", bob.id, eve, 180);
        picture(BmHandler.qr(m));
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home();
        device.click(com.calvolio.transOn.R.id.rl_join_meeting);
        device.runUntil(() -> device.top() instanceof BMIntroActivity);
        assertTrue(device.screen(), device.top() instanceof BMIntroActivity);
        int year = eve.getYear();
        // For a year Y the expected text is "Y-12-31 22:00:00 - (Y+1)-01-01 01:00:00". The end
        // carries its own, later year.
        assertEquals(year + "-12-31 22:00:00 - " + (year + 1) + "-01-01 01:00:00",
                ((android.widget.TextView) device.top().findViewById(R.id.tv_time)).getText().toString());
    }

    /** A photo of this QR code, the newest picture of the device (what the scanner stand-in's camera sees). */
    static void picture(String text) throws Exception {
        // Encodes the text as a 200 by 200 module matrix, one module per pixel of the bitmap
        // below.
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Each set module is painted opaque black and each clear one opaque white.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setPixel(x, y, bits.get(x, y) ? 0xff000000 : 0xffffffff);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is needed because the Pictures directory may not exist yet.
        dir.mkdirs();
        // A fixed file name means a later call overwrites the previous picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "meeting_qr.png"))) {
            // PNG is lossless, so the code is read back exactly. The quality argument does not
            // apply to PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void adminAddsAnOrgMemberToTheMeeting() {
        Account carol = someone("Carol");
        // Carol joins the org but not the meeting, so she is only reachable through the org group.
        org.members.add(carol.id);
        BmHandler.Meeting m = meeting("Weekly sync", me.id, 60, 60, bob.id);
        home();
        BMSettingActivity s = (BMSettingActivity) open(BMSettingActivity.newIntent(device.app, null, m.id));
        device.runUntil(() -> s.findViewById(R.id.iv_add).getVisibility() == View.VISIBLE);
        device.click(R.id.iv_add);
        InviteV2Activity invite = (InviteV2Activity) device.run(300);
        ViewGroup groups = invite.findViewById(R.id.rv_member);
        groups.getChildAt(0).findViewById(R.id.iv_add).performClick();   // the org members' group
        BMUserListActivity pick = (BMUserListActivity) device.run(300);
        // The wait is for the picker to list three members, one of them Carol.
        device.runUntil(() -> pick.memberFragment.members.size() == 3);
        tapRow("Carol");
        device.click(pick.getString(R.string.save));
        device.runUntil(() -> m.member(carol.id) != null && device.top() == invite);
        assertEquals(0, m.member(carol.id).source);   // came in as an org member
        // Removing: a swipe menu on every row but my own.
        device.run(300);
        List<View> deletes = new java.util.ArrayList<>();
        // Collects every text view reading the delete string inside the member list.
        collect(invite.findViewById(R.id.rv_member), invite.getString(R.string.delete), deletes);
        assertEquals(1, deletes.size());   // Bob's row (me and Bob are listed)
        ((View) deletes.get(0).getParent()).performClick();
        // Removing Bob must leave me, the admin, in the meeting.
        device.runUntil(() -> m.member(bob.id) == null);
        assertTrue(m.member(me.id) != null);
    }

    /** The older create screen: the members of its list (here me, its creator) go with the meeting it creates. */
    @Test
    public void theOlderCreateScreenSendsTheMembersOfItsList() {
        home();
        CreateBusinessMeetingActivity c = (CreateBusinessMeetingActivity) open(new android.content.Intent(device.app, CreateBusinessMeetingActivity.class));
        String[] sent = new String[1];
        // Its request is the older form (times in millis, no time zone) that the backend stand-in doesn't take: caught here.
        c.presenter = new app.meeting.presenter.MeetingPresenter(c) {
            @Override
            public void createMeeting(int userId, String title, long start, long end, String participatorBody, String lock, String mute, String timeZone) {
                sent[0] = participatorBody;
            }
        };
        device.click(R.id.tv_title);
        EditActivity e = (EditActivity) device.run(300);
        ((android.widget.EditText) e.findViewById(R.id.intro_edit)).setText("Weekly sync");
        e.getRightTextView().performClick();
        device.run(0);
        // As in editTitle, the editor's result is handed to the screen by hand.
        shadowOf(c).receiveResult(new android.content.Intent(device.app, EditActivity.class), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        device.click(R.id.tv_start_time);
        device.click(c.getString(R.string.confirm));   // now
        device.click(R.id.tv_end_time);
        com.jzxiang.pickerview.TimePickerDialog end = (com.jzxiang.pickerview.TimePickerDialog) c.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.jzxiang.pickerview.TimePickerDialog).reduce((x, y) -> y).get();
        ViewGroup root = (ViewGroup) ((ViewGroup) end.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The year column is the first child of the picker's second row.
        android.widget.NumberPicker year = (android.widget.NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        // Setting a NumberPicker's value does not call its listener, so the listener is invoked
        // directly. This puts the end a year after the start.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);   // a year on
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        device.run(0);
        device.click(R.id.tv_create);
        // The body is a JSON array; its first element carries the members array.
        com.google.gson.JsonArray members = com.google.gson.JsonParser.parseString(sent[0]).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("members");
        assertEquals(sent[0], 1, members.size());
        // The only member sent is me, with role 0.
        assertEquals(me.id, members.get(0).getAsJsonObject().get("member").getAsInt());
        assertEquals(0, members.get(0).getAsJsonObject().get("role").getAsInt());
    }

    /** The older screen opened on a meeting shows its start and its end. */
    @Test
    public void theOlderScreenShowsAMeetingsStartAndEnd() {
        home();
        com.calvolio.corelib.entity.businessMeeting.MeetingDetail d = new com.calvolio.corelib.entity.businessMeeting.MeetingDetail();
        d.title = "Weekly sync";
        // 10:00 in the system zone is turned into epoch millis, the unit the detail fields use.
        d.openingStartStampAt = java.time.LocalDateTime.of(2030, 3, 4, 10, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        // 90 minutes at 60,000 ms each puts the deadline at 11:30 the same day.
        d.openingDeadlineStampAt = d.openingStartStampAt + 90 * 60_000L;
        CreateBusinessMeetingActivity c = (CreateBusinessMeetingActivity) open(new android.content.Intent(device.app, CreateBusinessMeetingActivity.class)
                .putExtra(com.calvolio.corelib.entity.businessMeeting.MeetingDetail.class.getSimpleName(), d));
        // Both ends show as month/day hour:minute, joined by " - ".
        assertEquals("03/04 10:00 - 03/04 11:30", c.timeView.getText().toString());
    }

    /** An org of more than a page of members: the second page adds only its own rows. */
    @Test
    public void pickingFromAnOrgOfMoreThanAPageListsEachMemberOnce() {
        List<Integer> added = new java.util.ArrayList<>();
        // Twenty new members plus the existing ones make the org larger than the 20 rows of the
        // first page.
        for (int i = 0; i < 20; i++) added.add(someone("Member " + i).id);
        org.members.addAll(added);
        try {
            home();
            BMUserListActivity pick = (BMUserListActivity) device.start(BMUserListActivity.createIntent(device.app, 0, true, 0, false, null, null));
            // The first page fills exactly 20 rows.
            device.runUntil(() -> pick.memberFragment.adapter.getData().size() == 20);
            // Scrolling to the end makes the list request the next page.
            pick.memberFragment.recyclerView.scrollToPosition(20);   // to the end: the next page loads
            device.runUntil(() -> pick.memberFragment.adapter.getData().size() >= org.members.size());
            // The extra second lets any duplicate page arrive before counting.
            device.run(1000);
            // Exact equality rather than at-least fails if a row is listed twice.
            assertEquals(org.members.size(), pick.memberFragment.adapter.getData().size());
        } finally {
            // Restores the org so the added members do not leak into other tests.
            org.members.removeAll(added);
        }
    }

    /**
     * Depth-first walk over the view tree. contentEquals compares the label with any CharSequence,
     * styled text included.
     */
    private static void collect(View v, String text, List<View> out) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }
}
