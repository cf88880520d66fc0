/*
 * Callbacks for the session room: a completed language switch, the session detail, and the share
 * detail.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.share.ShareDetail;

/**
 * View of com.calvolio.meeting.presenter.MeetingPresenter (legacy session room).
 */
public interface MeetingView extends base.BaseView {
    void onLanguageSwitch();
    void onSessionDetail(SessionDetail session);
    void onShareDetail(ShareDetail shareDetail);
}
