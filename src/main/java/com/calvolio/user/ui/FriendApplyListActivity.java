/*
 * Paged list of incoming friend requests with pull-to-refresh and automatic load-more. Pages of 20
 * are requested through loadData using pageIndex. showFriendApplies replaces or appends the items
 * and advances pageIndex unless the page was the last. Accepting through the adapter's button
 * sends status 1 to handleFriendApply, and deleting through the right swipe menu sends status 2.
 * updateApplyCount then removes the handled row. If an accept succeeded, finish reports RESULT_OK
 * to the caller.
 */
package com.calvolio.user.ui;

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

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.friend.FriendApplyInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.user.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

import app.adapters.FriendApplyAdapter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import app.presenter2.FriendPresenter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import user.AppEnvironment;
import app.view.FriendListView;

public class FriendApplyListActivity extends BaseActivity<FriendPresenter> implements FriendListView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    public SwipeRecyclerView recyclerView;

    /**
     * Created in initView; the menu listener, paging callbacks and empty-view helpers all rely on
     * it and loadMoreHelper being set.
     */
    public FriendApplyAdapter adapter;
    public com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreHelper;
    /**
     * Set only when updateApplyCount reports status 1; read in finish to decide the result code.
     */
    public boolean resultChanged;
    /**
     * 1-based number of the next page to request. reloadData resets it to 1, and it is advanced
     * only after a non-last page arrives.
     */
    public int pageIndex = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, FriendApplyListActivity.class);
    }

    /**
     * Recycler View的Item的Menu只有一个，右边的删除。
     */
    public final com.yanzhenjie.recyclerview.SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {

        // 注意：哪边不想要菜单，那么不要添加即可。
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);

        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackgroundColorResource(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    public final OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Only right-side taps act, matching the single right menu item built by menuCreator;
            // nothing happens if the list has no data.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                    menuBridge.closeMenu();
                    FriendApplyInfo friendApplyInfo = adapter.getData().get(position);
                    // Status 2 marks a delete, while the accept button in initView sends 1. The
                    // row is removed later in updateApplyCount, not here.
                    presenter.handleFriendApply(friendApplyInfo.id, 2, position);
                }
            }
        }
    };

    @Override
    public void showError(String errStr) {
        // A presenter error stops the spinner and shows the type-1 empty view, while showLoadError
        // uses the network-error variant.
        stopRefresh();
        showToast(errStr);
        showEmptyView(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void onLoadMore() {
        // The next request goes out after 500 ms and reads pageIndex at that moment, which the
        // last showFriendApplies has already advanced.
        refreshLayout.postDelayed(() -> loadData(), 500);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.friend_examine));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置监听器。
        recyclerView.setSwipeMenuCreator(menuCreator);
        // 菜单点击监听。
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        // 关闭Item滑动删除
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setHasFixedSize(true);
        // 数据
        adapter = new FriendApplyAdapter(new FriendApplyAdapter.ApplyActionListener() {
            @Override
            public void onAcceptClick(int position, FriendApplyInfo info) {
                presenter.handleFriendApply(info.id, 1, position);
            }
        });
        recyclerView.setAdapter(adapter);
        // The load-more module triggers onLoadMore on its own near the end of the list. End-click
        // loading is off, and the last call drops load-more when the first page doesn't fill the
        // list.
        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreEndClick(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int friendId = AppEnvironment.getInstance().getUserInfo().userId;
        // The first request is page 1, because pageIndex starts at 1.
        loadData();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finish() {
        // Setting the result before super.finish lets the opener's onActivityResult see RESULT_OK
        // only when at least one request was accepted.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public FriendPresenter createPresenter() {
        return new FriendPresenter(this);
    }

    @Override
    public void showDisplayOptions(ArrayList<Display> list) {

    }

    @Override
    public void showFriends(PagesInfo<FriendInfo> info) {

    }

    @Override
    public void updateFriendCount(int position, int followerId) {

    }

    @Override
    public void showFriendApplies(PagesInfo<FriendApplyInfo> info) {
        // Stopping the spinner first ends the pull-to-refresh state on every result path.
        stopRefresh();
        // An empty first page shows the empty view; an empty later page ends load-more and leaves
        // the existing items as they are.
        if (!info.empty) {
            // Paging example with 45 requests. Page 1 brings 20 items, replaces the list and sets
            // pageIndex to 2. Page 2 appends 20 and sets it to 3. Page 3 appends 5, is last,
            // leaves pageIndex at 3 and turns load-more off.
            if (info.firstPage) {
                hideEmptyView();
                adapter.setList(info.items);
            } else {
                adapter.addData(info.items);
            }
            loadMoreHelper.loadMoreComplete();
            if (!info.lastPage) {
                pageIndex++;
            }
            loadMoreHelper.setEnableLoadMore(!info.lastPage);
        } else if (pageIndex > 1) {
            loadMoreHelper.loadMoreEnd(false);
        } else {
            adapter.setList(null);
            showEmptyView(1);
        }
    }

    @Override
    public void updateApplyCount(int position, int status) {
        // The toast shows for both accept and delete.
        showToast(getString(R.string.operate_successful));
        if (status == 1) {
            resultChanged = true;
        }
        // The row is removed only if position is still inside the data. The whole list is rebound,
        // so later rows shift up by one.
        if (adapter.getData().size() > position) {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    /**
     * Type 1 gives the empty text with the empty-check icon, and any other type gives the
     * network-error text and icon. The view is inflated against recyclerView without being
     * attached.
     */
    public final View createEmptyView(int type) {
        View loadmoreView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView mTvEmpty = (TextView) loadmoreView.findViewById(R.id.tv_empty);
        mTvEmpty.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,
                type == 1 ? androidx.core.content.ContextCompat.getDrawable(FriendApplyListActivity.this, R.drawable.user_empty_check) : androidx.core.content.ContextCompat.getDrawable(FriendApplyListActivity.this, R.drawable.user_error_net),
                null, null);
        return loadmoreView;
    }

    public final void reloadData() {
        // Turning load-more off during a reload keeps a scroll-triggered load from requesting
        // another page while page 1 is refetched. showFriendApplies turns it back on unless page 1
        // is the last.
        loadMoreHelper.setEnableLoadMore(false);
        pageIndex = 1;
        loadData();
    }

    public final void loadData() {
        // Asks for 20 items of page pageIndex, passing true as the third argument.
        presenter.loadFriendApplies(pageIndex, 20, true);
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            // Hides the current empty layout but leaves it set on the adapter; showEmptyView
            // replaces it with a fresh view next time.
            FrameLayout emptyView = adapter.getEmptyLayout();
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public final void showEmptyView(int type) {
        if (adapter != null) {
            // A new empty view is inflated on each call, so switching between empty and
            // network-error states needs no extra reset.
            View view = createEmptyView(type);
            adapter.setEmptyView(view);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoadError(int code) {
        stopRefresh();
        loadMoreHelper.loadMoreFail();
        showEmptyView(2);
    }
}
