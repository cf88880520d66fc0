/*
 * Callbacks for creating a session: the created session, a URL string, the service language
 * options, and a token-invalid signal.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.common.Display;
import java.util.ArrayList;

/**
 * View of CreatePresenter (legacy session create).
 */
public interface CreateView extends base.BaseView {
    void onMeetingCreate(SessionDetail session);
    void onQiNiuSuccess(String url);
    void onServiceLanguage(ArrayList<Display> list);
    void onTokenInvalid();
}
