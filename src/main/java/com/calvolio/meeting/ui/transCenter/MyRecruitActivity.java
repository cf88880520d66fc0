/*
 * Shows a paged, pull-to-refresh list of recruit items for the current user, fetched ten per page
 * through RecruitPresenter. page starts at 1, and a refresh resets it and disables load-more. The
 * presenter answers with showRoleRecruitPage on success or handleErrorCode on failure. Tapping an
 * item opens RecruitDetailActivity with request code 100 and remembers the row, so
 * onActivityResult can patch it in place with an edited item or a new status. The title-bar action
 * opens RecruitActivity for a new post, using orgId from the launching intent.
 */
package com.calvolio.meeting.ui.transCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import user.AppEnvironment;

import butterknife.BindView;

import app.adapter.RecruitAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.org.RoleGroup;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.find.RecruitActivity;

import app.presenter.RecruitPresenter;

import java.util.List;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.ui.view.RoleGroupView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

/**
 * 我的招聘
 */
@Route(path = "/org/myrecruit")
public class MyRecruitActivity extends BaseActivity<RecruitPresenter>
        implements RoleGroupView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_recruit)
    public RecyclerView recyclerView;

    public RecruitAdapter adapter;
    public BaseLoadMoreModule loadMoreModule;
    /**
     * page is the next page to request; orgId comes from the intent extra, defaulting to 0;
     * clickedPosition ties a detail result back to its row.
     */
    public int page = 1, userId, orgId, clickedPosition;

    public static Intent createIntent(Context context, int orgId) {
        Intent intent = new Intent(context, MyRecruitActivity.class);
        // Uses the same key that initView reads orgId from.
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    private void onPublishClick(View v) {
        startActivity(RecruitActivity.newIntent(this, orgId));
    }

    private void onRecruitItemClick(BaseQuickAdapter adapter, View v, int position) {
        clickedPosition = position;
        // Request code 100 is the one onActivityResult matches, and clickedPosition is saved first
        // so the result can find its row.
        startActivityForResult(RecruitDetailActivity.createIntent(this, (RecruitItem) adapter.getData().get(position), orgId), 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recruit;
    }

    @Override
    public void onLoadMore() {
        // The fetch runs after a 500 ms delay on the refresh layout's handler; page was already
        // advanced by the last non-final page.
        refreshLayout.postDelayed(this::requestRecruits, 500);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleWithLine(getString(R.string.my_recruit), true);
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        showRightText(getString(R.string.publish_recruit));
        setRightTextClickListener(this::onPublishClick);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new RecruitAdapter();
        adapter.setChatVisible(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((ad, v, pos) -> onRecruitItemClick(ad, v, pos));
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Auto load-more starts when the list nears its end. Because loading is disabled for pages
        // that don't fill the screen, a short first page never triggers it, and a preload number
        // of 1 starts loading one item before the last is shown.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        // Shows the spinner for the first load; stopRefreshing clears it when either the result or
        // an error arrives.
        refreshLayout.setRefreshing(true);
        requestRecruits();
    }

    @Override
    public RecruitPresenter createPresenter() {
        return new RecruitPresenter(this);
    }

    public final View createEmptyView(int emptyType) {
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = empty.findViewById(R.id.tv_empty);
        // emptyType 1 selects the no-data text and image; any other value, such as 2 from
        // handleErrorCode, selects the network-error pair.
        tvEmpty.setText(getString(emptyType == 1 ? R.string.empty_trans : R.string.net_error));
        int drawableResId = emptyType == 1 ? R.drawable.ic_empty_search : R.drawable.ic_net_error;
        Drawable d = ContextCompat.getDrawable(this, drawableResId);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        return empty;
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout container = adapter.getEmptyLayout();
            // Hides the empty layout only if it is visible; showRoleRecruitPage makes it visible
            // again for an empty first page.
            if (container != null && container.getVisibility() == View.VISIBLE) {
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRoleGroups(List<RoleGroup> roleGroups) {

    }

    @Override
    public void showRoleRecruitPage(PagesInfo<RecruitItem> page) {
        // The first page replaces the list and hides the empty view, while later pages append.
        // page advances only when more pages remain, and load-more stays enabled just as long. An
        // empty first page clears the list and shows the type-1 empty view; an empty later page
        // ends load-more.
        stopRefreshing();
        if (!page.empty) {
            if (page.firstPage) {
                hideEmptyView();
                adapter.setList(page.items);
            } else {
                adapter.addData(page.items);
            }
            loadMoreModule.loadMoreComplete();
            if (!page.lastPage) {
                this.page++;
            }
            loadMoreModule.setEnableLoadMore(!page.lastPage);
        } else if (this.page > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            adapter.setList(null);
            showEmptyView(1);
            // An earlier hideEmptyView may have left the empty layout GONE, so it is made visible
            // again explicitly.
            if (adapter.getEmptyLayout() != null) {
                adapter.getEmptyLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 100 that carry data are handled; cancelling the detail screen
        // changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            RecruitItem item = (RecruitItem) data.getSerializableExtra(RecruitItem.class.getSimpleName());
            if (item != null) {
                // The detail screen sends the whole item after an edit, and it replaces the row at
                // clickedPosition.
                adapter.setData(clickedPosition, item);
                adapter.notifyItemChanged(clickedPosition);
            }
            // -1 is the default when no status extra was sent. Both patches can apply in one
            // result, and the status is then written onto the item just replaced.
            int status = data.getIntExtra("status", -1);
            if (status != -1) {
                RecruitItem curItem = adapter.getData().get(clickedPosition);
                curItem.status = status;
                // Notifies with a "status" payload rather than as a full change.
                adapter.notifyItemChanged(clickedPosition, "status");
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadRecruits();
    }

    public final void reloadRecruits() {
        // Load-more is switched off while page 1 reloads so a scroll cannot request a later page
        // meanwhile; showRoleRecruitPage turns it back on if more pages remain.
        this.loadMoreModule.setEnableLoadMore(false);
        page = 1;
        requestRecruits();
    }

    public final void requestRecruits() {
        // Sends userId as both of the presenter's id arguments, with a page size of 10.
        presenter.loadRecruits(page, 10, userId, userId);
    }

    public final void showEmptyView(int emptyType) {
        if (adapter != null) {
            View emptyView = createEmptyView(emptyType);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void handleErrorCode(int errorCode) {
        stopRefreshing();
        // Marks any pending load-more as failed and shows the network-error empty view.
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

}
