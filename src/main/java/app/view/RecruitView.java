package app.view;

import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;

import base.BaseView;

/**
 * Accepting and rejecting an application each have their own callback.
 */
public interface RecruitView extends BaseView {
    void showRecruitList(PagesInfo<RecruitListRsp> recruitListRspPagesInfo);

    void onApplicationRejected();

    void onApplicationAccepted();
}
