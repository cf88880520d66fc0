/*
 * Exercises the friend screens against the backend's user handler. Each test sets up friends,
 * requests, approval rules or remarks directly on backend.userHandler, reaches the screens by
 * opening them or by taps, and uses device.runUntil to wait for server answers to reach adapters.
 * Each outcome is then checked both on screen and in the handler's stored friends, applies and
 * remarks. Every test starts from the account the base class has logged in.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calvolio.user.ui.FriendAddActivity;
import com.calvolio.user.ui.FriendApplyListActivity;
import com.calvolio.user.ui.UserDataActivity;
import com.calvolio.user.ui.FriendListActivity;
import com.calvolio.user.ui.UserIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.UserHandler;
import start.Device;

/** A profile, following, requests and handling them, deleting, remarks: from the friend list (More menu / My tab). */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest extends UserTestBase {

    /**
     * Reads the nickname shown in a list row; the row must hold an R.id.tv_name TextView or this
     * throws a NullPointerException.
     */
    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsFriendsOpensOneAndFollowsAStranger() {
        Account bob = someone("Bob"), carol = someone("Carol"), dave = someone("Dave");
        backend.userHandler.befriend(me.id, bob.id);
        backend.userHandler.befriend(me.id, carol.id);
        FriendListActivity list = open(FriendListActivity.newIntent(device.app, 0), FriendListActivity.class);
        // Both friends must be in the adapter before layout; laying out earlier would leave no
        // child rows to read.
        device.runUntil(() -> list.adapter.getData().size() == 2);
        layout(list.recyclerView);
        // Rows are read by position, so these checks depend on the order in which the backend
        // returns the friends.
        assertEquals("Bob", name(list.recyclerView.getChildAt(0)));
        assertEquals("Carol", name(list.recyclerView.getChildAt(1)));

        // A friend's profile offers chat and remarks, not "apply".
        list.recyclerView.getChildAt(1).performClick();
        // Waits for the profile to be on top and to have its userInfo, so the title and buttons
        // are checked only after the profile data has arrived.
        UserIntroActivity intro = (UserIntroActivity) device.runUntil(() -> device.top() instanceof UserIntroActivity
                && ((UserIntroActivity) device.top()).userInfo != null);
        assertEquals("Carol", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        // On a friend's profile the apply button is gone and the send/data row is visible.
        assertEquals(View.GONE, intro.findViewById(R.id.tv_apply).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.ll_ziliao_send).getVisibility());
        // Goes back to the list so the stranger's profile is opened as a new screen on top of it.
        device.back();

        // A stranger who needs no approval becomes a friend at once.
        UserIntroActivity stranger = open(new android.content.Intent(device.app, UserIntroActivity.class)
                .putExtra("extra_target_id", "" + dave.id), UserIntroActivity.class);
        device.runUntil(() -> stranger.userInfo != null);
        assertEquals("Dave", ((TextView) stranger.findViewById(R.id.tv_title)).getText().toString());
        // This account is not in friendAudit, so apply adds the friend directly and the profile
        // finishes with the success toast.
        device.click(R.id.tv_apply);
        device.runUntil(stranger::isFinishing);
        assertEquals(stranger.getString(R.string.add_success), Device.toast());
        // The friendship is checked from the stranger's side, so the handler must record it for
        // that account too.
        assertTrue(backend.userHandler.friendsOf(dave.id).contains(me.id));
    }

    @Test
    public void sendsARequestToAUserWhoApproves() {
        Account erin = someone("Erin");
        // Adding the account to friendAudit makes its profile report needAudit. The test waits for
        // that flag before tapping apply, so the tap leads to the request screen rather than an
        // instant add.
        backend.userHandler.friendAudit.add(erin.id);
        UserIntroActivity intro = open(new android.content.Intent(device.app, UserIntroActivity.class)
                .putExtra("extra_target_id", "" + erin.id), UserIntroActivity.class);
        device.runUntil(() -> intro.needAudit);
        device.click(R.id.tv_apply);
        FriendAddActivity add = (FriendAddActivity) device.runUntil(() -> device.top() instanceof FriendAddActivity);

        // Sending with an empty message is refused with the prompt toast, and no request is
        // stored.
        device.click(R.id.tv_send);
        assertEquals(add.getString(R.string.pl_input_add_add_friend_msg), Device.toast());

        add.mTvMessage.setText("Hi, I am Alice");
        device.click(R.id.tv_send);
        device.runUntil(add::isFinishing);
        assertEquals(add.getString(R.string.add_friend_sended), Device.toast());
        // applies.get(0) relies on this being the only request the handler holds in this test.
        UserHandler.Apply sent = backend.userHandler.applies.get(0);
        assertEquals(erin.id, sent.to);
        assertEquals("Hi, I am Alice", sent.message);
        // A request alone creates no friendship until the other side accepts it.
        assertTrue(backend.userHandler.friendsOf(erin.id).isEmpty());
    }

    /** Accept one request, swipe-reject another; the list then shows the new friend. */
    @Test
    public void acceptsAndRejectsRequests() {
        Account bob = someone("Bob"), carol = someone("Carol");
        // Both requests are created on the server side before the list opens, so the requests
        // screen loads them from the backend.
        backend.userHandler.request(bob.id, me.id, "Hi");
        UserHandler.Apply fromCarol = backend.userHandler.request(carol.id, me.id, "Hello");
        FriendListActivity list = open(FriendListActivity.newIntent(device.app, 0), FriendListActivity.class);
        // Lets the list load before the top-right icon opens the requests screen.
        device.run(300);
        device.click(R.id.top_right_iv);
        FriendApplyListActivity requests = (FriendApplyListActivity) device.runUntil(() -> device.top() instanceof FriendApplyListActivity
                && ((FriendApplyListActivity) device.top()).adapter.getData().size() == 2);
        layout(requests.recyclerView);
        // The later request is listed first: Carol at row 0 and Bob at row 1, so the accept on row
        // 1 is Bob's.
        assertEquals("Carol", name(requests.recyclerView.getChildAt(0)));
        requests.recyclerView.getChildAt(1).findViewById(R.id.tv_accept).performClick();
        device.runUntil(() -> requests.adapter.getData().size() == 1);
        assertEquals(requests.getString(R.string.operate_successful), Device.toast());
        assertTrue(backend.userHandler.friendsOf(me.id).contains(bob.id));

        layout(requests.recyclerView);
        // The delete label in the remaining row's swipe menu rejects Carol's request. The handler
        // then sets its status to 2 and creates no friendship.
        tapRow(requests.recyclerView.getChildAt(0), requests.getString(R.string.delete));
        device.runUntil(() -> requests.adapter.getData().isEmpty());
        assertEquals(2, fromCarol.status);
        assertTrue(backend.userHandler.friendsOf(carol.id).isEmpty());

        // The title bar's back finishes the requests screen. resultTo hands its result to the list
        // under request code 103, and the test then waits until the list holds only the accepted
        // friend.
        device.click(R.id.top_left_iv); // the title bar's back
        resultTo(requests, 103);
        device.runUntil(() -> list.adapter.getData().size() == 1);
        assertEquals(bob.id, list.adapter.getData().get(0).followerId);
    }

    /** The swipe menu's delete removes the friend, here and on the server, both ways. */
    @Test
    public void deletesAFriend() {
        Account bob = someone("Bob"), carol = someone("Carol");
        backend.userHandler.befriend(me.id, bob.id);
        backend.userHandler.befriend(me.id, carol.id);
        FriendListActivity list = open(FriendListActivity.newIntent(device.app, 0), FriendListActivity.class);
        device.runUntil(() -> list.adapter.getData().size() == 2);
        layout(list.recyclerView);
        // Row 0 is Bob, as the earlier list test shows for the same setup, so Bob is deleted and
        // Carol remains.
        tapRow(list.recyclerView.getChildAt(0), list.getString(R.string.delete));
        device.runUntil(() -> list.adapter.getData().size() == 1);
        assertEquals("Carol", list.adapter.getData().get(0).info.nickName);
        // The deletion is checked on both sides: my friend set holds only the remaining friend,
        // and the deleted friend's set is empty.
        assertEquals(java.util.Set.of(carol.id), backend.userHandler.friendsOf(me.id));
        assertTrue(backend.userHandler.friendsOf(bob.id).isEmpty());
    }

    /** The friend list, and from its one row the friend's profile and its data screen. */
    private FriendListActivity openFriendData() {
        // Needs exactly one friend set up beforehand, since it waits for a single row and taps row
        // 0. It returns after the data screen has been requested, and callers wait for that screen
        // themselves.
        FriendListActivity list = open(FriendListActivity.newIntent(device.app, 0), FriendListActivity.class);
        device.runUntil(() -> list.adapter.getData().size() == 1);
        layout(list.recyclerView);
        list.recyclerView.getChildAt(0).performClick();
        device.runUntil(() -> device.top() instanceof UserIntroActivity && ((UserIntroActivity) device.top()).userInfo != null);
        device.click(R.id.tv_ziliao);
        return list;
    }

    /** From a friend's profile, pick a language and a remark, save; the list row gets it. */
    @Test
    public void editsTheRemarkOnAFriend() {
        Account bob = someone("Bob");
        backend.userHandler.befriend(me.id, bob.id);
        FriendListActivity list = openFriendData();
        // The language is chosen through the picker dialog that tv_type opens, by tapping the row
        // labelled English.
        UserDataActivity data = (UserDataActivity) device.runUntil(() -> device.top() instanceof UserDataActivity);
        device.click(R.id.tv_type);
        device.runUntil(() -> device.dialog() != null);
        tapRow(device.dialog().getWindow().getDecorView(), "English");
        assertEquals("English", data.mTvType.getText().toString());
        data.mTvRemark.setText("Colleague");
        device.click(R.id.top_right_tv);
        device.runUntil(data::isFinishing);
        assertEquals(data.getString(R.string.save_succeed), Device.toast());
        // resultTo hands the data screen's result back under request code 101. The handler has
        // already stored the remark together with the language id en for the shown name English.
        resultTo(data, 101);
        UserHandler.Remark saved = backend.userHandler.remark(me.id, bob.id);
        assertEquals("Colleague", saved.remark);
        assertEquals("en", saved.language);

        // backFor(102) leads back to the list, whose only row must then carry the new remark.
        backFor(102);
        assertEquals("Colleague", list.adapter.getData().get(0).usersFriendRemark.remark);
    }

    /** A profile's top bar is moved down below the transparent status bar. */
    @Test
    public void theProfileTopBarClearsTheStatusBar() {
        Account bob = someone("Bob");
        UserIntroActivity intro = open(new android.content.Intent(device.app, UserIntroActivity.class)
                .putExtra("extra_target_id", "" + bob.id), UserIntroActivity.class);
        // Reads the platform's status_bar_height dimension by name. It must be positive, or an
        // equal top margin of zero would prove nothing.
        int statusBar = intro.getResources().getDimensionPixelSize(
                intro.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, ((android.view.ViewGroup.MarginLayoutParams) intro.findViewById(R.id.rl_top).getLayoutParams()).topMargin);
    }

    /** Saving a new remark keeps the language type already stored for the friend. */
    @Test
    public void aRemarkEditKeepsTheStoredLanguage() {
        Account bob = someone("Bob");
        backend.userHandler.befriend(me.id, bob.id);
        // Stores a remark directly under the key made of my id, ">" and the friend's id, with only
        // a language set, before the data screen opens.
        UserHandler.Remark stored = new UserHandler.Remark();
        stored.language = "en";
        backend.userHandler.remarks.put(me.id + ">" + bob.id, stored);
        openFriendData();
        UserDataActivity data = (UserDataActivity) device.runUntil(() -> device.top() instanceof UserDataActivity);
        // The data screen shows the stored language id en as English before any edit.
        assertEquals("English", data.mTvType.getText().toString());
        data.mTvRemark.setText("Colleague");
        device.click(R.id.top_right_tv);
        device.runUntil(data::isFinishing);
        UserHandler.Remark saved = backend.userHandler.remark(me.id, bob.id);
        assertEquals("Colleague", saved.remark);
        // No language was picked this time, yet the save keeps en from the stored remark.
        assertEquals("en", saved.language);
    }
}
