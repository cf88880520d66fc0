/*
 * Callbacks through which the business meeting presenter gives its intro, create and edit screen
 * the Display choices, meeting details and the result of a join request.
 */
package views;

import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.ApplyResult;
import java.util.List;

/**
 * View of app.meeting.presenter.MeetingPresenter (business meeting intro/create/edit).
 */
public interface BMIntroView extends base.BaseView {
    void showDisplays(List<Display> displays);
    void showEditedMeeting(MeetingDetail detail);
    void showJoinResult(ApplyResult<BMObserver> result);
    void showMeetingDetail(MeetingDetail detail);
}
