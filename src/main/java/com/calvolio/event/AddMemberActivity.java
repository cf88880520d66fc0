/*
 * Shows a paged, selectable list of organisation participators for one event and submits the
 * chosen ones as new members. initData reads the event id and asks the presenter for page 1.
 * Results come back through onOrgParticipatorsLoaded, which replaces or appends the list data,
 * advances pageIndex and toggles load-more; onRefresh and onLoadMore re-enter the same loadPage
 * path. Each tap flips an item's selected flag and keeps selectedCount in step, so the confirm
 * text is enabled only while something is chosen. onAdd joins the selected user ids for the
 * presenter, and a successful onParticipatorsAdded closes the screen with RESULT_OK.
 */
package com.calvolio.event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import contract.EventParticipatorView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.anycall.EventParticipatorPresenter;
import app.event.adapter.AssignCustomerAdapter;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.EventMember;
import com.calvolio.corelib.entity.event.OrgParticipator;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.List;

import androidx.core.content.ContextCompat;


import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

/**
 * 添加成员
 */
public class AddMemberActivity extends BaseActivity<EventParticipatorPresenter>
        implements EventParticipatorView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_member)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_sure)
    public TextView sureText;
    public AssignCustomerAdapter adapter;
    public BaseLoadMoreModule loadMoreModule;
    public int userId;
    public int eventId;
    /**
     * Page number sent with the next request. It starts at 1, refreshList resets it to 1, and it
     * advances only after a loaded page that is not the last.
     */
    public int pageIndex = 1;

    /**
     * Number of items currently flagged selected. It goes back to 0 whenever a first page replaces
     * the list, because the old flags go with the old items.
     */
    public int selectedCount = 0;

    /**
     * The event id travels under the "eventId" key that initData reads back.
     */
    public static Intent newIntent(Context context, int eventId) {
        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra("eventId", eventId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_add_member;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.add_org_member);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new AssignCustomerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onMemberClick);

        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more fires automatically near the end of the list with a preload distance of one
        // item, but not while the first page is too short to fill the screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        // Without the extra, eventId keeps its current value, which is 0 on a fresh instance.
        eventId = getIntent().getIntExtra("eventId", eventId);

        // 首次数据加载 初始化载入
        refreshLayout.setRefreshing(true);
        loadPage();
    }

    @Override
    public EventParticipatorPresenter createPresenter() {
        return new EventParticipatorPresenter(this);
    }

    /**
     * Type 1 gives the no-data text and icon; any other value gives the network-error text and
     * icon.
     */
    public final View createEmptyView(int type) {
        View noDataView = getLayoutInflater()
                .inflate(R.layout.event_layout_empty, recyclerView, false);
        TextView emptyTV = (TextView) noDataView.findViewById(R.id.tv_empty);
        emptyTV.setText(type == 1 ? getString(R.string.empty_trans) : getString(R.string.net_error));
        emptyTV.setCompoundDrawablesWithIntrinsicBounds(
                null,
                type == 1 ? ContextCompat.getDrawable(this, R.drawable.event_ic_empty_session) :
                        ContextCompat.getDrawable(this, R.drawable.event_ic_net_error),
                null, null);
        return noDataView;
    }

    public final void hideEmptyLayout() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the user ids of every selected item with commas, e.g. selected ids 7 and 12 give
     * "7,12". The dot prefix is empty before the first id, so no leading comma appears.
     */
    public void onAdd(View v) {
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        List<OrgParticipator> participators = adapter.getData();
        StringBuilder stringBuilder = new StringBuilder();
        String dot = "";
        for (OrgParticipator participator : participators) {
            if (participator.selected) {
                stringBuilder.append(dot).append(participator.participator.userId);
                dot = ",";
            }
        }
        presenter.addParticipators(userId, eventId, stringBuilder.toString());
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    public final void refreshList() {
        // Load-more is off while page 1 reloads, so a scroll cannot request a later page with the
        // reset index. onOrgParticipatorsLoaded turns it back on when more pages exist.
        loadMoreModule.setEnableLoadMore(false);
        pageIndex = 1;
        loadPage();
    }

    public final void loadPage() {
        presenter.loadOrgParticipators(pageIndex, 20, userId, eventId);
    }

    /**
     * The "payload" argument makes the list rebind only this row instead of recreating it.
     */
    private void onMemberClick(BaseQuickAdapter adapter, View view, int position) {
        OrgParticipator participator = (OrgParticipator) adapter.getData().get(position);
        if (participator.selected) {
            selectedCount--;
        } else {
            selectedCount++;
        }
        participator.selected = !participator.selected;
        adapter.notifyItemChanged(position, "payload");
        sureText.setEnabled(selectedCount > 0);
    }

    public final void showEmptyView(int type) {
        if (adapter != null) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void hideRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Delays the next request by 500 ms and posts it through refreshLayout, so it runs on the
        // main thread.
        refreshLayout.postDelayed(this::loadPage, 500);
    }

    // 请求成功
    @Override
    public void onOrgParticipatorsLoaded(PagesInfo<OrgParticipator> participatorPagesInfo) {
        hideRefresh();
        // Trace: page 1 arrives non-empty and not last, so the list is replaced, pageIndex becomes
        // 2 and load-more is enabled; the next onLoadMore then requests page 2.
        if (!participatorPagesInfo.empty) {
            hideEmptyLayout();
            if (participatorPagesInfo.firstPage) { //首页
                adapter.setList(participatorPagesInfo.items);
                selectedCount = 0;
                sureText.setEnabled(false);
            } else { //加载更多
                adapter.addData(participatorPagesInfo.items);
                loadMoreModule.loadMoreComplete();
            }

            if (!participatorPagesInfo.lastPage) {
                pageIndex++;
            }

            loadMoreModule.setEnableLoadMore(!participatorPagesInfo.lastPage);
        } else {
            // An empty page ends load-more and shows the type-1 no-data view.
            loadMoreModule.loadMoreEnd();
            showEmptyView(1);
        }
    }

    // 请求失败
    @Override
    public void showNetError(String message) {
        // A failed request shows the network-error empty view (type 2), after a toast with the
        // message, so it does not replace the one onNetError showed.
        hideRefresh();
        showToast(message);
        showEmptyView(2);
    }

    // 请求成功
    @Override
    public void onParticipatorsLoaded(PagesInfo<EventMember> pagesInfo) {

    }

    // 请求失败
    @Override
    public void onNetError(int code) {
        hideRefresh();
        // Puts the load-more footer into its failed state, then shows the type-2 network-error
        // view.
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void onParticipatorRemoved(boolean isSuccess, int position) {

    }

    @Override
    public void onParticipatorsAdded(boolean isSuccess) {
        // A failed add leaves the screen open with the selection intact. Only success shows the
        // toast and returns RESULT_OK.
        if (isSuccess) {
            showToast(getString(R.string.add_success));
            setResult(RESULT_OK);
            finish();
        }
    }
}
