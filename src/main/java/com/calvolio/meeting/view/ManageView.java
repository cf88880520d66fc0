/*
 * Callbacks for managing a session: the list of its participators, and the session after a
 * modification.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.session.SessionParticipator;
import java.util.List;

/**
 * View of ManagePresenter (legacy session manage).
 */
public interface ManageView extends base.BaseView {
    void onParticipatorPages(List<SessionParticipator> participators);
    void onSessionModify(SessionDetail session);
}
