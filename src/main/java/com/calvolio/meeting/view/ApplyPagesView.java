/*
 * Callbacks that deliver one page of apply records, and the response to an audit request.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.session.ApplyPages;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.http.RespInfo;

/**
 * View of ApplyPagesPresenter (legacy session apply pages).
 */
public interface ApplyPagesView extends base.BaseView {
    void onApplyPagesResult(PagesInfo<ApplyPages> pages);
    void onAuditResult(RespInfo respInfo);
}
