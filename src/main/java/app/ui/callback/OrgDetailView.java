/*
 * Callbacks for an organization detail screen: the OrgDetail itself, a simple user record, recent
 * meetings, and errors either as plain text or as a code with a message.
 */
package app.ui.callback;

import com.calvolio.corelib.entity.RecentMeetingList;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.OrgDetail;

import base.BaseView;

public interface OrgDetailView extends BaseView {

    void showOrg(OrgDetail orgDetail);

    void showErrorMessage(String desc);

    void showErrorCode(int code, String msg);

    void showUserSimple(UserSimpleInfo userSimpleInfo);

    void showRecentMeetings(RecentMeetingList recentMeetingList);
}
