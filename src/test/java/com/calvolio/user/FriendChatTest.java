package com.calvolio.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.transOn.ui.msg.ChatActivity;
import com.calvolio.user.ui.UserIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.Account;

/** "send message" on a friend's profile opens the chat with that friend (/msg/chat). */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest extends UserTestBase {

    @Test
    public void sendOpensTheChatWithTheFriend() {
        Account bob = someone("Bob");
        backend.userHandler.befriend(me.id, bob.id);
        FriendInfo friend = new FriendInfo(); // the friend list's row
        friend.followerId = bob.id;
        friend.info = new UserSimpleInfo();
        friend.info.userId = bob.id;
        UserIntroActivity intro = open(new Intent(device.app, UserIntroActivity.class)
                .putExtra("extra_target_id", "" + bob.id).putExtra("extra_friend_info", friend), UserIntroActivity.class);
        device.runUntil(() -> intro.userInfo != null);
        // The chat screen has tests of its own: only that it is started for Bob is checked here.
        find(intro.getWindow().getDecorView(), "Send message").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent chat = Shadows.shadowOf(device.app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + bob.id, chat.getStringExtra("TARGET_ID"));
        assertEquals("Bob", chat.getStringExtra("TARGET_NAME"));
    }
}
