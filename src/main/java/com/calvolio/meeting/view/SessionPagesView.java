/*
 * Callbacks for invites: the accept and invite responses, the supported languages, and one page of
 * session items.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SessionPages;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.corelib.http.RespInfo;
import java.util.List;

/**
 * View of SessionPagesPresenter (chat-side invite request/accept).
 */
public interface SessionPagesView extends base.BaseView {
    /**
     * Accept and invite results arrive as the whole RespInfo wrapper, not only its payload, so the
     * view can read more than the data.
     */
    void onAcceptResult(RespInfo<AcceptInfo> respInfo);
    void onGetSupportLang(List<SupportLang> list);
    void onInviteResult(RespInfo<InviteInfo> respInfo);
    void onSessionPagesResult(SessionPages<SessionItems> pages);
}
