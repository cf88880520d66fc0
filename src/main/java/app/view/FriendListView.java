/*
 * Callbacks through which a friends screen receives paged friends and friend requests, their
 * counts with a last order ID, display options and loading state; onAddFriendSuccess has an empty
 * default so other implementers need not override it.
 */
package app.view;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.friend.FriendApplyInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.ArrayList;

import base.BaseView;

public interface FriendListView extends BaseView {
    void showFriends(PagesInfo<FriendInfo> friendPages);

    void updateFriendCount(int lastOrderId, int pageCount);

    void hideLoading();

    void showFriendApplies(PagesInfo<FriendApplyInfo> applyPages);

    void updateApplyCount(int lastOrderId, int pageCount);

    void showDisplayOptions(ArrayList<Display> categorys);

    /**
     * A friend request was sent. Only the screen that sends requests acts on it.
     */
    default void onAddFriendSuccess() {
    }
}
