/*
 * Robolectric tests drive an org founder through the open API screens against the in-process
 * backend from CentreTestBase: applying for and copying the API key, listing API conferences, the
 * founder's console, the interpreter's room and the per-agenda translator editor. Each test seeds
 * backend state directly (ISV records, API conferences, translators), opens a screen by route or
 * intent, and then pumps the device with run or runUntil until the asynchronous screen state
 * appears. The tests keep the backend's Conference and Agenda objects and read them after UI
 * actions, so the assertions check what the screens sent. Lists are laid out by hand so their rows
 * exist as views before find or tapRow searches them.
 */
package com.calvolio.meeting.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.open.OpenApiKeyActivity;
import com.calvolio.meeting.ui.open.OpenApiListActivity;
import com.calvolio.meeting.ui.open.EditTransActivity;
import com.calvolio.meeting.ui.open.OpenMeetingActivity;
import com.calvolio.meeting.ui.transCenter.TransManageActivity;
import com.calvolio.meeting.ui.open.OpenTransActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.CentreHandler;
import backend.MeetingHandler;
import start.Device;

/** An org's open API: the key, the API conferences, the founder's console, the interpreter's room. */
@RunWith(RobolectricTestRunner.class)
public class OpenApiTest extends CentreTestBase {

    @Test
    public void appliesForAndCopiesTheOpenApiKey() {
        // route builds the path through ARouter with no caller context and returns whatever
        // device.run(0) leaves on top, so the cast holds only if "/open/list" opens
        // OpenApiListActivity.
        OpenApiListActivity list = (OpenApiListActivity) route("/open/list");
        // The backend has no ISV record for the org yet, so the list ends on the apply layout;
        // waiting for it lets the key lookup finish before the key icon is checked as hidden.
        device.runUntil(() -> list.applyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.miyaoIcon.getVisibility());
        device.click(R.id.tv_apply);
        // Applying ends with the backend holding an ISV record keyed by the org id, so the test
        // polls for that key instead of sleeping a fixed time.
        device.runUntil(() -> backend.centreHandler.isvs.containsKey(org.id));
        // The extra 200 ms lets the screen handle the apply response, so the waiting-for-audit
        // text is on screen for the check two lines down.
        device.run(200);
        assertEquals("1", backend.centreHandler.isvs.get(org.id).signType);
        assertTrue(device.screen(), device.screen().contains(list.getString(R.string.wait_audit)));
        // Going back drops this list, so the next route builds a fresh one that loads the approved
        // state.
        device.back();

        // approveIsv returns the approved record, whose appKey and secret the key screen must
        // show.
        CentreHandler.Isv isv = backend.centreHandler.approveIsv(org.id);
        OpenApiListActivity approved = (OpenApiListActivity) route("/open/list");
        // After approval the state is the reverse of the first screen: the key icon shows and the
        // apply layout is gone.
        device.runUntil(() -> approved.miyaoIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, approved.applyLayout.getVisibility());
        // device.click returns the activity on top after the click, here the key screen.
        OpenApiKeyActivity key = (OpenApiKeyActivity) device.click(R.id.iv_miyao);
        assertEquals(isv.appKey, ((TextView) key.findViewById(R.id.tv_key)).getText().toString());
        // Copy shows a toast and puts the secret, not the app key, on the clipboard, and both
        // effects are checked.
        device.click(R.id.tv_secret_copy);
        assertEquals(key.getString(R.string.to_copy_ed), Device.toast());
        ClipboardManager clip = (ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(isv.secret, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void listsApiConferencesAndOpensTheFoundersConsole() {
        // Bob is a second account, so one API conference is founded by me and the other by Bob,
        // both in this org.
        Account bob = someone("Bob");
        // An empty Isv is put in first so approveIsv finds a record for the org, as it would after
        // an application.
        backend.centreHandler.isvs.put(org.id, new CentreHandler.Isv());
        backend.centreHandler.approveIsv(org.id);
        // The int array lists the accounts taking part and the trailing strings become the agenda
        // titles, which later appear on the console's pages and in the room's agenda list.
        backend.centreHandler.apiConference(me.id, org.id, "Expo API", new int[]{bob.id}, "Opening", "Keynote");
        backend.centreHandler.apiConference(bob.id, org.id, "Fair API", new int[]{me.id}, "Panel");
        // An ordinary meeting in the same backend must stay out of the API conference list; the
        // screen check below asserts its title is absent.
        backend.meetingHandler.create(me.id, "Board meeting", 1);
        OpenApiListActivity list = (OpenApiListActivity) route("/open/list");
        // Exactly two rows means both API conferences loaded and the board meeting was left out.
        device.runUntil(() -> list.adapter != null && list.adapter.getData().size() == 2);
        layout(list.recyclerView);
        assertTrue(device.screen(), device.screen().contains("Expo API") && device.screen().contains("Fair API") && !device.screen().contains("Board meeting"));

        // Expo API lists only Bob in its array and opens the console; the room tests below list me
        // in the array and reach OpenTransActivity instead.
        tapRow(list.recyclerView, "Expo API");
        // The activity appears before its conference arrives, so the wait also requires conference
        // to be set.
        OpenMeetingActivity console = (OpenMeetingActivity) device.runUntil(() -> device.top() instanceof OpenMeetingActivity
                && ((OpenMeetingActivity) device.top()).conference != null);
        // The further 300 ms lets the title and the agenda pages bind to the loaded conference.
        device.run(300);
        assertEquals("Expo API", console.titleView.getText().toString());
        layout(console.viewPager);
        assertTrue(device.screen(), device.screen().contains("Opening") && device.screen().contains("Keynote"));
        // The manage icon is visible on the console, and tapping it puts MeetingManageActivity on
        // top.
        assertEquals(View.VISIBLE, console.findViewById(R.id.iv_manage).getVisibility());
        device.click(R.id.iv_manage);
        assertEquals(device.screen(), com.calvolio.meeting.ui.meeting.MeetingManageActivity.class, device.top().getClass());
    }

    /** The row of the agenda list (the first ViewPager page) that shows this title. */
    private void tapAgenda(OpenTransActivity room, String title) {
        // The agenda list is the fragment's root view, and it is laid out so its rows exist before
        // the title is searched.
        View list = room.agendaListFragment.getView();
        layout(list);
        View v = find(list, title);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        // The click goes to the RecyclerView's direct child, the row, so the row's own click
        // listener runs rather than the text view's.
        v.performClick();
        device.run(0);
    }

    @Test
    public void interpretsAnApiConferenceAndHandsTheChannelOver() {
        // initSdks runs only when RtcManager has no instance, so SDKs that an earlier test in the
        // same process started are reused.
        if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) device.app).initSdks();
        Account bob = someone("Bob"), carol = someone("Carol");
        backend.centreHandler.isvs.put(org.id, new CentreHandler.Isv());
        backend.centreHandler.approveIsv(org.id);
        // Bob founds Fair API with me and Carol in the array; Carol is the one who takes the
        // channel over later.
        MeetingHandler.Conference fair = backend.centreHandler.apiConference(bob.id, org.id, "Fair API", new int[]{me.id, carol.id}, "Panel", "Closing");
        fair.agendas.get(0).active.put("en", me.id);   // I speak on the English channel of the panel
        OpenApiListActivity list = (OpenApiListActivity) route("/open/list");
        // Fair API is the only API conference seeded here, so the list has one row.
        device.runUntil(() -> list.adapter != null && list.adapter.getData().size() == 1);
        layout(list.recyclerView);
        tapRow(list.recyclerView, "Fair API");
        OpenTransActivity room = (OpenTransActivity) device.runUntil(() -> device.top() instanceof OpenTransActivity
                && ((OpenTransActivity) device.top()).currentConference != null);
        // The agenda fragment attaches after the activity, and its view stays null until then.
        device.runUntil(() -> room.agendaListFragment.getView() != null);
        layout(room.agendaListFragment.getView());
        assertTrue(device.screen(), find(room.agendaListFragment.getView(), "Panel") != null && find(room.agendaListFragment.getView(), "Closing") != null);

        tapAgenda(room, "Panel");
        // Picking an agenda sets currentAgenda and then builds publishUrl, so the test waits for
        // both.
        device.runUntil(() -> room.currentAgenda != null && room.publishUrl != null);
        // The URL ends with "agenda", the agenda id, an underscore and the language id, so an
        // agenda with id 7 on the English channel ends in "agenda7_en".
        assertEquals("rtmp://publish.stream.example/live/agenda" + fair.agendas.get(0).id + "_en", room.publishUrl);
        // speakActive is 1 because the panel's "en" entry maps to my id, and tvLang shows that
        // language's name, English.
        assertEquals(1, room.speakActive);
        assertEquals("English", room.tvLang.getText().toString());

        // iv_trans opens a sheet dialog that lists the accounts the channel can go to.
        device.click(R.id.iv_trans);
        device.runUntil(() -> device.dialog() != null);
        View sheet = device.dialog().getWindow().getDecorView();
        layout(sheet);
        // The climb reaches Carol's row, so the tv_accept clicked is in her row and not in another
        // one.
        View carolRow = find(sheet, "Carol");
        while (!(carolRow.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) carolRow = (View) carolRow.getParent();
        carolRow.findViewById(R.id.tv_accept).performClick();
        device.run(0);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> room.speakActive == 0);
        assertEquals(Integer.valueOf(carol.id), fair.agendas.get(0).active.get("en"));

        // With speakActive at 0, the audio button only shows the no_authority_to_speak toast.
        device.click(R.id.iv_audio);
        assertEquals(room.getString(R.string.no_authority_to_speak), Device.toast());
    }

    /** The interpreter's room: a founder who interprets deletes an agenda on the manage page before picking one, and comes back to the room. */
    @Test
    public void managesTheConferenceFromTheInterpretersRoom() {
        if (agora.rtc.RtcManager.getInstance() == null) ((com.calvolio.transOn.TOApplication) device.app).initSdks();
        backend.centreHandler.isvs.put(org.id, new CentreHandler.Isv());
        backend.centreHandler.approveIsv(org.id);
        MeetingHandler.Conference expo = backend.centreHandler.apiConference(me.id, org.id, "Expo API", new int[]{me.id}, "Opening", "Keynote");
        OpenApiListActivity list = (OpenApiListActivity) route("/open/list");
        device.runUntil(() -> list.adapter != null && list.adapter.getData().size() == 1);
        layout(list.recyclerView);
        tapRow(list.recyclerView, "Expo API");
        OpenTransActivity room = (OpenTransActivity) device.runUntil(() -> device.top() instanceof OpenTransActivity
                && ((OpenTransActivity) device.top()).currentConference != null);
        room.apiTopView.findViewById(R.id.iv_manage).performClick();
        // run(500) returns the activity on top after half a second, here the manage screen.
        com.calvolio.meeting.ui.meeting.MeetingManageActivity manage = (com.calvolio.meeting.ui.meeting.MeetingManageActivity) device.run(500);
        View agendas = manage.findViewById(R.id.rv_agenda);
        layout(agendas);
        // Child 1 is the second laid-out agenda row; the assertions at the end show it is Keynote.
        com.yanzhenjie.recyclerview.SwipeMenuLayout row = (com.yanzhenjie.recyclerview.SwipeMenuLayout) ((android.view.ViewGroup) agendas).getChildAt(1);
        // Opening the right swipe menu exposes its items, and clicking the first one removes the
        // agenda from the backend conference.
        row.smoothOpenRightMenu();
        ((android.view.ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        device.runUntil(() -> expo.agendas.size() == 1);
        device.run(300);
        assertEquals(device.screen(), 1, expo.agendas.size());
        // The back button finishes the manage screen, and resultTo delivers its result to the room
        // under code 100; the room's agenda list is checked afterwards.
        device.click(R.id.top_left_iv);
        resultTo(manage, 100);
        assertEquals(device.screen(), room, device.top());
        layout(room.agendaListFragment.getView());
        // Opening is still listed and Keynote is gone, so the room reloaded its agendas after
        // coming back.
        assertTrue(device.screen(), find(room.agendaListFragment.getView(), "Opening") != null
                && find(room.agendaListFragment.getView(), "Keynote") == null);
    }

    @Test
    public void changesAnAgendasTranslators() {
        // Carol is added with false and Dan with true; the list test in TransCentreTest counts the
        // false ones as outer translators and the true ones as inner.
        Account bob = someone("Bob"), carol = someone("Carol"), dan = someone("Dan");
        backend.centreHandler.translator(org.id, carol.id, false, "zh", "en");
        backend.centreHandler.translator(org.id, dan.id, true, "zh", "ja");
        MeetingHandler.Conference expo = backend.centreHandler.apiConference(me.id, org.id, "Expo API", new int[]{bob.id}, "Opening");
        MeetingHandler.Agenda opening = expo.agendas.get(0);
        // The editor is started straight from its intent for the Opening agenda's id, without
        // going through the lists.
        EditTransActivity edit = (EditTransActivity) device.start(EditTransActivity.newIntent(device.app, opening.id));
        device.runUntil(() -> edit.agendaDetail != null);
        layout(edit.findViewById(R.id.rv_trans));
        androidx.recyclerview.widget.RecyclerView channels = edit.findViewById(R.id.rv_trans);
        int row = 0;
        // The loop finds the adapter position of the "en" channel and leaves row at 0 if no
        // channel matches.
        for (int i = 0; i < edit.channelAdapter.getData().size(); i++) if ("en".equals(edit.channelAdapter.getData().get(i).language.id)) row = i;
        channels.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_add).performClick();
        // The outer title ends with "(1)" once the picker has loaded, because Carol is the only
        // outer translator.
        TransManageActivity pick = (TransManageActivity) device.runUntil(() -> device.top() instanceof TransManageActivity
                && ((TextView) device.top().findViewById(R.id.tv_outer_title)).getText().toString().endsWith("(1)"));
        layout(pick.findViewById(R.id.rv_outer_trans));
        tapRow(pick.findViewById(R.id.rv_outer_trans), "Carol");
        // The first top_right_tv confirms the pick, resultTo hands it to the editor under code
        // 400, and the second top_right_tv saves the editor, which then finishes.
        device.click(R.id.top_right_tv);
        resultTo(pick, 400);
        device.click(R.id.top_right_tv);
        device.runUntil(() -> edit.isFinishing());
        // The agenda's "en" channel now holds Carol's id and nothing else.
        assertEquals(java.util.List.of(carol.id), opening.channels.get("en"));
    }
}
