/*
 * Screen at route "/meeting/search" that lists search results in a swipe-to-refresh list and loads
 * further pages as the user scrolls. A keyword from SearchDialog and choices from FilterDialog are
 * stored in fields by applySearchText and applyFilters, which reset paging and call
 * presenter.searchItems. The presenter replies through showSearchPage, showFilters, showError and
 * showErrorCode. pageIndex is the shared paging state: it resets to 1 on every reload and moves
 * forward only when a page that is not the last arrives. Filter options are fetched on the first
 * filter tap and then cached for later taps.
 */
package com.calvolio.meeting.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.SearchResultAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Payload;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.meeting.R;
import com.calvolio.meeting.dialog.FilterDialog;
import com.calvolio.meeting.dialog.SearchDialog;

import app.presenter.RecruitSearchPresenter;

import java.util.ArrayList;
import java.util.List;

import app.ui.view.RecruitSearchView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import user.AppEnvironment;

import androidx.core.content.ContextCompat;

@Route(path = "/meeting/search")
public class SearchTranslatorActivity extends BaseActivity<RecruitSearchPresenter>
        implements RecruitSearchView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.search_text)
    public TextView searchText;
    @BindView(R.id.iv_del)
    public ImageView delImage;
    @BindView(R.id.search_filter)
    public TextView filterText;
    @BindView(R.id.search_srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.search_rv)
    public RecyclerView recyclerView;
    public SearchResultAdapter translatorAdapter;
    public BaseLoadMoreModule loadMore;

    /**
     * Null until the presenter delivers filter options; while null, a filter tap fetches them
     * instead of opening the dialog.
     */
    public List<FilterAssemble> filterAssemblies;
    /**
     * Last choices returned by FilterDialog, passed back to the dialog so it opens with them
     * preselected.
     */
    public List<FilterAssemble> selectedFilters;
    /**
     * Null means no constraint; applyFilters resets these before reading the new choices.
     */
    public String nativeLanguage;
    public String serviceLanguage;
    public String industry;
    public String durationOfTranslator;
    public String sex;
    public String region;
    /**
     * Null after the delete icon is tapped; applySearchText may set it to an empty string instead.
     */
    public String searchKeyword;
    public String userId;
    /**
     * 1-based number of the next page to request.
     */
    public int pageIndex = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchTranslatorActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        filterText.setVisibility(View.VISIBLE);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        translatorAdapter = new SearchResultAdapter(R.layout.item_search);
        recyclerView.setAdapter(translatorAdapter);

        loadMore = translatorAdapter.getLoadMoreModule();
        loadMore.setOnLoadMoreListener(this);
        loadMore.setAutoLoadMore(true);
        // Load more stays off while the first page does not fill the screen, and fires when one
        // item from the end is reached.
        loadMore.setEnableLoadMoreIfNotFullPage(false);
        loadMore.checkDisableLoadMoreIfNotFullPage();
        loadMore.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserIdString();

        // The spinner is turned on by hand because this first load does not come from a swipe;
        // hideRefreshing turns it off when any response arrives.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public RecruitSearchPresenter createPresenter() {
        return new RecruitSearchPresenter(this);
    }

    @OnClick({R.id.search_back, R.id.search_text, R.id.iv_del, R.id.search_filter})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_back) {
            finish();
        } else if (id == R.id.search_text) {
            showSearchDialog();
        } else if (id == R.id.iv_del) {
            // Only the keyword and label are cleared; no reload is started, so the current results
            // stay until the next search or refresh.
            searchKeyword = null;
            searchText.setText(R.string.search_trans);
            delImage.setVisibility(View.GONE);
        } else if (id == R.id.search_filter) {
            // The dialog opens later from showFilters, once the options arrive.
            if (filterAssemblies == null) {
                presenter.loadFilterOptions();
            } else {
                showFilterDialog(filterAssemblies, selectedFilters);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (filterAssemblies != null) {
            filterAssemblies.clear();
            filterAssemblies = null;
        }

        if (selectedFilters != null) {
            selectedFilters.clear();
            selectedFilters = null;
        }

        if (translatorAdapter != null) {
            translatorAdapter = null;
        }
        if (loadMore != null) {
            loadMore = null;
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    // Load-more callback: fetches the next page after a short delay.
    @Override
    public void onLoadMore() {
        // pageIndex was already advanced when the previous page arrived, so loadData asks for the
        // next page; the delay is 500 ms.
        refreshLayout.postDelayed(this::loadData, 500);
    }

    @Override
    public void showFilters(List<FilterAssemble> filterAssembles) {
        // A null reply is ignored, which leaves filterAssemblies null so the next tap asks again.
        if (filterAssembles != null) {
            // The cache is a new list holding the same elements, so later changes to the
            // presenter's list do not change it.
            filterAssemblies = new ArrayList<>(filterAssembles);
            showFilterDialog(filterAssembles, selectedFilters);
        }
    }

    @Override
    public void showSearchPage(PagesInfo<SearchItem> pagesInfo) {
        hideRefreshing();
        // Example: a first page of 20 that is not last replaces the list, keeps load more on and
        // moves pageIndex from 1 to 2; a later last page is appended, turns load more off and
        // leaves pageIndex at 2.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                translatorAdapter.setList(pagesInfo.items);
            } else {
                translatorAdapter.addData(pagesInfo.items);
            }
            loadMore.loadMoreComplete();
            loadMore.setEnableLoadMore(!pagesInfo.lastPage);
            if (!pagesInfo.lastPage) {
                pageIndex = pageIndex + 1;
            }
        } else {
            if (pagesInfo.firstPage) {
                translatorAdapter.setList(new ArrayList<>());
            } else {
                // An empty later page shows the end footer instead of clearing what is already
                // listed.
                loadMore.loadMoreEnd();
            }
            // Type 1 selects the no-results text and icon.
            showEmptyState(1);
        }
    }

    @Override
    public void showRecruitPage(PagesInfo<RecruitItem> pagesInfo) {

    }

    @Override
    public void showError(String message) {
        hideRefreshing();
        showToast(message);
    }

    @Override
    public void showErrorCode(int type) {
        hideRefreshing();
        // Marks the pending load-more as failed; the type argument is not used and the empty view
        // shows the network error.
        loadMore.loadMoreFail();
        showEmptyState(2);
    }

    public final void reloadData() {
        // Load more is switched off until the response turns it back on from lastPage.
        loadMore.setEnableLoadMore(false);
        pageIndex = 1;
        loadData();
    }

    public final void loadData() {
        // Requests 20 items per page with the fixed values "SearchText" and "Recent"; unset
        // criteria are passed as null.
        presenter.searchItems(pageIndex, 20, userId, "SearchText", "Recent",
                nativeLanguage, serviceLanguage, durationOfTranslator, industry, region, sex, searchKeyword);
    }

    public final void clearAndReload() {
        ArrayList<SearchItem> list = new ArrayList<>();
        // The list is emptied at once so results for the old keyword are not shown while the new
        // search loads.
        translatorAdapter.setNewInstance(list);
        reloadData();
    }

    private void applyFilters(List<FilterAssemble> assembleList) {
        // The existing list instance is reused when present.
        if (selectedFilters == null) {
            selectedFilters = new ArrayList<>(assembleList);
        } else {
            selectedFilters.clear();
            selectedFilters.addAll(assembleList);
        }

        // Every criterion except region is cleared first so that filters the user deselected drop
        // out of the request.
        nativeLanguage = null;
        serviceLanguage = null;
        industry = null;
        durationOfTranslator = null;
        sex = null;

        StringBuilder serviceLanguageSb = new StringBuilder();
        StringBuilder industrySb = new StringBuilder();

        for (FilterAssemble assemble : assembleList) {
            String filterType = assemble.id.id;
            String separator = "";
            // Single-choice types take the first selected payload; unknown types are skipped.
            if ("NativeLanguage".equals(filterType)) {
                for (Payload payload : assemble.payload) {
                    if (payload.selected) {
                        nativeLanguage = payload.id;
                        break;
                    }
                }
            } else if ("ServiceLanguage".equals(filterType)) {
                // Multi-choice ids are joined with commas, e.g. selected "a" and "c" around an
                // unselected "b" give "a,c"; with none selected the value becomes an empty string,
                // not null.
                for (Payload payload : assemble.payload) {
                    if (payload.selected) {
                        serviceLanguageSb.append(separator);
                        serviceLanguageSb.append(payload.id);
                        separator = ",";
                    }
                }
                serviceLanguage = serviceLanguageSb.toString();
            } else if ("Industry".equals(filterType)) {
                for (Payload payload : assemble.payload) {
                    if (payload.selected) {
                        industrySb.append(separator);
                        industrySb.append(payload.id);
                        separator = ",";
                    }
                }
                industry = industrySb.toString();
            } else if ("DurationOfTranslator".equals(filterType)) {
                for (Payload payload : assemble.payload) {
                    if (payload.selected) {
                        durationOfTranslator = payload.id;
                        break;
                    }
                }
            } else if ("Sex".equals(filterType)) {
                for (Payload payload : assemble.payload) {
                    if (payload.selected) {
                        sex = payload.id;
                        break;
                    }
                }
            }
        }

        // Paging restarts at 1 with the new criteria.
        reloadData();
    }

    private void applySearchText(String text) {
        searchKeyword = text;
        // Null or empty text restores the placeholder and hides the delete icon; results are
        // cleared and reloaded either way.
        if (TextUtils.isEmpty(text)) {
            searchText.setText(getString(R.string.search_trans));
            delImage.setVisibility(View.GONE);
        } else {
            searchText.setText(text);
            delImage.setVisibility(View.VISIBLE);
        }

        clearAndReload();
    }

    public final View createEmptyView(int type) {
        // Inflating against recyclerView without attaching gives the view the right layout params
        // without adding it to the list.
        View rootView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = rootView.findViewById(R.id.tv_empty);
        // Type 1 means no results; any other value shows the network error text and icon.
        if (type == 1) {
            tvEmpty.setText(getString(R.string.empty_trans));
        } else {
            tvEmpty.setText(getString(R.string.net_error));
        }
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ?
                ContextCompat.getDrawable(this, R.drawable.ic_empty_search) :
                ContextCompat.getDrawable(this, R.drawable.ic_net_error), null, null);
        return rootView;
    }

    public final void showEmptyState(int type) {
        // The adapter is null after onDestroy, so a late reply does nothing here.
        if (translatorAdapter != null) {
            View emptyView = createEmptyView(type);
            translatorAdapter.setEmptyView(emptyView);
        }
    }

    public final void showSearchDialog() {
        SearchDialog searchDialog = SearchDialog.newInstance(getString(R.string.search_trans));
        // Text entered in the dialog flows into applySearchText, which starts a new search.
        searchDialog.setOnSearchListener(this::applySearchText);
        searchDialog.show(getSupportFragmentManager(), "SearchDialog");
    }

    public final void showFilterDialog(List<FilterAssemble> assembles, List<FilterAssemble> selected) {
        FilterDialog filterDialog = FilterDialog.newInstance(assembles, selected);
        // Confirmed choices flow into applyFilters, which stores them and reloads.
        filterDialog.setOnFilterListener(this::applyFilters);
        filterDialog.show(getSupportFragmentManager(), FilterDialog.class.getSimpleName());
    }

    public final void hideRefreshing() {
        // refreshLayout is null after the bindings are cleared, so replies that arrive late do not
        // touch it.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
