/*
 * Callbacks through which the org presenter fills the business meeting list: one page of meetings,
 * and the org's detail.
 */
package views;

import com.calvolio.corelib.entity.businessMeeting.MeetingListRsp;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

/**
 * View of app.meeting.presenter.OrgPresenter (business meeting list).
 */
public interface BMListView extends base.BaseView {
    void showMeetings(PagesInfo<MeetingListRsp> pages);
    void showOrgDetail(OrgDetail detail);
}
