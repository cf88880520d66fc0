/*
 * Callbacks for search: the filter groups to offer, and one page of search results.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import java.util.List;

/**
 * View of SearchPresenter (legacy translator search).
 */
public interface SearchView extends base.BaseView {
    void onFilterAssemble(List<FilterAssemble> list);
    void onSearchPages(PagesInfo<SearchItem> pages);
}
