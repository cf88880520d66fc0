package app.view;

import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;

/**
 * First-page and further-page details use the same page type through separate callbacks. The
 * loading and refreshing indicators are each set by a flag.
 */
public interface LngPageView extends BaseView {
    void showLngPageDetails(PagesInfo<LngPageDetailsRsp> lngPageDetailsRspPagesInfo);

    void showLoading(boolean isVisible);

    void showRefreshing(boolean isVisible);

    void showUserLngPages(PagesInfo<LngPageByUserRsp> lngPageByUserRspPagesInfo);

    void showMoreLngPageDetails(PagesInfo<LngPageDetailsRsp> lngPageDetailsRspPageInfo);

    void showUserLngPageDetail(LngPageDetailsByUserRsp lngPageDetailsByUserRsp);
}
