/*
 * Shows the open API conference list screen, gated for organization founders and admins on the
 * approval state of the organization's API key. initData reads the current user. Admins first ask
 * the presenter for the key, and showOpenApiKey then either reveals the paged list (sign type "2")
 * or shows an apply panel whose button requests a key. Other members go straight to the list.
 * Pages arrive in showOrgListPage, which replaces or appends adapter rows and advances pageNumber,
 * the shared cursor read by requestList, reloadList and onLoadMore. The adapter and its load-more
 * module exist only after initRecyclerView, and scrolling fades the title bar and toggles the key
 * icon.
 */
package com.calvolio.meeting.ui.open;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.conference.ConferenceList;
import com.calvolio.corelib.entity.open.OpenApiKeyResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.meeting.CreateMeetingActivity;
import com.calvolio.meeting.widget.StickHeadScrollView;

import app.adapter.SessionAdapter;
import app.presenter.ConferenceListPresenter;
import app.ui.view.OrgListView;
import com.alibaba.android.arouter.launcher.ARouter;
import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import user.AppEnvironment;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 开放api 会议列表
 */

@Route(path = "/open/list")
public class OpenApiListActivity extends BaseActivity<ConferenceListPresenter> implements OrgListView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    public SwipeRefreshLayout refreshLayout;
    public StickHeadScrollView scrollView;
    public RecyclerView recyclerView;

    public RelativeLayout titleLayout;
    public LinearLayout headLayout;
    public TextView pageTitleView;
    public TextView listTitleView;
    public TextView applyButton;

    public TextView descView;

    public RelativeLayout createLayout;
    public ImageView createIcon;
    public TextView createText;
    public ImageView miyaoIcon;
    public LinearLayout applyLayout;

    /**
     * Next page to request, starting at 1. It is reset by reloadList and advanced only by
     * showOrgListPage when the response says more pages remain.
     */
    public int pageNumber = 1;
    public SessionAdapter adapter;

    public BaseLoadMoreModule loadMoreHelper;

    public int userId;
    public int orgId;
    public boolean orgFounder;
    public boolean orgAdmin;
    /**
     * Approval state of the API key as received in showOpenApiKey. Only "2" counts as approved
     * there, in onRefresh and in onScrollChanged.
     */
    public String signType;
    /**
     * Last key result received, read by the key icon click to pass the app key and secret on.
     */
    public OpenApiKeyResult apiKeyResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scenes_list;
    }

    @Override
    public void onOpenApiKeyApplied() {
        // After a key application the page title shows the awaiting-audit text in place of the
        // list title.
        showTitleWithLine(getString(R.string.wait_audit), false);
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms on the refresh layout's handler, then fetches pageNumber, which
        // showOrgListPage has already moved past the last loaded page.
        refreshLayout.postDelayed(() -> requestList(), 500);
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);

        setLightStatusBar(true);

        bindViews();
        pageTitleView.setText(getString(R.string.open_api));
        listTitleView.setText(getString(R.string.open_api));
        descView.setText(getString(R.string.to_open_api_tips));

        // Role flags are read here in initView, so initData and onRefresh find them already set.
        orgFounder = AppEnvironment.getInstance().getUserInfo().orgFounder;
        orgAdmin = AppEnvironment.getInstance().getUserInfo().orgAdmin;
        initScrollListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        userId = userInfo.userId;
        orgId = userInfo.orgId;
        // The spinner stays on until a result callback calls hideRefresh.
        refreshLayout.setRefreshing(true);

        // Founders and admins get no list until showOpenApiKey reports the key state, while other
        // members get the list built and requested at once.
        if (orgFounder || orgAdmin) {
            //超管查看
            presenter.refreshOpenApiKey(userId, orgId);
        } else {
            //成员查看页面
            applyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            createText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_open_api_white), null, null, null);
            if (orgFounder || orgAdmin) {
                createLayout.setVisibility(View.VISIBLE);
                createIcon.setVisibility(View.VISIBLE);
            }
            initRecyclerView();
            requestList();
        }
    }

    @Override
    public void showOrgInfo(OrgDetail orgDetail) {
    }

    @Override
    public void showOrgListPage(PagesInfo<ConferenceList> orgListPage) {
        hideRefresh();
        // Example: a first page with lastPage false replaces the rows, hides the empty view, moves
        // pageNumber from 1 to 2 and keeps load-more on. A last page leaves pageNumber unchanged
        // and turns load-more off.
        if (!orgListPage.empty) {
            if (orgListPage.firstPage) {
                removeEmptyView();
                adapter.setList(orgListPage.items);
            } else {
                adapter.addData(orgListPage.items);
            }
            // The count is the total number of rows held, so after two full pages of 20 it shows
            // the summit label followed by (40).
            listTitleView.setText(String.format((Locale.getDefault()), "%s(%d)", getString(R.string.forum_summit), adapter.getData().size()));

            loadMoreHelper.loadMoreComplete();
            if (!orgListPage.lastPage) {
                pageNumber++;
            }
            loadMoreHelper.setEnableLoadMore(orgListPage.lastPage ? false : true);
        } else {
            //empty view
            adapter.setNewInstance(new ArrayList<>());
            // An empty response clears the rows and shows the empty-data view, and load-more is
            // not turned back on here.
            showEmptyView(1);
        }
    }

    @Override
    public void showPageErrorCode(int code) {
        hideRefresh();
        //empty view
        loadMoreHelper.loadMoreFail();
        // Type 2 selects the network-error text and icon in createEmptyView.
        showEmptyView(2);
    }

    @Override
    public void showOpenApiKey(OpenApiKeyResult apiKeyResult) {
        if (apiKeyResult == null) return;
        signType = apiKeyResult.signType;
        this.apiKeyResult = apiKeyResult;
        if ("2".equals(signType)) {//通过
            applyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            createText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_open_api_white), null, null, null);
            if (orgFounder || orgAdmin) {
                createLayout.setVisibility(View.VISIBLE);
                createIcon.setVisibility(View.VISIBLE);
            }
            // The adapter and load-more module are created here, before requestList and the page
            // callbacks use them.
            initRecyclerView();
            // The key icon appears only while the title bar is fully transparent, which
            // onScrollChanged sets when the page is scrolled to the top.
            if (titleLayout.getAlpha() == 0f) {
                // 查看密钥
                miyaoIcon.setVisibility(View.VISIBLE);
            }
            requestList();
        } else {
            // Any state other than "2" stops the spinner and shows the apply panel, whose button
            // asks the presenter for a key for this user and organization.
            hideRefresh();
            applyLayout.setVisibility(View.VISIBLE);
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadOpenApiKey(userId, orgId);
                }
            });
        }
    }

    @Override
    public void showPageError(String errorMsg) {
        hideRefresh();
        showTitleWithLine(errorMsg, false);
        // The error text goes into the page title, and the empty-data view (type 1) is shown
        // rather than the network view.
        showEmptyView(1);
    }

    @Override
    public ConferenceListPresenter createPresenter() {
        return new ConferenceListPresenter(this);
    }

    /**
     * 列表Item点击
     */
    private void onConferenceItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // Translator takes precedence over founder. If the user holds neither role on the item,
        // the tap does nothing.
        ConferenceList items = this.adapter.getData().get(pos);
        boolean founder = items.observer.founder;
        boolean trans = items.observer.translator;

        if (trans) {
            OpenApiListActivity.this.startActivity(OpenTransActivity.createIntent(this, items.conferenceId));
        } else if (founder) {
            OpenApiListActivity.this.startActivity(OpenMeetingActivity.createIntent(this, items.conferenceId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the create-meeting launch in onClick. A successful create
        // requests the list again at the current pageNumber with the spinner on.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshLayout.setRefreshing(true);
            requestList();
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
                startActivityForResult(CreateMeetingActivity.createIntent(this, true), 100);
                break;
            case R.id.iv_miyao:
                if (apiKeyResult != null) {
                    // The key screen opens only once a key result has been received.
                    OpenApiKeyActivity.start(this, apiKeyResult.appKey, apiKeyResult.secret);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Admins whose key is not yet approved re-query the key state. Everyone else reloads the
        // list from page 1.
        if (orgFounder || orgAdmin) {
            if ("2".equals(signType)) {
                reloadList();
            } else {
                presenter.refreshOpenApiKey(userId, orgId);
            }
        } else {
            reloadList();
        }
    }

    /**
     * Does nothing until initRecyclerView has created the adapter.
     */
    public final void showEmptyView(int loadType) {
        if (adapter != null) {
            View emptyView = createEmptyView(loadType);
            adapter.setEmptyView(emptyView);
        }
    }

    public final void bindViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.rv);

        titleLayout = findViewById(R.id.rl_title);
        headLayout = findViewById(R.id.ll_head);
        pageTitleView = findViewById(R.id.title);
        listTitleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        createLayout = findViewById(R.id.rl_create);
        createIcon = findViewById(R.id.iv_create);
        createText = findViewById(R.id.tv_create);
        miyaoIcon = findViewById(R.id.iv_miyao);
        applyLayout = findViewById(R.id.ll_apply);
        applyButton = findViewById(R.id.tv_apply);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        createLayout.setOnClickListener(this);
        createIcon.setOnClickListener(this);
        miyaoIcon.setOnClickListener(this);
    }

    public final void hideRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void reloadList() {
        // Load-more stays off from here until showOrgListPage re-enables it for a non-empty page.
        loadMoreHelper.setEnableLoadMore(false);
        pageNumber = 1;
        requestList();
    }

    public final void requestList() {
        // Always asks for 20 rows per page, starting at pageNumber.
        presenter.loadConferenceList(pageNumber, 20, userId, userId, null, null, 1);
    }

    // TYPE 1: empty data, otherwise network error
    public final View createEmptyView(int TYPE) {
        // Inflated against the recycler view without attaching, so its layout params fit that
        // parent while the adapter takes ownership.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView errorTips = emptyView.findViewById(R.id.tv_empty);
        errorTips.setText(getString(TYPE == 1 ? R.string.empty_trans : R.string.net_error));
        errorTips.setCompoundDrawablesWithIntrinsicBounds(null, TYPE == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_empty_session) : ContextCompat.getDrawable(this, R.drawable.ic_net_error), null, null);
        return emptyView;
    }


    public final void removeEmptyView() {
        if (adapter != null) {
            FrameLayout frameLayout;
            frameLayout = adapter.getEmptyLayout();
            // Hides the adapter's empty layout only if one exists and is showing.
            if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
       // Each call builds a new adapter, dropping any rows held by the previous one.
       adapter = new SessionAdapter(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, p) -> {
            onConferenceItemClick(a, v, p);
        });
        //add loadmore
        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        // With these settings load-more is not triggered when the first page does not fill the
        // screen, and a fetch starts when one item from the end comes into view.
        loadMoreHelper.setEnableLoadMoreIfNotFullPage(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
        loadMoreHelper.setPreLoadNumber(1);
    }


    public final void initScrollListener() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX,
                        scrollY, oldScrollX, oldScrollY));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: a head of 600 px and a title bar of 150 px give a distance of 450, so scrollY
        // 225 sets alpha 0.5. When distance is 0 or less, any positive scroll takes the last
        // branch, so no division by zero occurs.
        int distance = headLayout.getHeight() - titleLayout.getHeight();
        if (scrollY <= 0) {
            titleLayout.setAlpha(0);
            if ("2".equals(signType)) {
                miyaoIcon.setVisibility(View.VISIBLE);
            }
        } else if (scrollY < distance) {
            titleLayout.setAlpha((float) scrollY / distance);
            miyaoIcon.setVisibility(View.GONE);
        } else {
            titleLayout.setAlpha(1);
            miyaoIcon.setVisibility(View.GONE);
        }
    }

}
