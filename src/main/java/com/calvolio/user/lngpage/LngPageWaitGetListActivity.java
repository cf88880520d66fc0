/*
 * Lists cards waiting to be claimed, page by page, with pull-to-refresh and load-more; tapping a
 * card opens LngPageWaitGetActivity for it. initView resolves the organisation and builds the
 * adapter, and initData requests page 1 through LngPagePresenter.loadPages. Results are handled
 * only in showMoreLngPageDetails; the other view callbacks are empty. pageIndex is the cursor
 * shared by requestPage, reloadFirstPage and that handler. Empty and error states go into the
 * adapter's own empty view rather than a separate layout.
 */
package com.calvolio.user.lngpage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.adapters.LngWaitGetAdapter;
import androidx.core.content.ContextCompat;
import app.view.LngPageView;
import user.AppEnvironment;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import app.presenter2.LngPagePresenter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.user.R;

/**
 * 等待领取
 */
@Deprecated
public class LngPageWaitGetListActivity extends BaseActivity<LngPagePresenter> implements LngPageView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private LngWaitGetAdapter adapter;
    private BaseLoadMoreModule loadMoreHelper;

    /**
     * 1-based page to request next; it advances only after a non-empty page that is not the last.
     */
    private int pageIndex = 1;

    private int orgId;

    @Override
    public void onLoadMore() {
        // Requests the current pageIndex after 500 ms.
        refreshLayout.postDelayed(() -> requestPage(), 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lng_page_wait_get_list;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.get_lngpage_wait));
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        // Without an organisation in the intent, the user's own is used, and the back icon is
        // replaced by a right-hand text that simply finishes the screen.
        if (orgId == 0) {
            orgId = AppEnvironment.getInstance().getUserInfo().orgId;
            hideLeftIcon();
            showRightText(getString(R.string.jump));
            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new LngWaitGetAdapter(new LngWaitGetAdapter.BuyClickListener() {
            @Override
            public void onBuyClick(int position, LngPageDetailsRsp rsp) {
                // The resolved orgId travels with the card, so the detail screen sees the same
                // organisation.
                startActivity(LngPageWaitGetActivity.createIntent(LngPageWaitGetListActivity.this, orgId, rsp));
            }
        }, this);
        recyclerView.setAdapter(adapter);

        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreEndClick(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle bundle) {
        // The first load calls requestPage directly with pageIndex 1, without turning load-more
        // off as reloadFirstPage does.
        requestPage();
    }

    @Override
    public void showUserLngPages(PagesInfo<LngPageByUserRsp> pagesInfo) {
    }

    @Override
    public void showUserLngPageDetail(LngPageDetailsByUserRsp lngPageDetailsRsp) {

    }

    @Override
    public void showLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {
    }

    @Override
    public void showMoreLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {
        stopRefreshing();

        // An empty first page clears the list and sets the empty view; an empty later page ends
        // load-more.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyLayout();
                adapter.setNewData(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
            }
            loadMoreHelper.loadMoreComplete();
            if (!pagesInfo.lastPage) {
                pageIndex++;
            }
            loadMoreHelper.setEnableLoadMore(!pagesInfo.lastPage);
        } else if (pageIndex > 1) {
            loadMoreHelper.loadMoreEnd(false);
        } else {
            adapter.setNewData(null);
            showEmptyState(1);
        }
    }

    @Override
    public void onPageBound(boolean bound) {

    }

    @Override
    public void onPageReceived(boolean received) {

    }

    @Override
    public LngPagePresenter createPresenter() {
        return new LngPagePresenter(this);
    }

    private void hideEmptyLayout() {
        if (adapter != null) {
            // Hides the adapter's empty container, the same one showEmptyState fills, if it is
            // showing.
            FrameLayout frameLayout = adapter.getEmptyLayout();
            if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void reloadFirstPage() {
        // Turning load-more off keeps the footer from requesting a later page during the reload;
        // showMoreLngPageDetails turns it back on.
        loadMoreHelper.setEnableLoadMore(false);
        pageIndex = 1;
        requestPage();
    }

    private void requestPage() {
        // No organisation is sent; the query relies only on pageIndex and the page size of 20.
        presenter.loadPages(pageIndex, 20, false);
    }

    private void showEmptyState(int type) {
        if (adapter != null) {
            View emptyView = createEmptyView(type);
            // A fresh empty view is inflated on each call and replaces the previous one.
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    private View createEmptyView(int type) {
        View eView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView textView = (TextView) eView.findViewById(R.id.tv_empty);
        // Type 1 shows the no-data text and icon; any other type shows the network-error pair.
        textView.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ? ContextCompat.getDrawable(this, R.drawable.user_empty_check) : ContextCompat.getDrawable(this, R.drawable.user_error_net), null, null);
        return eView;
    }
}
