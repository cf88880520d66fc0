/*
 * Lists search results for one event in pages of 20, with pull-to-refresh and automatic load-more.
 * Tapping a row's more icon opens EventTransOrgActivity for that row's user, and the returned
 * count is written back into that row. initData reads the user and event ids and requests the
 * first page. The presenter callbacks update the list, the title count, the load-more state and
 * the empty view. The page field is shared: refreshData resets it to 1, showSearchResult advances
 * it after each page that is not the last, and requestData sends its current value.
 */
package com.calvolio.event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.event.adapter.SearchItemAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;

import contract.EventTransManageView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import app.anycall.SearchServicePresenter;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import user.AppEnvironment;

public class EventTransManageActivity extends BaseActivity<SearchServicePresenter>
        implements EventTransManageView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_trans)
    public RecyclerView recyclerView;
    public SearchItemAdapter adapter;
    public int userId, eventId;
    /**
     * page is the next page to request; clickedPosition remembers the row whose org screen is
     * open, so that onActivityResult updates the right row.
     */
    public int page = 1, clickedPosition = 0;
    public BaseLoadMoreModule loadMoreModule;

    public static Intent createIntent(Context context, int eventId) {
        Intent intent = new Intent(context, EventTransManageActivity.class);
        // Read back in initData with a default of 0 when the extra is absent.
        intent.putExtra("eventId", eventId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_event_trans_manage;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.trans_manage);
        TextView rightTextView = getRightTextView();
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.recruit);
        rightTextView.setTextColor(getResources().getColor(R.color.theme_color));
        // The right-hand title text opens the search route rather than anything on this list.
        rightTextView.setOnClickListener(v -> openSearch(v));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new SearchItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.iv_more);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more fires automatically when the list is one item from its end, and never while
        // the first page does not fill the screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        eventId = getIntent().getIntExtra("eventId", 0);
        // The spinner is shown before the first request; every presenter callback calls
        // hideRefreshing to clear it.
        refreshLayout.setRefreshing(true);
        requestData();
    }

    @Override
    public SearchServicePresenter createPresenter() {
        return new SearchServicePresenter(this);
    }

    public static void openSearch(View view) {
        ARouter.getInstance().build("/meeting/search").navigation();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is saved here because the result arrives later and carries only the new count.
        clickedPosition = position;
        SearchItem item = ((SearchItem) adapter.getData().get(position));
        // Request code 100 is the one onActivityResult matches.
        startActivityForResult(EventTransOrgActivity.createIntent(this, eventId, item.userId), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing count extra writes 0 into the row; the payload on notifyItemChanged
                // asks for a partial rebind of that one row.
                int num = data.getIntExtra("serviceNumEventOrg", 0);
                adapter.getData().get(clickedPosition).serviceNumEventOrg = num;
                adapter.notifyItemChanged(clickedPosition, "serviceNumEventOrg");
            }
        }
    }

    @Override
    public void showErrorMessage(String content) {
        hideRefreshing();
        showToast(content);
        // An error message shows the empty-results view (mode 1), whereas onErrorCode below shows
        // the network-error view (mode 2).
        showEmpty(1);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested after a 500 ms delay, using the page value left by the last
        // result.
        refreshLayout.postDelayed(this::requestData, 500);
    }

    @Override
    public void showSearchResult(PagesInfo<SearchItem> itemPagesInfo) {
        hideRefreshing();
        // Trace: page 1 returns items with lastPage false, so the list is replaced, page becomes 2
        // and load-more stays on. Page 2 then returns items with lastPage true, so they are
        // appended, page stays 2 and load-more is switched off. An empty result after page 1 ends
        // load-more instead of showing the empty view.
        if (!itemPagesInfo.empty) {
            hideEmptyView();
            if (itemPagesInfo.firstPage) {
                adapter.setList(itemPagesInfo.items);
            } else {
                adapter.addData(itemPagesInfo.items);
                loadMoreModule.loadMoreComplete();
            }

            int itemCount = adapter.getData().size();
            // The count is the number of rows loaded so far, not a server total; for example, two
            // full pages give "(40)".
            String title = getString(R.string.trans_manage) + "(" + itemCount + ")";
            showTitleText(title);

            boolean last = itemPagesInfo.lastPage;
            if (!last) page++;
            loadMoreModule.setEnableLoadMore(!last);
        } else if (page > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            // The list is cleared only when the result itself is flagged as the first page.
            if (itemPagesInfo.firstPage) adapter.setList(null);
            showEmpty(1);
        }
    }

    @Override
    public void onErrorCode(int code) {
        hideRefreshing();
        // Marks the pending load-more as failed and shows the network-error view.
        loadMoreModule.loadMoreFail();
        showEmpty(2);
    }

    public final void hideRefreshing() {
        // Only touches the layout while it is bound and actually refreshing.
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    /**
     * Load-more is disabled while page 1 is refetched; showSearchResult re-enables it when more pages
     * remain.
     */
    public final void refreshData() {
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        requestData();
    }

    public final void requestData() {
        // Always asks for 20 items per page and sends the event id as a string.
        presenter.searchServices(page, 20, userId, String.valueOf(eventId), null);
    }

    /**
     * A new empty view is inflated on each call, so its text and icon match the latest mode.
     */
    public final void showEmpty(int mode) {
        if (adapter != null) {
            View view = createEmptyView(mode);
            adapter.setEmptyView(view);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final View createEmptyView(int mode) {
        View emptyView = getLayoutInflater().inflate(R.layout.event_layout_empty, recyclerView, false);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        // Mode 1 means no results; any other mode shows the network-error text and icon.
        tv_empty.setText(getString(mode == 1 ? R.string.empty_trans : R.string.net_error));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, mode == 1 ? ContextCompat.getDrawable(this, R.drawable.event_ic_empty_search) : ContextCompat.getDrawable(this, R.drawable.event_ic_net_error), null, null);
        return emptyView;
    }

    public final void hideEmptyView() {
        if (adapter != null && adapter.getEmptyLayout() != null && adapter.getEmptyLayout().getVisibility() == View.VISIBLE) {
            adapter.getEmptyLayout().setVisibility(View.GONE);
        }
    }
}
