/*
 * Four screen callbacks for the translator filter: a duration report, meeting details, a page of
 * search results, and one user's simple profile, each delivered as its own model type.
 */
package contract;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

/**
 * View of UserInfoPresenter (translator filter).
 */
public interface TransFilterView extends base.BaseView {
    void showDurationReport(DurationReportRsp report);
    void showMeetingInfo(MeetingDetail detail);
    void showSearchPages(PagesInfo<SearchItem> pages);
    void showUserInfo(UserSimpleInfo userInfo);
}
