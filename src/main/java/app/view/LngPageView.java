package app.view;

import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;

/**
 * First-page and further-page details use the same page type through separate callbacks. A bound
 * page and a received page are each reported with the server's Boolean.
 */
public interface LngPageView extends BaseView {
    void showLngPageDetails(PagesInfo<LngPageDetailsRsp> lngPageDetailsRspPagesInfo);

    void onPageBound(boolean bound);

    void onPageReceived(boolean received);

    void showUserLngPages(PagesInfo<LngPageByUserRsp> lngPageByUserRspPagesInfo);

    void showMoreLngPageDetails(PagesInfo<LngPageDetailsRsp> lngPageDetailsRspPageInfo);

    void showUserLngPageDetail(LngPageDetailsByUserRsp lngPageDetailsByUserRsp);
}
