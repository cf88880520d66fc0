/*
 * Callback contract receiving paged search items, paged recruit items and a list of filter
 * assemblies.
 */
package app.ui.view;

import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

import java.util.List;

public interface RecruitSearchView extends base.BaseView {
    void showSearchPage(PagesInfo<SearchItem> data);

    void showRecruitPage(PagesInfo<RecruitItem> data);

    void showFilters(List<FilterAssemble> data);
}
