/*
 * Shows a paged list of recruitment entries with pull-to-refresh and automatic load-more, fetching
 * each page through the presenter. loadPage asks for the current page number, showRecruitList
 * replaces or appends items and advances the page, and reload resets the page to 1. Tapping a row
 * opens RecruitDetailsActivity with request code 99. onActivityResult then writes the returned
 * operation code into that row's status, so the row redraws without a reload. Failures and errors
 * hide the spinner and swap in an empty view whose text and icon depend on a type code.
 */
package com.calvolio.user.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;
import com.calvolio.user.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.adapters.RecruitInfoAdapter;

import androidx.core.content.ContextCompat;

import app.presenter2.RecruitPresenter;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import app.view.RecruitView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class RecruitInfoListActivity extends BaseActivity<RecruitPresenter>
        implements RecruitView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Filled in by the matching view-binding class rather than by findViewById.
     */
    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    public SwipeRecyclerView recyclerView;

    /**
     * One-based page number requested by the next loadPage call; refresh and load-more share it.
     */
    public int page = 1;
    public RecruitInfoAdapter adapter;
    /**
     * Load-more helper taken from the adapter and kept so the list callbacks can report complete,
     * end or fail.
     */
    public BaseLoadMoreModule loadMoreModule;

    public static Intent newIntent(Activity context) {
        return new Intent(context, RecruitInfoListActivity.class);
    }

    @Override
    public void onFailure(String error) {
        // Shows the no-data style view (type 1), unlike onError, which shows the network-error
        // style.
        hideRefreshing();
        showToast(error);
        showEmptyView(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_info_list;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.recruit_details));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new RecruitInfoAdapter(new RecruitInfoAdapter.RecruitClickListener() {
            @Override
            public void onRecruitClick(int pos, RecruitListRsp recruit) {
                // Request code 99 must match the check in onActivityResult. The row's position is
                // passed so the returned result can find the same row again.
                startActivityForResult(RecruitDetailsActivity.newIntent(RecruitInfoListActivity.this, pos, recruit.applyId, recruit.status.id, recruit.recruitRequest), 99);
            }
        });

        recyclerView.setAdapter(adapter);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // The next page is requested automatically as the user scrolls to the end. Tapping the end
        // footer does nothing, and load-more turns off when the first page does not fill the
        // screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreEndClick(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms before requesting, posted through the refresh layout so the request starts
        // on the main thread.
        refreshLayout.postDelayed(() -> {
            loadPage();
        }, 500L);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int userId = AppEnvironment.getInstance().getUserInfo().userId;

        // Starts with page 1, the field's initial value.
        loadPage();
    }

    /**
     * page advances only when more pages remain, so the next loadPage() asks for the following
     * one. An empty first page clears the list and shows the no-data view; an empty later page
     * ends load-more.
     */
    @Override
    public void showRecruitList(PagesInfo<RecruitListRsp> response) {
        hideRefreshing();
        boolean empty = response.empty;
        if (!empty) {// 有数据
            if (response.firstPage) {
                hideEmptyView();
                adapter.setList(response.items);
            } else {
                adapter.addData(response.items);
            }
            loadMoreModule.loadMoreComplete();
            boolean last = response.lastPage;// 是否是最后一页
            if (!last) {
                page++;
            }
            loadMoreModule.setEnableLoadMore(!last);
        } else if (page > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            adapter.setList(null);
            showEmptyView(1);
        }
    }

    /**
     * Load-more is switched off while page 1 is fetched again. showRecruitList turns it back on
     * unless that page is the last one.
     */
    public final void reload() {
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        loadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                // Apply the operation result from the details screen to the clicked item
                int pos = data.getIntExtra("pos", -1);
                int type = data.getIntExtra("opt_type", 0);
                if (adapter.getData().size() > pos) {
                    RecruitListRsp entity = adapter.getData().get(pos);
                    entity.status.id = "" + type;
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    public RecruitPresenter createPresenter() {
        return new RecruitPresenter(this);
    }

    @Override
    public void onError(int code) {
        // Marks the pending load-more as failed and shows the network-error view (type 2).
        hideRefreshing();
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    public final void loadPage() {
        presenter.loadRecruitList(page);
    }

    public final void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    // type 1: no data, otherwise: network error
    public final View createEmptyView(int type) {
        // Inflated against recyclerView without attaching, so the list supplies its layout params
        // while the adapter decides where it is added.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);

        TextView emptyTv = emptyView.findViewById(R.id.tv_empty);
        emptyTv.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        // The icon is set as the top compound drawable, so it sits above the text.
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ?
                        ContextCompat.getDrawable(this, R.drawable.user_empty_check)
                        : ContextCompat.getDrawable(this, R.drawable.user_error_net)
                , null, null);
        return emptyView;
    }

    /**
     * A fresh view is built on every call and replaces the adapter's previous empty view before
     * its container is made visible.
     */
    public final void showEmptyView(int type) {
        if (adapter != null) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the container; the empty view stays set on the adapter until the next
     * showEmptyView.
     */
    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout container = adapter.getEmptyLayout();
            if (container != null && container.getVisibility() == View.VISIBLE) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accept and reject happen on the details screen, and this list learns the outcome through
     * onActivityResult instead.
     */
    @Override
    public void onApplicationRejected() {
    }

    @Override
    public void onApplicationAccepted() {
    }
}
