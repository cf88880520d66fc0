package app.view;

import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;

import base.BaseView;

/**
 * The empty state has its own callback instead of being signalled by an empty page.
 */
public interface RecruitView extends BaseView {
    void showRecruitList(PagesInfo<RecruitListRsp> recruitListRspPagesInfo);

    void hideRefresh();

    void showEmpty();
}
