/*
 * Lists an event's members in pages of 20, with pull-to-refresh and automatic load-more, and lets
 * members be removed by swiping a row and confirming. initView sets up the list and paging module.
 * initData reads the event, shows an add button for managers (role key "MA", any case) and
 * requests the first page. Each page result either replaces or extends the adapter data and
 * advances page, while network errors stop the spinners and show an error view. Removal goes from
 * the swipe menu through confirmDelete and deleteMember to the presenter, whose callback drops the
 * row at the carried position.
 */
package com.calvolio.event;

import contract.EventParticipatorView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.event.adapter.EventMemberAdapter;
import dialog.ConfirmDialog;
import app.anycall.EventParticipatorPresenter;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.EventMember;
import com.calvolio.corelib.entity.event.OrgParticipator;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import user.AppEnvironment;

public class EventMemActivity extends BaseActivity<EventParticipatorPresenter> implements EventParticipatorView
        , SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_member)
    public SwipeRecyclerView recyclerView;

    public EventMemberAdapter adapter;
    /**
     * Next page to request: it starts at 1, reloadData resets it, and it advances only after a
     * non-empty page that is not the last.
     */
    public int page = 1;

    public int currentUserId;
    public int eventId;
    /**
     * Kept so that errors, reloads and page results can update the load-more state after initView.
     */
    public BaseLoadMoreModule loadMoreModule;

    public static Intent createIntent(Context context, EventDetail eventDetail) {
        Intent intent = new Intent(context, EventMemActivity.class);
        intent.putExtra(EventDetail.class.getSimpleName(), eventDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_event_mem;
    }

    @Override
    public void initView() {
        this.setLightStatusBar(true);
        this.showTitleResource(R.string.event_member);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        EventDetail eventDetail = (EventDetail) getIntent().getSerializableExtra(EventDetail.class.getSimpleName());
        // The role check ignores case, so "ma" also counts; a null event gives a non-managing
        // adapter.
        boolean isManager = eventDetail != null && ("MA".equalsIgnoreCase(eventDetail.getObsParRolekey()));

        adapter = new EventMemberAdapter(recyclerView, isManager);
        recyclerView.setAdapter(adapter);

        // 上拉加载更多
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more fires by itself as the list is scrolled towards its end, but not while the
        // rows do not fill a page.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
        EventDetail eventDetail = (EventDetail) getIntent().getSerializableExtra(EventDetail.class.getSimpleName());
        if (eventDetail != null) {
            eventId = eventDetail.eventId;
            boolean isManager = "MA".equalsIgnoreCase(eventDetail.getObsParRolekey());

            // 管理员可以添加成员
            if (isManager) {
                showRightIcon(R.drawable.event_ic_create);
                setRightClickListener(this::onAddClick);
            }

            // The spinner is shown before the first request, and stopRefreshing clears it when a
            // result or an error arrives.
            refreshLayout.setRefreshing(true);
            requestPage();
        } else {
            // Without an event there is no id to query, so only the empty view is shown.
            showEmptyView(1);
        }
    }

    private void onAddClick(View v) {
        // 100 is the request code checked in onActivityResult, which reloads from page 1 on
        // success.
        startActivityForResult(AddMemberActivity.newIntent(this, eventId), 100);
    }

    @Override
    public EventParticipatorPresenter createPresenter() {
        return new EventParticipatorPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) { //添加成员成功
            reloadData();
        }
    }

    @Override
    public void onNetError(int code) {
        stopRefreshing();
        // The pending load-more is marked failed so it can be retried, and the network-error view
        // is shown as well.
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void onParticipatorsLoaded(PagesInfo<EventMember> pagesInfo) {
        stopRefreshing();
        // For example, with 20 per page, a first page of 20 rows that is not the last replaces the
        // list, sets the title count to 20 and moves page to 2; a later last page appends, turns
        // load-more off and leaves page unchanged.
        if (!pagesInfo.empty) {
            hideLoading();
            if (pagesInfo.firstPage) {
                adapter.setList(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
                loadMoreModule.loadMoreComplete();
            }
            // The count covers only the rows loaded so far.
            showTitleText(this.getString(R.string.event_member) + "(" + adapter.getData().size() + ")");
            if (!pagesInfo.lastPage) {
                page++;
            }
            loadMoreModule.setEnableLoadMore(!pagesInfo.lastPage);
        } else {
            // An empty first page clears the list; an empty later page ends load-more.
            if (pagesInfo.firstPage) {
                adapter.setList(null);
            } else {
                loadMoreModule.loadMoreEnd();
            }
            // Code 1 gives the empty-list text and icon rather than the network error.
            showEmptyView(1);
        }
    }

    @Override
    public void onOrgParticipatorsLoaded(PagesInfo<OrgParticipator> pagesInfo) {

    }

    @Override
    public void onParticipatorRemoved(boolean success, int index) {
        if (success) {
            if (adapter != null) {
                // index is the adapter position captured when the swipe menu was tapped.
                adapter.removeAt(index);
            }
        } else {
            showToast(getString(R.string.operate_fail));
        }
    }

    @Override
    public void onParticipatorsAdded(boolean success) {

    }

    @Override
    public void showNetError(String message) {
        stopRefreshing();
        showToast(message);
        showEmptyView(2);
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // The request waits 500 ms; page already points at the next page to fetch.
        refreshLayout.postDelayed(this::requestPage, 500);
    }

    /**
     * 创建侧滑菜单
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Every row gets one right-side delete item of fixed width that spans the row's height.
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);

        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 添加右侧菜单
    };

    /**
     * 侧滑菜单点击事件
     */
    public OnItemMenuClickListener menuClickListener = (menuBridge, position) -> onMenuClick(menuBridge, position);

    /**
     * 侧滑菜单点击
     */
    private void onMenuClick(SwipeMenuBridge menuBridge, int position) {
        // 右侧菜单
        if (menuBridge.getDirection() == -1) {
            // 删除；
            EventMember member = (EventMember)adapter.getData().get(position);
            // Founders cannot be removed, so the menu just closes.
            if (member.founder) {
                menuBridge.closeMenu(); // 关闭菜单
                return;
            }

            UserSimpleInfo participator = member.participator;
            // A row without a participator, or one that belongs to the current user, is never
            // offered for deletion.
            if (participator != null && currentUserId != participator.userId) {
                confirmDelete(menuBridge, participator.userId, position);
            } else {
                menuBridge.closeMenu(); // 关闭菜单
            }
        }
    }

    private void deleteMember(SwipeMenuBridge menuBridge, int userId, int position) {
        menuBridge.closeMenu(); // 关闭菜单
        // The position is carried through so onParticipatorRemoved can drop that row on success.
        presenter.removeParticipator(currentUserId, eventId, userId, position);
    }

    public final void reloadData() {
        // Load-more is turned off first so that no load-more request runs alongside the page 1
        // request.
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        requestPage();
    }

    public final void requestPage() {
        presenter.loadParticipators(page, 20, currentUserId, eventId, 1);
    }

    public final void stopRefreshing() {
        // Only a spinner that is actually running is turned off; a null layout is skipped.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Code 1 means an empty list, and any other value means the network-error text and icon (see
     * createEmptyView).
     */
    public final void showEmptyView(int code) {
        if (adapter != null) {
            View v = createEmptyView(code);
            adapter.setEmptyView(v);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final View createEmptyView(int code) {
        // Inflated with the list as parent for its layout params but not attached; the adapter
        // holds it as the empty view.
        View inflate = getLayoutInflater().inflate(R.layout.event_layout_empty, recyclerView, false);
        TextView tv_empty = inflate.findViewById(R.id.tv_empty);
        tv_empty.setText(getString(code == 1 ? R.string.empty_trans : R.string.net_error));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, code == 1
                ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.event_ic_empty_session)
                : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.event_ic_net_error), null, null);
        return inflate;
    }

    public final void hideLoading() {
        if (adapter != null) {
            FrameLayout frameLayout = adapter.getEmptyLayout();
            // The empty view is hidden once real rows arrive.
            if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void confirmDelete(SwipeMenuBridge menuBridge, int userId, int position) {
        // Cancel only closes the swipe menu; confirm closes it and sends the removal.
        ConfirmDialog removeConfirmDialog = ConfirmDialog.forMessage(getString(R.string.sure_to_remove));
        removeConfirmDialog.setConfirmText(getString(R.string.delete));
        removeConfirmDialog.setConfirmListener(() -> deleteMember(menuBridge, userId, position));
        removeConfirmDialog.setCancelListener(menuBridge::closeMenu);
        removeConfirmDialog.show(getSupportFragmentManager(), "showRemoveDialog");
    }
}
