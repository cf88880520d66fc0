/*
 * Lists items in pages of 20 in a RecyclerView, with pull-to-refresh and automatic load-more, and
 * opens the buy screen for a tapped item. initData loads the first page, onRefresh resets to page
 * 1, and onLoadMore asks for the next page after a short delay. Every request goes through
 * presenter.loadOperatedPages using the shared page counter. Results come back to
 * showLngPageDetails, which replaces or appends items, advances page and turns load-more on or
 * off. showError stops the spinner and marks a failed load-more.
 */
package com.calvolio.user.lngpage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.LngGetCardAdapter;
import app.presenter2.LngPagePresenter;
import app.util.CommonUtils;
import app.view.LngPageView;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.user.R;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class LngPageGetListActivity extends BaseActivity<LngPagePresenter> implements LngPageView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.iv_back)
    public ImageView backImage;
    @BindView(R.id.img_top)
    public ImageView imgTop;
    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    public RecyclerView recyclerView;

    public LngGetCardAdapter adapter;
    public BaseLoadMoreModule loadMoreHelper;

    /**
     * The next page number to request. It starts at 1, is reset to 1 on refresh, and grows only
     * after a page that is not the last.
     */
    public int page = 1;
    public int orgId;

    @Override
    public void initView() {
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, backImage);
        // Uses the same extra key the buy screen reads. The value is passed on to it unchanged
        // when an item is tapped.
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header image is picked by comparing the language name to "Chinese", ignoring case;
        // any other language gets the second image.
        if ("Chinese".equalsIgnoreCase(CommonUtils.getLanguageName())) {
            imgTop.setImageResource(R.drawable.user_get_lngpage_bg);
        } else {
            imgTop.setImageResource(R.drawable.user_get_lngpage_en_bg);
        }
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new LngGetCardAdapter(new LngGetCardAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, LngPageDetailsRsp data) {
                // Remaining count is stock minus sold. For example, stock 10 and sold 10 give 0,
                // which shows the toast instead of opening the buy screen.
                if ((data.stock - data.sold) <= 0) {
                    showToast(getString(R.string.lngpage_num_littil));
                } else {
                    // billNo and splId are null, so the buy screen shows the passed detail. At a
                    // price of zero or less it buys by slpId.
                    startActivity(LngPageDetailBuyActivity.createIntent(LngPageGetListActivity.this, orgId, null, null, data));
                }
            }
        }, this);
        recyclerView.setAdapter(adapter);
        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        // 自动加载模式
        loadMoreHelper.setAutoLoadMore(true);
        // A first page too short to fill the screen does not trigger load-more on its own.
        loadMoreHelper.setEnableLoadMoreIfNotFullPage(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadNextPage();
    }

    @Override
    public LngPagePresenter createPresenter() {
        return new LngPagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lng_page_get_list;
    }

    public final View createEmptyView(int type) {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tv = view.findViewById(R.id.tv_empty);
        // Type 1 gives the empty-list text and icon. Any other value gives the network-error text
        // and icon.
        tv.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        tv.setCompoundDrawablesWithIntrinsicBounds(null,
                type == 1 ? ContextCompat.getDrawable(this, R.drawable.user_empty_check)
                        : ContextCompat.getDrawable(this, R.drawable.user_error_net),
                null, null);
        return view;
    }

    public final void stopRefreshing() {
        // 停止刷新
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hides the empty layout only if the adapter has one and it is currently visible.
     */
    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new empty view is inflated and set on every call, so the text and icon always match the
     * type passed.
     */
    public final void showEmptyView(int type) {
        if (adapter != null) {
            View view = createEmptyView(type);
            adapter.setEmptyView(view);
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMoreLngPageDetails(PagesInfo<LngPageDetailsRsp> pages) {

    }

    @Override
    public void showLngPageDetails(PagesInfo<LngPageDetailsRsp> pages) {
        stopRefreshing();
        // A non-empty first page replaces the list and any later page is appended. page then
        // advances unless this was the last page; for example, page 1 that is not last makes the
        // next request ask for page 2. A last page turns load-more off.
        if (!pages.empty) {
            if (pages.firstPage) {
                hideEmptyView();
                adapter.setList(pages.items);
            } else {
                adapter.addData(pages.items);
            }
            loadMoreHelper.loadMoreComplete();
            if (!pages.lastPage) {
                page++;
            }
            loadMoreHelper.setEnableLoadMore(!pages.lastPage);
        } else if (page > 1) {
            loadMoreHelper.loadMoreEnd(false);
        } else {
            // An empty first page clears the list and shows the empty-list view.
            adapter.setList(null);
            showEmptyView(1);
        }
    }

    @Override
    public void showUserLngPages(PagesInfo<LngPageByUserRsp> pages) {

    }

    @Override
    public void showUserLngPageDetail(LngPageDetailsByUserRsp rsp) {

    }

    @Override
    public void onPageReceived(boolean received) {

    }

    @Override
    public void onPageBound(boolean bound) {

    }

    /**
     * Stops the spinner so a failed refresh does not leave it running, and marks a failed
     * load-more.
     */
    @Override
    public void showError(String errorMessage) {
        // The base handling runs first. The spinner is then stopped and a pending load-more is
        // marked failed so the footer can retry.
        super.showError(errorMessage);
        stopRefreshing();
        if (loadMoreHelper != null && loadMoreHelper.isLoading()) {
            loadMoreHelper.loadMoreFail();
        }
        showToast(errorMessage);
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    public final void reloadFirstPage() {
        // Load-more stays off while page 1 reloads. It is turned back on only by
        // showLngPageDetails, so the footer cannot ask for a stale page number meanwhile.
        loadMoreHelper.setEnableLoadMore(false);
        page = 1;
        loadNextPage();
    }

    @Override
    public void onLoadMore() {
        // The request runs 500 ms later on the refresh layout's handler, and page is read only
        // when it runs.
        refreshLayout.postDelayed(LngPageGetListActivity.this::loadNextPage, 500);
    }

    public final void loadNextPage() {
        // Pages hold 20 items. The third argument is passed to the presenter as false.
        presenter.loadOperatedPages(page, 20, false);
    }
}
