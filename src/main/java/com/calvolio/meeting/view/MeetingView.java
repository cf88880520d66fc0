package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.share.ShareDetail;

/**
 * View of com.calvolio.meeting.presenter.MeetingPresenter (legacy session room): written from the presenter's calls.
 */
public interface MeetingView extends base.BaseView {
    void onLanguageSwitch();
    void onSessionDetail(SessionDetail session);
    void onShareDetail(ShareDetail shareDetail);
}
