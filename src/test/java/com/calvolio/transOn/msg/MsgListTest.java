/*
 * Checks that texts pushed to me while the main screen runs fill the Messages tab and its unread
 * badge. The tab shows its empty text first; after three texts from two people it lists one row
 * per conversation, newest first, and the badge shows the unread total.
 */
package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Account;

/** Texts arrive while the app runs; the Messages tab lists the conversations, the badge counts them. */
@RunWith(RobolectricTestRunner.class)
public class MsgListTest extends MsgTestBase {

    @Test
    public void receivedTextsListConversationsWithUnreadBadge() {
        Account bob = someone("Bob"), carol = someone("Carol");
        MainActivity main = openMain();
        // nothing yet: the empty view
        assertEquals(main.getString(R.string.no_new_msg),
                ((TextView) main.msgFragment.adapter.getEmptyLayout().findViewById(R.id.tv_empty)).getText().toString());

        textFrom(bob, "Hi Alice");
        // The 300 ms gaps keep the texts in order, so Bob's last text is "Are you there?" and
        // Carol's text is the newest.
        device.run(300);
        textFrom(bob, "Are you there?");
        device.run(300);
        textFrom(carol, "Meeting at 3");
        // Two conversations but a badge of "3": the badge counts unread texts, not conversations
        // (2 from Bob + 1 from Carol).
        device.runUntil(() -> main.msgFragment.adapter.getData().size() == 2 && "3".contentEquals(
                main.unreadText.getText()));

        // rows gives each row as "name|last text", most recent conversation first, so Carol comes
        // before Bob.
        assertEquals(Arrays.asList("Carol|Meeting at 3", "Bob|Are you there?"), rows(main.msgFragment.recyclerView));
        assertEquals(View.VISIBLE, main.unreadText.getVisibility());
        assertEquals("3", main.unreadText.getText().toString());
    }
}
