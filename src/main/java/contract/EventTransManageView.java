/*
 * Search screen callbacks: hide the loading indicator, and show one page of SearchItem results.
 */
package contract;

import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

import base.BaseView;

/**
 * What SearchServicePresenter calls on its screen.
 */
public interface EventTransManageView extends BaseView {

    void dismissLoading();

    void showSearchResult(PagesInfo<SearchItem> pages);
}
