/*
 * Paged list of friends for the int id passed in the launching Intent, with pull-to-refresh,
 * load-more and a right swipe menu that unfollows. Paging works like the request list: pageIndex
 * starts at 1, loadData asks for 20 per page, and showFriends replaces or appends items and
 * advances pageIndex. Each onResume asks for a single request so showFriendApplies can pick the
 * plain or the "more" title icon. That icon opens the request list under code 103, and an OK
 * result reloads. Tapping a friend opens the "/user/intro" route under code 102, and an OK result
 * with a FriendInfo replaces that row in place.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.friend.FriendApplyInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.user.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

import app.adapters.FriendInfoAdapter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import app.presenter2.FriendPresenter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import user.AppEnvironment;
import app.view.FriendListView;

public class FriendListActivity extends BaseActivity<FriendPresenter> implements FriendListView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    public SwipeRecyclerView recyclerView;

    public FriendInfoAdapter adapter;
    public com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreHelper;
    /**
     * Next page to request; reset to 1 by reloadData and advanced only after a non-last page
     * arrives.
     */
    public int pageIndex = 1;
    /**
     * Defaults to 0 when the Intent carries no "extra_target_id".
     */
    public int targetId;

    /**
     * The id travels as an int extra, so initData reads it with getIntExtra; FriendAddActivity
     * stores a String under the same key.
     */
    public static Intent newIntent(Context context, int targetId) {
        Intent intent = new Intent(context, FriendListActivity.class);
        intent.putExtra("extra_target_id", targetId);
        return intent;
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
            if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                menuBridge.closeMenu();
                // The row at position supplies the followerId to unfollow; the row is removed
                // later in updateFriendCount.
                FriendInfo friendInfo = adapter.getData().get(position);
                presenter.unfollowFriend(friendInfo.followerId, position);
            }
        }
    };

    @Override
    public void showError(String errStr) {
        stopRefresh();
        showToast(errStr);
        showEmptyView(1);
    }

    @Override
    public void updateFriendCount(int position, int followerId) {
        // The row is removed by position alone; followerId is not used to find it.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateApplyCount(int position, int status) {

    }

    @Override
    public void showDisplayOptions(ArrayList<Display> list) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void onLoadMore() {
        // The next request goes out after 500 ms, using the pageIndex already advanced by the last
        // showFriends.
        refreshLayout.postDelayed(() -> loadData(), 500);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.my_friend));
        // Plain icon until showFriendApplies reports whether requests are pending.
        showRightIcon(R.drawable.menu_friend_apply);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 103 makes onActivityResult reload the whole list when the request
                // screen finishes with RESULT_OK.
                startActivityForResult(FriendApplyListActivity.newIntent(FriendListActivity.this), 103);
            }
        });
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
        adapter = new FriendInfoAdapter(new FriendInfoAdapter.FriendClickListener() {
            @Override
            public void onItemClick(int position, FriendInfo friendInfo) {
                // The user id is sent as a String extra. The FriendInfo and its position also go
                // along, under request code 102, so the returned result can update that exact row.
                ARouter.getInstance().build("/user/intro")
                        .withString("extra_target_id", "" + friendInfo.info.userId)
                        .withSerializable("extra_friend_info", friendInfo)
                        .withInt("extra_pos", position)
                        .navigation(FriendListActivity.this, 102);
            }
        });
        recyclerView.setAdapter(adapter);
        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreEndClick(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be read before loadData, because loadData passes targetId to the presenter.
        targetId = getIntent().getIntExtra("extra_target_id", 0);
        int friendId = AppEnvironment.getInstance().getUserInfo().userId;
        loadData();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public FriendPresenter createPresenter() {
        return new FriendPresenter(this);
    }

    public final View createEmptyView(int type) {
        View loadmoreView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView mTvEmpty = (TextView) loadmoreView.findViewById(R.id.tv_empty);
        mTvEmpty.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,
                type == 1 ? androidx.core.content.ContextCompat.getDrawable(FriendListActivity.this, R.drawable.user_empty_check) : androidx.core.content.ContextCompat.getDrawable(FriendListActivity.this, R.drawable.user_error_net),
                null, null);
        return loadmoreView;
    }

    @Override
    public void showFriends(PagesInfo<FriendInfo> info) {
        stopRefresh();
        // An empty first page clears the list and shows the empty view, while an empty later page
        // ends load-more and keeps the current rows. A non-empty page replaces or appends the
        // rows.
        if (!info.empty) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    if (data != null) {
                        // The result is read under "friend_info", not the "extra_friend_info" key
                        // sent. A result without "extra_pos" falls back to 0 and so updates the
                        // first row.
                        FriendInfo info = (FriendInfo) data.getSerializableExtra("friend_info");
                        int pos = data.getIntExtra("extra_pos", 0);
                        if (info != null && pos > -1) {
                            // Replacing the single row and notifying just that position avoids
                            // refetching the list.
                            adapter.getData().set(pos, info);
                            adapter.notifyItemChanged(pos);
                        }
                    }
                    break;
                case 103:
                    // Reloads from page 1, because the request screen only returns RESULT_OK after
                    // an accept.
                    onRefresh();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for page 1 with size 1 and flag false only to learn whether any request exists. The
        // answer goes to showFriendApplies, which changes only the icon. This runs on every
        // resume, including the return from the request list.
        presenter.loadFriendApplies(1, 1, false);
    }

    @Override
    public void showFriendApplies(PagesInfo<FriendApplyInfo> info) {
        // A null page or one with no items counts as no pending requests.
        if (info == null || info.items.size() <= 0) {
            showRightIcon(R.drawable.menu_friend_apply);
        } else {
            showRightIcon(R.drawable.menu_friend_apply_more);
        }
    }

    public final void reloadData() {
        // Load-more is off while page 1 is refetched; showFriends turns it back on unless that
        // page is the last.
        loadMoreHelper.setEnableLoadMore(false);
        pageIndex = 1;
        loadData();
    }

    public final void loadData() {
        // Requests 20 friends of page pageIndex for targetId, which is 0 when the Intent had no
        // id.
        presenter.loadFriends(pageIndex, 20, targetId);
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyView = adapter.getEmptyLayout();
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public final void showEmptyView(int type) {
        // A new empty view is inflated on each call; type 1 means no data, and any other type
        // means network error.
        if (adapter != null) {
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
        // A failed load stops the spinner, marks load-more as failed and shows the network-error
        // empty view.
        stopRefresh();
        loadMoreHelper.loadMoreFail();
        showEmptyView(2);
    }
}
