/*
 * Lists service orders in pages of 20 for the current user, narrowed by an organisation id and two
 * more ids taken from the launching intent, with pull-to-refresh and automatic load-more. The
 * screen is reached through the ARouter path on the class, and initView injects the intent extras
 * before it does anything else. requestOrders sends currentPage and those ids to LngPagePresenter,
 * which answers through onOrdersLoaded. That method replaces or appends rows, advances currentPage
 * and switches load-more. Pull-to-refresh goes through refreshData, which starts over at page 1.
 */
package com.calvolio.event.order;

import com.alibaba.android.arouter.launcher.ARouter;
import contract.LngPageView;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import presenter.LngPagePresenter;
import app.event.adapter.ServerOrderAdapter;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.event.R;

import net.ApiResponse;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

@Route(path = "/event/pageorderlist")
public class LngPageOrderListActivity extends BaseActivity<LngPagePresenter> implements LngPageView,
        SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {
    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv)
    public RecyclerView recyclerView;

    public ServerOrderAdapter adapter;

    /**
     * The next page to request. Only onOrdersLoaded advances it and only refreshData resets it to
     * 1.
     */
    public int currentPage = 1;
    public BaseLoadMoreModule loadMoreHelper;

    /**
     * The generated injector sets this from the bizOrgId extra; it stays 0 when that extra is
     * missing.
     */
    @Autowired(name = "bizOrgId")
    public int orgId;
    @Autowired(name = "slpIdUsed")
    public String slpId;
    @Autowired(name = "slpuIdUsed")
    public String slpuId;


    @Override
    public int getLayoutId() {
        return R.layout.event_activity_common_list;
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then requests currentPage, which the last loaded page already advanced.
        refreshLayout.postDelayed(this::requestOrders, 500L);
    }

    @Override
    public void initView() {
        // Injection comes first so that orgId, slpId and slpuId hold the intent values before
        // requestOrders sends them.
        ARouter.getInstance().inject(this);
        showTitleText(getString(R.string.service_record));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new ServerOrderAdapter(new ServerOrderAdapter.OrderClickListener() {
            @Override
            public void onItemClick(int position, OrderItem item) {
            }
        }, this);
        recyclerView.setAdapter(adapter);

        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreIfNotFullPage(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestOrders();
    }

    @Override
    public LngPagePresenter createPresenter() {
        return new LngPagePresenter(this);
    }

    @Override
    public void onDurationStarted(int code, DurationReportRsp report) {

    }

    @Override
    public void onDurationEnded(int code, DurationReportRsp report) {

    }

    @Override
    public void onUserInfo(UserSimpleInfo info) {

    }

    @Override
    public void onEvent(int code, ApiResponse event) {

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onOrderClick(OrderItem order) {

    }

    @Override
    public void onOrdersLoaded(PagesInfo<OrderItem> card) {
        stopRefreshing();
        if (!card.empty) {
            // A first page replaces the list and hides any earlier empty view; a later page is
            // appended.
            if (card.firstPage) {
                hideLoadingLayout();
                adapter.setList(card.items);
            } else {
                adapter.addData(card.items);
            }
            loadMoreHelper.loadMoreComplete();
            boolean lastPage = card.lastPage;
            // For example, page 2 of a longer result moves currentPage to 3 and keeps load-more
            // on, while the last page leaves it as it is and turns load-more off.
            if (!lastPage) {
                currentPage += 1;
            }
            loadMoreHelper.setEnableLoadMore(!lastPage);
        } else {
            // An empty later page only ends load-more, and an empty first page clears the list;
            // both then show the type 1 empty view.
            if (!card.firstPage) {
                loadMoreHelper.loadMoreEnd();
            } else {
                adapter.setList(null);
            }
            showEmptyView(1);
        }
    }

    public final View createEmptyView(int type) {
        View headerView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView con = headerView.findViewById(R.id.tv_empty);
        // Type 1 picks the empty-list text and picture, and any other type picks the network error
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
        // Load-more stays off during the reload, and onOrdersLoaded switches it back on unless
        // page 1 is the last.
        loadMoreHelper.setEnableLoadMore(false);
        currentPage = 1;
        requestOrders();
    }

    public final void requestOrders() {
        presenter.loadOrders(currentPage, 20, AppEnvironment.getInstance().getUserInfo().userId, orgId, slpId, slpuId);
    }

    public final void showEmptyView(int type) {
        if (adapter != null) {
            View headerView = createEmptyView(type);
            adapter.setEmptyView(headerView);
            // The empty layout is shown explicitly because hideLoadingLayout may have hidden it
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
