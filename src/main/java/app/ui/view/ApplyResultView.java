/*
 * Callback contract receiving a conference join result with whether it came from a join click,
 * accept info, and an apply result typed over CFObserver.
 */
package app.ui.view;

import com.calvolio.corelib.entity.conference.CFObserver;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.ApplyResult;

public interface ApplyResultView extends base.BaseView {
    void showConferenceJoin(ConferenceDetail data, boolean isJoinClick);

    void showAcceptInfo(AcceptInfo data);

    void showConferenceApply(ApplyResult<CFObserver> data);
}
