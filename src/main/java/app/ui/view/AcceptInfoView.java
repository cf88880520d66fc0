/*
 * Callback contract for a screen that receives a paged list of search items and a single
 * AcceptInfo record.
 */
package app.ui.view;

import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

public interface AcceptInfoView extends base.BaseView {
    void showAcceptSearchPage(PagesInfo<SearchItem> data);

    void showAcceptDetail(AcceptInfo data);
}
