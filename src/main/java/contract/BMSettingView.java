/*
 * Screen callbacks for a loaded MeetingDetail and for successful confirm and update requests, each
 * carrying the new state.
 */
package contract;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;

/**
 * View of MeetingDetailPresenter (business meeting settings).
 */
public interface BMSettingView extends base.BaseView {
    void showConfirmStateSuccess(String state);
    void showMeetingDetail(MeetingDetail detail);
    void showUpdateStateSuccess(String state);
}
