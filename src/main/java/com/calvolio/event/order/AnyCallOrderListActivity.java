/*
 * Lists the current user's call orders in pages of 20, with pull-to-refresh and automatic
 * load-more, and opens AnyCallOrderDetailActivity for a tapped order. requestOrders asks
 * AnyCallPresenter for page currentPage, and the presenter answers through onOrdersLoaded. That
 * method replaces or appends rows, advances currentPage and turns load-more on or off.
 * Pull-to-refresh goes through refreshData, which first resets to page 1, while load-more calls
 * requestOrders again after a short delay. AnyCallOrderListActivity_ViewBinding fills the two view
 * fields.
 */
package com.calvolio.event.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import contract.OrderListView;

import presenter.AnyCallPresenter;
import app.event.adapter.CallOrderAdapter;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.event.R;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class AnyCallOrderListActivity extends BaseActivity<AnyCallPresenter> implements OrderListView,
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {
    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv)
    public RecyclerView recyclerView;

    public CallOrderAdapter adapter;

    /**
     * The next page to request, starting at 1. Only onOrdersLoaded advances it and only
     * refreshData resets it.
     */
    public int currentPage = 1;
    public BaseLoadMoreModule loadMoreHelper;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, AnyCallOrderListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anycall_order_list;
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then requests the page that currentPage already points to.
        refreshLayout.postDelayed(this::requestOrders, 500L);
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.call_record));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new CallOrderAdapter(new CallOrderAdapter.OrderClickListener() {
            @Override
            public void onOrderClick(int position, OrderItem item) {
                Intent intent = new Intent(AnyCallOrderListActivity.this, AnyCallOrderDetailActivity.class);
                // The detail screen reads this same extra key to find the order's messages.
                intent.putExtra("extra_order_id", item.orderId);
                startActivity(intent);
            }
        }, this);
        recyclerView.setAdapter(adapter);

        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        // Load-more is not started while the first page does not fill the list.
        loadMoreHelper.setEnableLoadMoreIfNotFullPage(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestOrders();
    }

    @Override
    public AnyCallPresenter createPresenter() {
        return new AnyCallPresenter(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onOrdersLoaded(PagesInfo<OrderItem> card) {
        stopRefreshing();
        if (!card.empty) {
            // A first page replaces the list and hides any empty view left over from before; a
            // later page is appended.
            if (card.firstPage) {
                hideLoadingLayout();
                adapter.setList(card.items);
            } else {
                adapter.addData(card.items);
            }
            loadMoreHelper.loadMoreComplete();
            boolean lastPage = card.lastPage;
            // Only a page that is not the last moves on. For example, page 1 with more to come
            // sets currentPage to 2 and keeps load-more on, while a last page leaves currentPage
            // as it is and turns load-more off.
            if (!lastPage) {
                currentPage += 1;
            }
            loadMoreHelper.setEnableLoadMore(!lastPage);
        } else {
            // An empty result shows the type 1 empty view, even when it comes back for a later
            // page. An empty first page clears the list.
            if (card.firstPage) {
                adapter.setList(null);
            }
            showEmptyView(1);
            loadMoreHelper.loadMoreEnd();
        }
    }

    public final View createEmptyView(int type) {
        View headerView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView con = headerView.findViewById(R.id.tv_empty);
        // Type 1 gives the empty-list text and picture, and any other type gives the network error
        // ones; this class only passes 1.
        con.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        con.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ?
                androidx.core.content.ContextCompat.getDrawable(this, R.drawable.empty_check) : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.error_net), null, null);
        return headerView;
    }

    public final void hideLoadingLayout() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void refreshData() {
        // Load-more stays off while page 1 reloads, and onOrdersLoaded turns it back on unless
        // page 1 is the last.
        loadMoreHelper.setEnableLoadMore(false);
        currentPage = 1;
        requestOrders();
    }

    public final void requestOrders() {
        presenter.loadOrders(currentPage, 20, AppEnvironment.getInstance().getUserInfo().userId);
    }

    public final void showEmptyView(int type) {
        if (adapter != null) {
            View headerView = createEmptyView(type);
            adapter.setEmptyView(headerView);
            // The layout is made visible explicitly because hideLoadingLayout may have hidden it
            // after an earlier first page.
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void stopRefreshing() {
        // Only a running spinner is stopped, since loads started by load-more or initData never
        // start one.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
