/*
 * Shows the user's orders as a paged list, titled as transaction records when the intent's
 * queryType is 1 and as service orders when it is 2. Pages of 20 are requested by pageNum:
 * pull-to-refresh resets to page 1, and scrolling near the end asks for the next page.
 * onOrderItemsLoaded replaces or appends the rows, puts the running row count in the title and
 * advances pageNum unless the last page arrived. Errors and empty results swap in an empty view
 * built for that state.
 */
package com.calvolio.event;

import contract.OrderItemView;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import app.event.adapter.MyOrderAdapter;
import user.AppEnvironment;
import app.anycall.OrderItemPresenter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

@Route(path = "/event/order")
public class MyOrderActivity extends BaseActivity<OrderItemPresenter> implements OrderItemView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_order)
    public RecyclerView recyclerView;
    public MyOrderAdapter adapter;
    public int pageNum = 1;
    public int userId;
    public int queryType = 2;  //1交易 2服务

    public BaseLoadMoreModule loadMoreModule;

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_my_order;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new MyOrderAdapter();
        recyclerView.setAdapter(adapter);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load more starts automatically, stays off while the first page doesn't fill the screen,
        // and triggers when one item from the end is reached.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;

        queryType = getIntent().getIntExtra("queryType", 2);
        // Any other queryType sets no title here but is still passed with every request.
        if (queryType == 1) {
            showTitleWithLine(getString(R.string.trans_record), true);
        } else if (queryType == 2) {
            showTitleWithLine(getString(R.string.my_service_order), true);
        }

        // The spinner is shown before the first request, and every result or error path calls
        // stopRefreshing.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public OrderItemPresenter createPresenter() {
        return new OrderItemPresenter(this);
    }

    @Override
    public void onOrderItemsLoaded(PagesInfo<OrderItem> pagesInfo) {
        stopRefreshing();
        // A first page replaces the rows and hides any empty view left from an earlier empty or
        // error result; later pages are appended.
        if (!pagesInfo.empty) {
            //第一页数据
            if (pagesInfo.firstPage) {
                hideLoading();
                adapter.setList(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
            }
            // The title shows the total number of rows loaded so far, for example "(40)" after two
            // full pages of 20.
            if (queryType == 1) {
                showTitleText(getString(R.string.trans_record) + "(" + adapter.getData().size() + ")");
            } else if (queryType == 2) {
                showTitleText(getString(R.string.my_service_order) + "(" + adapter.getData().size() + ")");
            }

            loadMoreModule.loadMoreComplete();
            //最后一页
            if (pagesInfo.lastPage) {
                loadMoreModule.setEnableLoadMore(false);
            } else {
                loadMoreModule.setEnableLoadMore(true);
                pageNum++;
            }
        } else {
            //empty
            if (pageNum == 1) {
                adapter.setList(null);
            } else {
                loadMoreModule.loadMoreEnd();
            }
            showEmptyView(1);
        }
    }

    public final void loadData() {
        // The page size is fixed at 20.
        presenter.loadOrderItems(pageNum, 20, userId, userId, queryType);
    }

    public final void hideLoading() {
        if (adapter != null) {
            final FrameLayout container = adapter.getEmptyLayout();
            if (container == null) return;
            if (container.getVisibility() == View.VISIBLE) {
                container.setVisibility(View.GONE);
            }
        }
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void reloadData() {
        // Load more is switched off while page 1 reloads, and onOrderItemsLoaded switches it back
        // on when more pages remain.
        loadMoreModule.setEnableLoadMore(false);
        pageNum = 1;
        loadData();
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // The request is posted through refreshLayout's handler and runs 500 ms later.
        refreshLayout.postDelayed(this::loadData, 500);
    }

    public final void showEmptyView(int state) {
        if (adapter != null) {
            // A fresh empty view is built on each call and made visible, because hideLoading may
            // have set the container to GONE.
            View emptyView = createEmptyView(state);
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetError(int code) {
        stopRefreshing();
        // A load error and a server message both show the network-error view.
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void showNetError(String message) {
        stopRefreshing();
        showMessage(message);
        showEmptyView(2);
    }

    /**
     * 空布局
     */
    public final View createEmptyView(int state) {
        // Inflated with recyclerView as parent only for its layout params, not attached; state 1
        // gives the empty-transactions text and icon, and any other state gives the network-error
        // ones.
        View view = getLayoutInflater().inflate(R.layout.event_layout_empty, recyclerView, false);
        TextView textView = view.findViewById(R.id.tv_empty);
        textView.setText(getString(state == 1 ? R.string.empty_trans : R.string.net_error));
        Drawable drawable = state == 1 ? ContextCompat.getDrawable(this, R.drawable.event_ic_empty_session)
                : ContextCompat.getDrawable(this, R.drawable.event_ic_net_error);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return view;
    }
}
