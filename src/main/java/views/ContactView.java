/*
 * Callbacks of ContactPresenter; each delivers one page of customers, friends or org members.
 */
package views;

import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;

/**
 * View of ContactPresenter.
 */
public interface ContactView extends base.BaseView {
    void showCustomers(PagesInfo<CustomerItem> pages);
    void showFriends(PagesInfo<FriendInfo> pages);
    void showMembers(PagesInfo<MemberItem> pages);
}
