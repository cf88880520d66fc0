package com.calvolio.meeting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolio.transOn.ui.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;

import java.util.ArrayList;

import backend.Account;
import backend.MeetingHandler;
import start.BackendTest;
import start.Device;

/** A logged-in user (one-key login, as com.calvolio.transOn.main.MainTestBase) who founded an org; the conference screens' helpers. */
public abstract class MeetingTestBase extends BackendTest {
    protected Device device;
    protected Account me;
    protected MeetingHandler meetings;

    @Before
    public void logIn() throws Exception {
        flashLogIn("86-13800000007");
        me = backend.accountByPhone("+8613800000007");
        meetings = backend.meetingHandler;
        meetings.conferences.clear();
        meetings.sponsors.clear();
        meetings.visitants.clear();
        if (backend.userHandler.orgs.isEmpty()) backend.orgHandler.org("Acme", me.id);
        device = new Device();
        // A device where the privacy terms were accepted: the Application has started its SDKs.
        if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) device.app).initSdks();
        io.rong.imlib.RongServer.reset();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** The home screen, then the "Me" tab's row with this text. */
    protected Activity fromMyTab(int row) {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        device.click(com.calvolio.transOn.R.id.main_my_ll);
        device.run(500);
        tapRow(main.getWindow().getDecorView(), main.getString(row));
        return device.run(500);
    }

    /** The home screen, "Me" → my conferences → this conference's room. */
    protected com.calvolio.meeting.ui.meeting.MeetingV2Activity room(String title) {
        fromMyTab(R.string.forum_summit);
        tapRow(device.top().findViewById(R.id.rv), title);
        return (com.calvolio.meeting.ui.meeting.MeetingV2Activity) device.run(1000);
    }

    /** The home screen, "More" → enter a code, this code typed and joined. */
    protected Activity enterCode(String code) {
        MainActivity main = (MainActivity) device.start(MainActivity.newIntent(device.app, null));
        device.run(1000);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.calvolio.transOn.ui.main.ServiceFragment) f.getView().findViewById(R.id.iv_more).performClick();
        }
        device.run(0);
        ViewGroup list = shadowOf(device.app).getLatestPopupWindow().getContentView().findViewById(R.id.rv);
        tapRow(list, main.getString(R.string.more_code));
        device.type(R.id.edt, code);
        device.click(R.id.tv_join);
        return device.run(1000);
    }

    /** Taps the list row that shows this text (the view under the RecyclerView that holds it). */
    protected void tapRow(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + device.screen());
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && ((View) v.getParent()).getId() != R.id.swipe_content) v = (View) v.getParent();
        v.performClick();
        device.run(0);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Taps a field that opens the text editor (EditActivity), types, saves, and hands the result back. */
    protected Activity edit(int field, String text) {
        Activity a = device.top();
        device.click(field);
        com.calvolio.corelib.common.EditActivity edit = (com.calvolio.corelib.common.EditActivity) device.run(100);
        ((android.widget.EditText) edit.findViewById(R.id.intro_edit)).setText(text);
        edit.getRightTextView().performClick();
        return returned(a, edit);
    }

    /** Hands what a finished screen set as its result back to the screen that started it. */
    protected Activity returned(Activity caller, Activity callee) {
        device.run(0);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        return device.run(100);
    }

    /** Taps a time field, turns the day wheel of the picker to today + days (same time of day), and confirms. */
    protected void pickTime(int field, int days) {
        device.click(field);
        ViewGroup root = (ViewGroup) ((ViewGroup) device.dialog().findViewById(android.R.id.content)).getChildAt(0);
        android.widget.NumberPicker day = (android.widget.NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(4);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        if (c.get(java.util.Calendar.MONTH) != java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)) {
            android.widget.NumberPicker month = (android.widget.NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(2);
            shadowOf(month).getOnValueChangeListener().onValueChange(month, month.getValue(), month.getValue() + 1);
        }
        shadowOf(day).getOnValueChangeListener().onValueChange(day, day.getValue(), c.get(java.util.Calendar.DAY_OF_MONTH));
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        device.run(0);
    }

    /** An image in the device's Pictures folder (what the gallery stand-in picks). */
    protected static void photoInGallery() throws Exception {
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "cover.png"))) {
            android.graphics.Bitmap.createBitmap(32, 18, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Swipes a SwipeRecyclerView row open and taps its right menu's first button ("delete"). */
    protected void swipeDelete(androidx.recyclerview.widget.RecyclerView list, int position) {
        com.yanzhenjie.recyclerview.SwipeMenuLayout row = (com.yanzhenjie.recyclerview.SwipeMenuLayout) list.getChildAt(position);
        row.smoothOpenRightMenu();
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        device.run(0);
    }

    /** Another user, known to the backend, a member of my org. */
    protected Account someone(String nick) {
        Account a = backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
        backend.userHandler.orgs.values().iterator().next().members.add(a.id);
        return a;
    }

    /** A translator of my org. */
    protected Account translator(String nick) {
        Account a = someone(nick);
        backend.userHandler.translators.put(a.id, new backend.UserHandler.Translator());
        backend.centreHandler.inner.computeIfAbsent(orgId(), k -> new java.util.LinkedHashMap<>()).put(a.id, new java.util.ArrayList<>(java.util.List.of("zh", "en")));
        return a;
    }

    /** Calls back the handler of the room's master RTC channel with the channel, as the RTC SDK does. */
    protected static void onMasterChannel(com.calvolio.meeting.ui.meeting.MeetingV2Activity room,
            java.util.function.BiConsumer<io.agora.rtc.IRtcChannelEventHandler, io.agora.rtc.RtcChannel> call) throws Exception {
        java.lang.reflect.Field f = app.presenter.MeetingRtcPresenter.class.getDeclaredField("mainChannel");
        f.setAccessible(true);
        io.agora.rtc.RtcChannel master = (io.agora.rtc.RtcChannel) f.get(room.presenter);
        java.lang.reflect.Field h = io.agora.rtc.RtcChannel.class.getDeclaredField("handler");
        h.setAccessible(true);
        call.accept((io.agora.rtc.IRtcChannelEventHandler) h.get(master), master);
    }

    protected int orgId() {
        return backend.userHandler.orgs.values().iterator().next().id;
    }

    protected String screen() {
        return device.screen();
    }

    protected java.util.List<String> texts() {
        return Device.texts(device.top().getWindow().getDecorView(), new ArrayList<>());
    }
}
