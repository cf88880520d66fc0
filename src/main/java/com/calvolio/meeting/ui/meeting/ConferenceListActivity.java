/*
 * Shows a paged list of conferences for the current user in a scroll view with a header that fades
 * into a title bar, and lets org founders or admins create a new conference. initView binds the
 * views, reveals the create controls by role, and sets up the scroll fade and the adapter's
 * load-more module; initData then shows the spinner and makes the first request through loadData.
 * Presenter results arrive in showOrgListPage, which replaces the list on the first page, appends
 * to it on later pages, and moves pageIndex forward while more pages remain. Pull-to-refresh
 * resets pageIndex to 1, while a RESULT_OK return from CreateMeetingActivity reloads at whatever
 * pageIndex currently holds.
 */
package com.calvolio.meeting.ui.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.conference.ConferenceList;
import com.calvolio.corelib.entity.open.OpenApiKeyResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.widget.StickHeadScrollView;

import app.adapter.SessionAdapter;
import app.presenter.ConferenceListPresenter;
import user.AppEnvironment;
import app.ui.view.OrgListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * ConferenceListActivity
 */
@Route(path = "/meeting/conference")
public class ConferenceListActivity extends BaseActivity<ConferenceListPresenter> implements OrgListView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    public SwipeRefreshLayout refreshLayout;
    public StickHeadScrollView scrollView;
    public RecyclerView recyclerView;
    public TextView titleText, summitTitleText, descText, createText;
    public ImageView createIcon;
    public LinearLayout headLayout;
    public RelativeLayout titleLayout, createLayout;
    public int userId;
    /**
     * Next page to request. It starts at 1, grows by one after each page that is not the last, and
     * only refreshData resets it to 1.
     */
    public int pageIndex = 1;

    public SessionAdapter conferenceAdapter;
    public BaseLoadMoreModule loadMoreModule;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scenes_list;
    }

    @Override
    public void onLoadMore() {
        // The post is delayed by 500 ms. loadData reads pageIndex, which showOrgListPage has
        // already advanced to the page that follows the last one loaded.
        refreshLayout.postDelayed(() -> loadData(), 500);
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);
        this.setLightStatusBar(true);
        bindViews();
        titleText.setText(getString(R.string.forum_summit));
        summitTitleText.setText(getString(R.string.forum_summit));
        descText.setText(getString(R.string.session_desc));
        createText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_fs_white), null, null, null);
        boolean isFounder = AppEnvironment.getInstance().getUserInfo().orgFounder;
        boolean isAdmin = AppEnvironment.getInstance().getUserInfo().orgAdmin;
        // The create row and icon are made visible only for founders or admins; for everyone else
        // they keep the visibility set in the layout.
        if (isFounder || isAdmin) {
            createLayout.setVisibility(View.VISIBLE);
            createIcon.setVisibility(View.VISIBLE);
        }

        // Both setup calls read views that bindViews assigned, so they must come after it.
        initScrollListener();
        initRecyclerView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        // The spinner stays on until hideRefresh runs in one of the result or error callbacks.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public void showOpenApiKey(OpenApiKeyResult result) {

    }

    @Override
    public void showOrgInfo(OrgDetail orgDetail) {
        // This is the reply to the loadOrgDetail call made from the create click; orgDetail itself
        // is not read. Request code 100 is the one onActivityResult checks before reloading.
        startActivityForResult(CreateMeetingActivity.createIntent(this, false), 100);
    }

    @Override
    public void showOrgListPage(PagesInfo<ConferenceList> pagesInfo) {
        hideRefresh();
        // An empty result clears the list and shows the type-1 empty view. It returns early, so
        // the load-more state and the count in the title keep their previous values.
        if (pagesInfo.empty) {
            conferenceAdapter.setNewInstance(new ArrayList<>());
            showEmptyView(1);
            return;
        }
        if (pagesInfo.firstPage) {
            hideEmptyView();
            conferenceAdapter.setList(pagesInfo.items);
        } else {
            conferenceAdapter.addData(pagesInfo.items);
        }
        // The count is the number of rows loaded so far, not a server total; after two full pages
        // of 20 the title ends in "(40)".
        summitTitleText.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.forum_summit), conferenceAdapter.getData().size()));
        loadMoreModule.loadMoreComplete();
        // For example, page 1 with lastPage false moves pageIndex to 2 and keeps load-more on; a
        // last page leaves pageIndex as it is and turns load-more off.
        if (!pagesInfo.lastPage) {
            pageIndex += 1;
        }
        loadMoreModule.setEnableLoadMore(!pagesInfo.lastPage);
    }

    @Override
    public void onOpenApiKeyApplied() {

    }

    @Override
    public void showPageError(String message) {
        hideRefresh();
        showToast(message);
        // A failed page shows the same type-1 "empty" view as an empty result, after the message
        // toast.
        showEmptyView(1);
    }

    @Override
    public ConferenceListPresenter createPresenter() {
        return new ConferenceListPresenter(this);
    }

    /**
     * binds views
     */
    public final void bindViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.rv);
        titleLayout = findViewById(R.id.rl_title);
        headLayout = findViewById(R.id.ll_head);
        titleText = findViewById(R.id.title);
        summitTitleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        createLayout = findViewById(R.id.rl_create);
        createIcon = findViewById(R.id.iv_create);
        createText = findViewById(R.id.tv_create);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        createLayout.setOnClickListener(this);
        createIcon.setOnClickListener(this);
    }

    /**
     * 创建空视图
     */
    public final View createEmptyView(int type) {
        // Passing recyclerView with false gives the view its layout params without attaching it,
        // because the adapter hosts it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ?
                ContextCompat.getDrawable(this, R.drawable.ic_empty_session) :
                ContextCompat.getDrawable(this, R.drawable.ic_net_error), null, null);
        return emptyView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 100 reloads. pageIndex is not reset, so the request asks
        // for the page it currently points to.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_create:
            case R.id.iv_create:
                // orgId is sent as a string. The org detail response reaches showOrgInfo, which
                // opens CreateMeetingActivity for request code 100.
                presenter.loadOrgDetail(AppEnvironment.getInstance().getUserInfo().orgId + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * hide the empty layout
     */
    public final void hideEmptyView() {
        // Returns quietly when the adapter does not exist yet, since it is created in
        // initRecyclerView.
        if (conferenceAdapter != null) {
            FrameLayout emptyLayout = conferenceAdapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * init recyclerview
     */
    public final void initRecyclerView() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        conferenceAdapter = new SessionAdapter(false);

        recyclerView.setAdapter(conferenceAdapter);
        conferenceAdapter.setOnItemClickListener((adapter, view, position) -> onConferenceClick(adapter, view, position));

        loadMoreModule = conferenceAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setAutoLoadMore(true);
        // Load-more stays off while the loaded rows do not fill the screen. Once it is active, it
        // fires when the list is one item from its end.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    /**
     * opens the clicked conference
     */
    private void onConferenceClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, so a tap opens the conferenceId of that
        // row.
        startActivity(MeetingV2Activity.createIntent(this, conferenceAdapter.getData().get(position).conferenceId));
    }

    /**
     * init scroll listener
     */
    public final void initScrollListener() {
        // The cast picks the NestedScrollView listener overload for the lambda.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * refresh data
     */
    public final void refreshData() {
        // Load-more is turned off while page 1 reloads, and showOrgListPage turns it back on
        // unless that page is the last.
        loadMoreModule.setEnableLoadMore(false);
        pageIndex = 1;
        loadData();
    }

    @Override
    public void showPageErrorCode(int page) {
        hideRefresh();
        // Marks the pending load-more as failed and shows the type-2 network-error empty view.
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    /**
     * load data
     */
    public final void loadData() {
        // Requests pageIndex with a page size of 20, passing userId for both user arguments.
        presenter.loadConferenceList(pageIndex, 20, userId, userId, null, null, 0);
    }

    /**
     * show empty
     */
    public final void showEmptyView(int type) {
        if (conferenceAdapter != null) {
            // Each call inflates a new view and replaces the adapter's empty view with it.
            View emptyView = createEmptyView(type);
            conferenceAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * hideRefresh
     */
    public final void hideRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * called on setOnScrollChangeListener; fades the title bar in while the header scrolls away
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // dy is how far the header can scroll before the title bar covers it. For a header of 600
        // px and a title of 150 px, dy is 450, so scrollY 225 gives alpha 0.5 and 450 or more
        // gives 1. If dy is zero or less, any positive scroll takes the alpha-1 branch, so the
        // division never divides by zero.
        int dy = headLayout.getHeight() - titleLayout.getHeight();
        if (scrollY <= 0) {
            titleLayout.setAlpha(0f);
        } else if (scrollY < dy) {
            float scale = (float) scrollY / dy;
            titleLayout.setAlpha(scale);
        } else {
            titleLayout.setAlpha(1f);
        }
    }
}
