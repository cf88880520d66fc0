/*
 * Screen callbacks for a Display list, a MeetingDetail with its SP type array, and a submitted
 * match with two SP indices.
 */
package contract;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import java.util.ArrayList;

/**
 * View of MatchPresenter (SP matching).
 */
public interface BMMatchView extends base.BaseView {
    void showDisplayList(ArrayList<Display> displays, boolean isSu);
    void showMatchDetail(MeetingDetail detail, int[] spType);
    void showMatchSubmitted(MeetingDetail detail, int spIndex1, int spIndex2);
}
