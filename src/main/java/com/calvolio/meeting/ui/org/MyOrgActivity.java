/*
 * Shows the user's service organizations as a paged list of 20 per request, with pull-to-refresh
 * and automatic load-more through OrgPresenter3.loadOrgPage. The page field holds the next page to
 * ask for: refreshOrgs resets it to 1, and showOrgPage raises it after each page that is not the
 * last. Load-more requests reuse the current value. The title shows how many rows are loaded. A
 * tapped row opens OrgInfoActivity with request code 100, and a RESULT_OK removes that row without
 * reloading.
 */
package com.calvolio.meeting.ui.org;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OrgAdapter;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.presenter.OrgPresenter3;

import app.ui.view.OrgView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import user.AppEnvironment;

@Route(path = "/agency/service")
public class MyOrgActivity extends BaseActivity<OrgPresenter3> implements OrgView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.srl_org)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv_org)
    public RecyclerView recyclerView;

    public OrgAdapter adapter;
    /**
     * The adapter's load-more module, held so that refresh, page results and errors can switch and
     * update its footer state.
     */
    public BaseLoadMoreModule loadMoreModule;
    public String userId;
    /**
     * Next page number to request, starting at 1. It is raised only in showOrgPage and reset only
     * in refreshOrgs.
     */
    public int page = 1;
    /**
     * Adapter position of the last tapped row, -1 before any tap; used to remove that row on
     * RESULT_OK.
     */
    public int clickedPosition = -1;

    @Override
    public OrgPresenter3 createPresenter() {
        return new OrgPresenter3(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_org;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.my_service_org));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new OrgAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Load-more triggers on its own near the end of the list, with a pre-load distance of 1
        // row. It is switched off when the first page does not fill the screen.
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserIdString();
        // The first request goes out here with page 1; unlike the joined-list screen, this one
        // does not reload on resume.
        refreshLayout.setRefreshing(true);
        requestOrgList();
    }

    @Override
    public void onLoadMore() {
        // Posted 500 ms later through the refresh layout's handler, and it asks for whatever page
        // holds when it runs.
        refreshLayout.postDelayed(() -> requestOrgList(), 500);
    }

    @Override
    public void onRefresh() {
        refreshOrgs();
    }

    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        clickedPosition = position;
        // The rows are Org objects themselves, so the tapped one is passed straight into the
        // intent.
        Org org = this.adapter.getData().get(position);
        startActivityForResult(OrgInfoActivity.createIntent(this, org), 100);
    }

    public final View createEmptyView(int type) {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        Drawable drawable = type == 1 ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_org) : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_net_error);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return emptyView;
    }

    public final void showEmptyView(int type) {
        if (null != adapter) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void hideEmptyLayout() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is removed locally and page is not lowered, so the next load-more still asks for
        // the page number reached before the removal.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            adapter.removeAt(clickedPosition);
            // The title count is recomputed from the loaded rows. At 0 the title shows no
            // count.
            int orgCount = adapter.getData().size();
            if (orgCount != 0) {
                showTitleText(getString(R.string.my_service_org) + "(" + orgCount + ")");
            } else {
                showTitleText(getString(R.string.my_service_org));
            }
        }
    }

    public final void refreshOrgs() {
        // Load-more is switched off during a refresh so it cannot fetch a later page while page is
        // reset; showOrgPage switches it back on if more pages remain.
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        requestOrgList();
    }

    public final void requestOrgList() {
        // Fixed page size of 20, sent with the current page and the string user id.
        presenter.loadOrgPage(page, 20, userId);
    }

    @Override
    public void showOrgPage(PagesInfo<Org> orgPageInfo) {
        stopRefreshing();
        // An empty first page clears the rows and shows the type 1 empty view, an empty later page
        // ends load-more, and neither changes page.
        if (!orgPageInfo.empty) {
            // A first page replaces the rows, and any later page is appended. For example, a first
            // page with lastPage false sets page to 2 and enables load-more, and if page 2 then
            // reports lastPage, page stays 2 and load-more is switched off.
            if (orgPageInfo.firstPage) {
                hideEmptyLayout();
                adapter.setList(orgPageInfo.items);
            } else {
                adapter.addData(orgPageInfo.items);
            }
            loadMoreModule.loadMoreComplete();
            if (!orgPageInfo.lastPage) page++;
            loadMoreModule.setEnableLoadMore(!orgPageInfo.lastPage);
        } else if (page > 1) {
            // Passing false keeps the end-of-list footer visible instead of removing it.
            loadMoreModule.loadMoreEnd(false);
        } else {
            // Passing null clears every row before the type 1 empty view is shown.
            adapter.setList(null);
            showEmptyView(1);
        }
        // Runs after every page result, whether empty or not. For example, 25 loaded rows show the
        // title followed by "(25)", and 0 rows show the bare title.
        int orgCount = adapter.getData().size();
        if (orgCount != 0) {
            showTitleText(getString(R.string.my_service_org) + "(" + orgCount + ")");
        } else {
            showTitleText(getString(R.string.my_service_org));
        }
    }

    @Override
    public void showOrgDetailInfo(OrgDetail orgDetailInfo) {
    }

    @Override
    public void showOrgListDetail(OrgListDetail orgListDetail) {

    }

    @Override
    public void showOrgUser(UserInfo userInfo) {
    }

    /**
     * The load-more footer is marked as failed, and the empty layout switches to the type 2
     * network-error view. The loaded rows stay, and page does not change.
     */
    @Override
    public void showLoadError(int code) {
        stopRefreshing();
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    /**
     * Only stops the spinner and shows the message; the load-more footer keeps its current state.
     */
    @Override
    public void showError(String errStr) {
        stopRefreshing();
        showToast(errStr);
    }

    @Override
    public void onIdentityUpdated(int orgId) {
    }
}
