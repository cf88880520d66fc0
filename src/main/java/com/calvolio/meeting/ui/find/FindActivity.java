/*
 * Shows a paged, pull-to-refresh list of recruit entries that a keyword from a search dialog can
 * narrow, and opens an audit screen for an entry when its organization row is tapped. Every load
 * goes through loadRecruits, which asks the presenter for page pageNo with a page size of 10, the
 * user id string and the current keyword. Results come back through showRecruitPage or one of the
 * two error callbacks. pageNo and keyword are the shared state: refresh and a new search reset
 * pageNo to 1, a new search also empties the list, and each non-empty page that is not the last
 * advances pageNo. initView must run before initData, because initData starts the first load
 * against the adapter and load-more module that initView creates.
 */
package com.calvolio.meeting.ui.find;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.meeting.R;
import com.calvolio.meeting.dialog.SearchDialog;
import com.calvolio.meeting.ui.org.OrgAuditActivity;

import app.adapter.RecruitAdapter;
import app.presenter.RecruitSearchPresenter;
import app.ui.view.RecruitSearchView;

import androidx.core.content.ContextCompat;


import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through ARouter by the path /service/find.
 */
@Route(path = "/service/find")
public class FindActivity extends BaseActivity<RecruitSearchPresenter> implements RecruitSearchView, SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {

    @BindView(R.id.search_text)
    public TextView searchText;
    @BindView(R.id.search_srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.search_rv)
    public RecyclerView recyclerView;

    /**
     * Holds the user id string from AppEnvironment, read once in initData and passed on every
     * load.
     */
    public String sessionToken;
    public RecruitAdapter adapter;
    /**
     * Stays null until a search is submitted, and is handed to the presenter as is.
     */
    public String keyword;

    /**
     * Page to request next; starts at 1 and is advanced only by showRecruitPage.
     */
    public int pageNo = 1;
    public BaseLoadMoreModule loadMoreModule;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onLoadMore() {
        // Loads after a 500 ms delay posted through the refresh layout. pageNo was already
        // advanced when the previous page arrived, so this fetches the following page.
        refreshLayout.postDelayed(this::loadRecruits, 500);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        searchText.setText(getString(R.string.search_org));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new RecruitAdapter();
        recyclerView.setAdapter(adapter);
        // Only taps on the ll_org child of a row reach onOrgItemClick; taps elsewhere on a row do
        // nothing.
        adapter.addChildClickViewIds(R.id.ll_org);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onOrgItemClick(adapter, view, position));

        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more starts on its own when the list nears its end (one row before it). It stays
        // off while the first page does not fill the screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle bundle) {
        sessionToken = AppEnvironment.getInstance().getUserIdString();
        // The spinner is turned on by hand because setRefreshing(true) does not call onRefresh.
        // pageNo is still 1 here, so this load fetches the first page.
        refreshLayout.setRefreshing(true);
        loadRecruits();
    }

    @Override
    public RecruitSearchPresenter createPresenter() {
        return new RecruitSearchPresenter(this);
    }

    @OnClick({R.id.search_back, R.id.search_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_text:
                showSearchDialog();
                break;
            default:
                break;
        }
    }

    public final void showSearchDialog() {
        SearchDialog searchDialog = SearchDialog.newInstance(getString(R.string.search_org));
        // The submitted text goes to applySearchKeyword, which replaces keyword and restarts from
        // page 1.
        searchDialog.setOnSearchListener(this::applySearchKeyword);
        searchDialog.show(getSupportFragmentManager(), "SearchDialog");
    }

    @Override
    public void onRefresh() {
        resetAndReload();
    }

    public final void resetAndReload() {
        // Load-more is switched off while page 1 is fetched, so a scroll cannot request a later
        // page at the same time. showRecruitPage turns it back on unless that page is the last.
        loadMoreModule.setEnableLoadMore(false);
        pageNo = 1;
        loadRecruits();
    }

    public final void loadRecruits() {
        // The fourth argument is always null from this screen.
        presenter.loadRecruitItems(pageNo, 10, sessionToken, null, keyword);
    }

    private void applySearchKeyword(String keyword) {
        this.keyword = keyword;
        searchText.setText(keyword);
        clearAndReload();
    }

    public final void clearAndReload() {
        // Clears the old keyword's rows before the reload, so they don't stay on screen while the
        // new first page loads.
        adapter.setNewInstance(new ArrayList<RecruitItem>());
        resetAndReload();
    }

    private void onOrgItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter that reported the click, so it indexes that adapter's
        // current data.
        RecruitItem recruitItem = (RecruitItem) adapter.getData().get(position);
        startActivity(OrgAuditActivity.createIntent(this, recruitItem));
    }

    @Override
    public void showNetError(int code) {
        stopRefreshing();
        // Marks the pending load-more as failed and swaps in the network-error empty view (2 is
        // any value other than 1).
        loadMoreModule.loadMoreFail();
        showEmptyState(2);
    }

    @Override
    public void showError(String msg) {
        stopRefreshing();
        loadMoreModule.loadMoreFail();
        showToast(msg);
    }

    @Override
    public void showRecruitPage(PagesInfo<RecruitItem> pagesInfo) {
        stopRefreshing();
        // An empty page leaves the list and pageNo untouched: a first page only swaps in the
        // empty-search view, a later page only ends load-more.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyView();
                adapter.setList(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
            }
            loadMoreModule.loadMoreComplete();
            // Example: a first page with lastPage false moves pageNo from 1 to 2 and keeps
            // load-more on. A page with lastPage true leaves pageNo unchanged and turns load-more
            // off.
            if (!pagesInfo.lastPage) {
                pageNo++;
            }
            loadMoreModule.setEnableLoadMore(!pagesInfo.lastPage);
        } else if (pageNo > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            showEmptyState(1);
        }
    }

    @Override
    public void showFilters(List<FilterAssemble> filterAssembles) {
        // no filters in this UI.
    }

    @Override
    public void showSearchPage(PagesInfo<SearchItem> pagesInfo) {
        // not used in this UI.
    }

    public final void stopRefreshing() {
        // refreshLayout is set to null when the view binding is unbound, so a callback arriving
        // after that skips it here.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void showEmptyState(int emptyState) {
        if (adapter != null) {
            View emptyView = buildEmptyView(emptyState);
            // Replaces any empty view set by an earlier call.
            adapter.setEmptyView(emptyView);
        }
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            // Hides an empty or error view left by an earlier load once a first page with items
            // arrives.
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    // emptyState 1 shows the empty search result, any other value the network error.
    public final View buildEmptyView(int emptyState) {
        // Inflated with recyclerView as parent but not attached, so it gets list layout params and
        // the adapter places it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(emptyState == 1 ? R.string.empty_trans : R.string.net_error));
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, emptyState == 1 ? ContextCompat
                .getDrawable(this, R.drawable.ic_empty_search) : ContextCompat.getDrawable(this, R.drawable.ic_net_error), null, null);
        return emptyView;
    }
}
