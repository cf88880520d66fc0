/*
 * Callbacks for a session's intro: the apply result, and the session detail with a flag for
 * whether joining is allowed.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.session.ApplyResult;

/**
 * View of MeetingIntroPresenter (legacy session intro).
 */
public interface MeetingIntroView extends base.BaseView {
    void onApplyResult(ApplyResult result);
    void onSessionDetail(SessionDetail session, boolean canJoin);
}
