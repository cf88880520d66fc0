/*
 * Lists the applications for one conference page by page, and lets the user delete one by swiping
 * or open one for review. initData reads the user and conference ids and requests page 1.
 * Presenter callbacks arrive in showApplyPage, showPageError or showErrorCode, which fill the
 * adapter, drive its load-more module and show an empty or network-error view. page is shared
 * state: refreshData resets it to 1, and showApplyPage advances it only after a page that is not
 * the last. Opening an item stores clickedPosition so onActivityResult can update that row once
 * the review screen reports RESULT_OK.
 */
package com.calvolio.meeting.ui.meeting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.conference.ConferenceApplyPages;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.adapter.ApplyPagesAdapter;
import app.ui.view.ConferenceApplyView;
import net.ApiResponse;
import app.presenter.ConferenceApplyPresenter;

/**
 * 类ApplyPagesActivity作用描述 申请页面
 */
public class ApplyPagesActivity extends BaseActivity<ConferenceApplyPresenter> implements ConferenceApplyView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, ApplyPagesAdapter.OnAcceptClickListener {

    @BindView(R.id.apply_pages_srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.apply_pages_rv)
    public SwipeRecyclerView recyclerView;
    public ApplyPagesAdapter adapter;

    public BaseLoadMoreModule loadMoreModule;
    /**
     * Next page number to request, starting at 1.
     */
    public int page = 1;
    public int conferenceId;
    public int userId;

    /**
     * Row opened for review; it is read back in onActivityResult, so it must still point at the
     * same item when the review screen returns.
     */
    public int clickedPosition = 0;

    public static Intent createIntent(Context context, int userId, int conferenceId) {
        Intent intent = new Intent(context, ApplyPagesActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("conferenceId", conferenceId);
        return intent;
    }

    @Override
    public void showApplyPage(PagesInfo<ConferenceApplyPages> pagesInfo) {
        // The swipe-refresh spinner stops on every page response, empty or not.
        stopRefreshing();
        // An empty first page shows the no-data view (type 1); an empty later page ends loading.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyView();
                // A first page replaces the whole list, so a pull-to-refresh drops stale rows.
                adapter.setList(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
            }
            loadMoreModule.loadMoreComplete();
            if (pagesInfo.lastPage) {
                loadMoreModule.setEnableLoadMore(false);
            } else {
                // Example: page 1 arrives with lastPage false, so page becomes 2 and the next
                // load-more asks for page 2; a last page leaves page unchanged and turns load-more
                // off.
                page++;
                loadMoreModule.setEnableLoadMore(true);
            }
        } else if (page > 1) {
            loadMoreModule.loadMoreEnd();
        } else {
            showEmpty(1);
        }
    }

    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // Each row gets one red delete item on the right, DIMEN_86DP wide and as tall as the row;
        // leftMenu is left empty.
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this).setBackground(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    }

    public final SwipeMenuCreator menuCreator = (leftMenu, rightMenu, position) -> createSwipeMenu(leftMenu, rightMenu, position);
    public final OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Only the right menu holds an item, so only right-side clicks act.
            if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                menuBridge.closeMenu();
                // 删除申请
                ConferenceApplyPages answer = adapter.getData().get(position);
                // Type 0 asks the presenter to delete this application; position travels with the
                // request and comes back as pos in showApplyResult.
                presenter.auditApply(userId, answer.applyId, 0, "", position);
            }
        }
    };

    @Override
    public void showApplyResult(ApiResponse<Boolean> response, int type, int pos) {
        //删除申请
        if (type == 0) {
            // Only type 0 removes the row; any other type leaves the list as it is.
            adapter.removeAt(pos);
        }
    }

    @Override
    public void showPageError(String errorDetail) {
        stopRefreshing();
        showToast(errorDetail);
        // Type 1 shows the no-data view rather than the network-error one.
        showEmpty(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_pages;
    }

    @Override
    public void onLoadMore() {
        // Requests the next page after a 500 ms delay posted on the refresh layout; page was
        // already advanced by the previous showApplyPage.
        refreshLayout.postDelayed(() -> requestPage(), 500);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.audit_list));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        // Swipe-to-dismiss stays off, so a swipe only opens the delete menu.
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setHasFixedSize(true);

        adapter = new ApplyPagesAdapter(this);
        recyclerView.setAdapter(adapter);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more fires automatically near the end of the list, but not while the first page
        // does not fill the screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = getIntent().getIntExtra("userId", 0);
        conferenceId = getIntent().getIntExtra("conferenceId", 0);
        showLoading();

        requestPage();
    }

    @Override
    public void onAccept(int position, ConferenceApplyPages apply) {
        clickedPosition = position;
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(ApplyAuditActivity.createIntent(this, apply, position), 100);
    }

    @Override
    public ConferenceApplyPresenter createPresenter() {
        return new ConferenceApplyPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The stored item's status id is set to "2" and only that row is redrawn, with a
            // payload, instead of refetching the list.
            ConferenceApplyPages item = adapter.getData().get(clickedPosition);
            item.status.id = "2";

            adapter.notifyItemChanged(clickedPosition, "payload");
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public final void stopRefreshing() {
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 刷新数据
     */
    public final void refreshData() {
        // Load-more is turned off while page is reset so a scroll cannot request a later page
        // mid-refresh; showApplyPage turns it back on when more pages remain.
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        requestPage();
    }

    public final void requestPage() {
        // Asks for 20 items per page; the last argument, 0, is passed to the presenter as it is.
        presenter.loadApplyPages(page, 20, userId, conferenceId, 0);
    }

    @Override
    public void showErrorCode(int code) {
        stopRefreshing();
        // Marks the pending load-more as failed and sets the network-error view (type 2) as the
        // list's empty view.
        loadMoreModule.loadMoreFail();
        showEmpty(2);
    }

    public final View createEmptyView(int type) {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tips = view.findViewById(R.id.tv_empty);
        // Any type other than 1 gets the network-error text and icon.
        tips.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));

        tips.setCompoundDrawablesWithIntrinsicBounds(null,
                type == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_empty_check) : ContextCompat.getDrawable(this, R.drawable.ic_net_error),
                null, null);
        return view;
    }

    /**
     * 显示空状态
     *
     * @param type 1,无数据，2，网络异常
     */
    public final void showEmpty(int type) {
        // The adapter is null until initView has run, and then nothing is shown.
        if (adapter != null) {
            View view = createEmptyView(type);
            adapter.setEmptyView(view);
        }
    }

    /**
     * 隐藏空状态
     */
    public final void hideEmptyView() {
        if (null != adapter) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            // The empty layout is hidden only while visible; showEmpty installs a new view the
            // next time it is needed.
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

}
