/*
 * Lists the current user's business meetings 20 per page, with pull-to-refresh, automatic
 * load-more, a header showing how many meetings are loaded, and a title bar that fades in as the
 * header scrolls away. initView binds the views and sets up scrolling and the list. initData reads
 * the user id and requests page 1. Every answer arrives in showMeetings or an error callback,
 * which stop the spinner and either fill the adapter or show an empty view. The create button
 * checks organisation membership and loads the organisation; showOrgDetail then either asks for
 * the organisation to be completed or opens meeting creation with request code 100, whose OK
 * result refreshes the list.
 */
package com.calvolio.org.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingListRsp;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.event.widget.StickHeadScrollView;
import com.calvolio.org.R;

import java.util.Locale;

import app.meeting.adapter.MeetingListAdapter;
import views.BMListView;
import dialog.ConfirmDialog;
import app.meeting.presenter.OrgPresenter;
import user.AppEnvironment;

/**
 * BM list
 */

public class BMListActivity extends BaseActivity<OrgPresenter>
        implements BMListView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    // Views
    public SwipeRefreshLayout refreshLayout;
    public StickHeadScrollView scrollView;
    public RecyclerView meetingListView;
    public RelativeLayout titleBarLayout;
    public LinearLayout headLayout;
    public TextView titleText;
    public TextView headerTitleText;
    public TextView descText;
    public RelativeLayout createLayout;
    public ImageView createIcon;
    public TextView createText;
    // Data
    public MeetingListAdapter meetingAdapter;
    public BaseLoadMoreModule loadMoreModule;
    /**
     * Holds the next page to request. It starts at 1, is advanced only by showMeetings when more
     * pages exist, and is reset by refreshData.
     */
    public int pageIndex = 1;
    /**
     * Set in initData before the first request and sent with every search.
     */
    public int userId;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, BMListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bm_list;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        findViews();
        titleText.setText(getString(R.string.business_meeting));
        headerTitleText.setText(getString(R.string.business_meeting));
        descText.setText(getString(R.string.business_desc));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bm_ic_create_white);
        createText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        boolean isFounder = AppEnvironment.getInstance().getUserInfo().orgFounder;
        boolean isAdmin = AppEnvironment.getInstance().getUserInfo().orgAdmin;

        // Both branches show the create layout and icon, so founder and admin status only matters
        // later, in showOrgDetail.
        if (isFounder || isAdmin) {
            createLayout.setVisibility(View.VISIBLE);
            createIcon.setVisibility(View.VISIBLE);
        } else {
            createLayout.setVisibility(View.VISIBLE);
            createIcon.setVisibility(View.VISIBLE);
        }

        initScrollListener();
        initRecyclerView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;

        // The spinner is turned on by hand because setRefreshing(true) does not call onRefresh.
        // Each response path turns it off again through hideRefreshing.
        refreshLayout.setRefreshing(true);
        requestMeetings();
    }

    // ----------------------定义的方法开始----------------------
    @Override
    public void showErrorCode(int errCode) {
        // A failure with an error code marks the pending load-more as failed, so the user can
        // retry, and shows the network-error empty view (type 2).
        hideRefreshing();
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void showErrorMessage(String errMsg) {
        // A failure with a message shows it as a toast plus the plain empty hint (type 1); the
        // load-more state is not touched here.
        hideRefreshing();
        showToast(errMsg);
        showEmptyView(1);
    }

    @Override
    public void showMeetings(PagesInfo<MeetingListRsp> pagesInfo) {
        hideRefreshing();
        if (!pagesInfo.empty) {
            // The first page replaces the whole list, and later pages are appended.
            if (pagesInfo.firstPage) {
                hideEmptyView();
                meetingAdapter.setList(pagesInfo.items);
            } else {
                meetingAdapter.addData(pagesInfo.items);
            }
            // The count is the number of items loaded so far, not a server total: after two full
            // pages the header reads "(40)".
            headerTitleText.setText(String.format(Locale.getDefault(), "%s(%d)",
                    getString(R.string.business_meeting), meetingAdapter.getData().size()));
            loadMoreModule.loadMoreComplete();
            // On the last page load-more is switched off. Otherwise pageIndex moves on, so after
            // page 1 the next onLoadMore asks for page 2.
            if (pagesInfo.lastPage) {
                loadMoreModule.setEnableLoadMore(false);
            } else {
                loadMoreModule.setEnableLoadMore(true);
                pageIndex++;
            }
        } else {
            // An empty page shows the empty hint whether it was the first page or a later one.
            showEmptyView(1);
        }
    }

    @Override
    public void showOrgDetail(OrgDetail loadedOrgDetail) {
        // When needFulfill is 1, founders and admins get a dialog that opens the organisation
        // editor with this OrgDetail, and other members only get a notice. In any other case the
        // meeting creation page opens with request code 100, which onActivityResult checks.
        if (loadedOrgDetail.needFulfill == 1) {
            boolean isFounder = loadedOrgDetail.observer.founder;
            boolean isAdmin = loadedOrgDetail.observer.admin;

            if (isFounder || isAdmin) {
                ConfirmDialog fullOrgDialog = ConfirmDialog.ofTitleAndMessage(getString(R.string.prompt), getString(R.string.pl_full_orginfo));
                fullOrgDialog.setConfirmText(getString(R.string.pl_input_goto));
                fullOrgDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ARouter.getInstance().build("/agency/creat").withSerializable(
                                OrgDetail.class.getSimpleName(), loadedOrgDetail
                        ).withBoolean("hasJump", false).navigation();
                    }
                });
                fullOrgDialog.show(getSupportFragmentManager(), "orgDialog");
            } else {
                ConfirmDialog fullOrgManagerDialog = ConfirmDialog.ofNotice(getString(R.string.prompt), getString(R.string.pl_full_orginfo_2), true);
                fullOrgManagerDialog.show(getSupportFragmentManager(), "orgDialog");
            }

        } else {
            ARouter.getInstance().build("/business/createv2").navigation(this, 100);
        }
    }

    @Override
    public OrgPresenter createPresenter() {
        return new OrgPresenter(this);
    }

    // ----------------------定义的方法结束----------------------

    // ----------------------初始化 View 开始----------------------
    public final void findViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        scrollView = (StickHeadScrollView) findViewById(R.id.scrollView);
        meetingListView = (RecyclerView) findViewById(R.id.rv);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        titleText = (TextView) findViewById(R.id.title);
        headerTitleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        createLayout = (RelativeLayout) findViewById(R.id.rl_create);
        createIcon = (ImageView) findViewById(R.id.iv_create);
        createText = (TextView) findViewById(R.id.tv_create);

        // Both back controls and both create controls go through onClick.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        createLayout.setOnClickListener(this);
        createIcon.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when opening the creation page in showOrgDetail.
        if (requestCode == 100 && resultCode == RESULT_OK) {// Returned from creating a meeting
            refreshLayout.setRefreshing(true);
            refreshData();
        }
    }

    // ----------------------初始化 View 结束----------------------
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back closes the screen. Create first requires an orgId above 0, as on the meeting
        // introduction screen.
        if (i == R.id.back || i == R.id.iv_back) {
            finish();
        } else if (i == R.id.rl_create || i == R.id.iv_create) {
            boolean isJoin = (AppEnvironment.getInstance().getUserInfo().orgId > 0);
            if (!isJoin) {
                ConfirmDialog noJoinDialog = ConfirmDialog.ofMessage(getString(R.string.pl_add_join_org));
                noJoinDialog.setConfirmText(getString(R.string.add_join));
                noJoinDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
                    }
                });
                noJoinDialog.show(getSupportFragmentManager(), "orgDialog");
            } else {
                // The orgId is sent as a string. The answer arrives in showOrgDetail, which
                // decides between completing the organisation and creating a meeting.
                presenter.loadOrgDetail(AppEnvironment.getInstance().getUserInfo().orgId + "");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is requested after 500 ms, using the pageIndex already advanced by
        // showMeetings.
        refreshLayout.postDelayed(this::requestMeetings, 500);
    }

    /**
     * Called by the pull gesture, which already shows the spinner itself.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

    // ----------------------定义的方法开始----------------------

    /**
     * 刷新会议列表
     */
    public final void refreshData() {
        // Paging restarts at page 1, and showMeetings sets the load-more state again from
        // lastPage.
        loadMoreModule.setEnableLoadMore(false);
        pageIndex = 1;
        requestMeetings();
    }

    /**
     * 请求会议列表
     */
    public final void requestMeetings() {
        // The page size is fixed at 20, and the two trailing filters are left null.
        presenter.searchMeetings(pageIndex, 20, userId, null, null);
    }

    /**
     * 展现空视图
     */
    public final void showEmptyView(int type) {
        // Each call inflates a new view and replaces the adapter's current empty view.
        if (null != meetingAdapter) {
            View emptyView = createEmptyView(type);
            meetingAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 隐藏空视图
     */
    public final void hideEmptyView() {
        if (meetingAdapter != null) {
            FrameLayout emptyView = meetingAdapter.getEmptyLayout();
            // The empty view is hidden, not removed, so a first page that arrives after an error
            // clears the old hint.
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏下拉刷新
     */
    public final void hideRefreshing() {
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Create empty view: type 1 shows the empty hint, any other the network error hint
     */
    public final View createEmptyView(int type) {
        // The view is inflated against the list for its layout parameters but not attached,
        // because the adapter attaches it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, meetingListView, false);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);

        emptyText.setText(getString((type == 1) ? R.string.empty_trans : R.string.net_error));
        Drawable emptyDrawable = (type == 1) ? ContextCompat.getDrawable(this, R.drawable.empty_bm_session) : ContextCompat.getDrawable(this, R.drawable.bm_net_error);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, emptyDrawable, null, null);
        return emptyView;
    }

    /**
     * 初始化 RecyclerView
     */
    public final void initRecyclerView() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        meetingListView.setLayoutManager(new LinearLayoutManager(this));
        meetingListView.setHasFixedSize(true);
        meetingAdapter = new MeetingListAdapter();
        meetingListView.setAdapter(meetingAdapter);
        // 会议列表 item 点击事件
        meetingAdapter.setOnItemClickListener(this::onMeetingItemClick);

        // LoadMore
        loadMoreModule = meetingAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more fires on its own when the last item comes into view (pre-load distance 1). It
        // stays off when the first page does not fill the screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    /**
     * 会议列表 item 点击事件
     */
    private void onMeetingItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // The clicked position indexes the adapter data directly. The routing rule matches the
        // introduction screen: an ended meeting opens the settings screen, and any other meeting
        // opens the meeting page by its meetingId.
        MeetingListRsp item = meetingAdapter.getData().get(position);
        if (item.isEndByHintId()) {
            startActivity(BMSettingActivity.newIntent(this, null, item.meetingId));
        } else {
            ARouter.getInstance().build("/business/meetingV2").withInt("meetingId", item.meetingId).navigation();
        }
    }

    /**
     * 初始化滑动监听器
     */
    public final void initScrollListener() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    /**
     * 滑动监听
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The title bar fades in across the distance the header scrolls before the title bar
        // covers it. Example: header 600 and title bar 150 give subHeight 450, so scrollY 225
        // gives alpha 0.5. If subHeight is 0 or less, any positive scroll sets full opacity at
        // once.
        int headHeight = headLayout.getHeight();
        int titleHeight = titleBarLayout.getHeight();

        int subHeight = headHeight - titleHeight;
        if (scrollY <= 0) {
            titleBarLayout.setAlpha(0f);
        } else if (scrollY < subHeight) {
            float scale = (float) scrollY / subHeight;
            titleBarLayout.setAlpha(scale);
        } else {
            titleBarLayout.setAlpha(1f);
        }
    }
}
