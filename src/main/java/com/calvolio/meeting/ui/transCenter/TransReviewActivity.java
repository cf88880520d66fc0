/*
 * Lists application items for the current user's organization page by page and lets the user
 * accept or reject each one. initView wires the adapter, its load-more module and, for
 * organization founders only, a right-side swipe menu; initData reads the user and org ids from
 * AppEnvironment and calls reloadList, which resets page to 1 and asks the presenter for that
 * page. The presenter answers through showApplyItems, showLoadFailure and showAuditResult, which
 * update the rows, the page counter and the empty view. Accept comes from a row's tv_accept child
 * and reject from the swipe menu; both pass through a ConfirmDialog and record the row in
 * pendingAudits before calling auditApply.
 */
package com.calvolio.meeting.ui.transCenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.adapter.ApplicantAdapter;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.corelib.entity.transCenter.OrgTransList;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.MemberInfoActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.presenter.OrgPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.view.TransCenterView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;


import event.EventDispatcher;

import androidx.core.content.ContextCompat;

import dialog.ConfirmDialog;

import user.AppEnvironment;

public class TransReviewActivity extends BaseActivity<OrgPresenter> implements TransCenterView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Number of the next page to request; reloadList resets it to 1 and showApplyItems advances it
     * only after a non-empty page that is not the last.
     */
    public int page = 1;

    /**
     * Set in initData from AppEnvironment and sent to the presenter as strings.
     */
    public int userId;
    public int orgId;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv_trans)
    public SwipeRecyclerView recyclerView;
    public ApplicantAdapter adapter;
    /**
     * Adapter position of the row last tapped; onActivityResult removes the row at this index when
     * MemberInfoActivity returns RESULT_OK.
     */
    public int clickedPosition;

    /**
     * Looked up lazily by showEmptyView, so it stays null until the empty state is first shown,
     * which is why hideEmptyView checks for null.
     */
    public RelativeLayout emptyLayout;

    public BaseLoadMoreModule loadMoreModule;

    /**
     * Maps the position a row had when its audit request was sent to that row, so showAuditResult
     * can find the row's current index even if rows have shifted since.
     */
    private final HashMap<Integer, ApplyItem> pendingAudits = new HashMap<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, TransReviewActivity.class);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        ApplyItem applyItem = (ApplyItem) adapter.getData().get(position);
        openMemberInfo(applyItem.applicant.userId, applyItem.applyId);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ApplyItem applyItem = (ApplyItem) adapter.getData().get(position);
        showAcceptDialog(applyItem.applicant, applyItem.applyId, position);
    }

    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> createSwipeMenu(leftMenu, rightMenu, position);

    /**
     * Adds one item, the delete text on a red background, 86dp-dimension wide and full row height,
     * to the right side of each row.
     */
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        SwipeMenuItem reject = new SwipeMenuItem(this).setBackground(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(reject);// 在Item右侧添加一个菜单。
    }

    public OnItemMenuClickListener menuClickListener = (menuBridge, position) -> onMenuItemClick(menuBridge, position);

    /**
     * Only the right-side menu acts; it opens the reject dialog for the row at that position.
     */
    private void onMenuItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        menuBridge.closeMenu(); // 先关闭菜单。
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            ApplyItem applyItem = adapter.getData().get(adapterPosition);
            showRejectDialog(applyItem.applicant, applyItem.applyId, adapterPosition);
        }
    }

    /**
     * The 1 here and the 0 in rejectApply are the audit flag; showAuditResult treats passed == 1
     * as an acceptance.
     */
    private void acceptApply(int applyId, int position) {
        pendingAudits.put(position, adapter.getData().get(position));
        presenter.auditApply(String.valueOf(userId), applyId, null, 1, position);
    }

    private void rejectApply(int applyId, int position) {
        pendingAudits.put(position, adapter.getData().get(position));
        presenter.auditApply(String.valueOf(userId), applyId, null, 0, position);
    }

    /**
     * Load-more is switched off while page is reset so a scroll cannot request another page
     * mid-reload; showApplyItems switches it back on from lastPage.
     */
    public final void reloadList() {
        loadMoreModule.setEnableLoadMore(false);
        page = 1;
        requestPage();
    }

    @Override
    public void showDisplayToggle(boolean success, Display display) {
    }

    @Override
    public void showTransDisplays(ArrayList<Display> transDisplayItems) {
    }

    @Override
    public void showTransList(OrgTransList orgTransList) {
    }

    /**
     * Removes the row that was at the given index when the request was sent. Shows the empty state once no
     * rows are left, and posts event 10002 only for acceptances.
     */
    @Override
    public void showAuditResult(AuditResult auditResult, int passed, int position) {
        ApplyItem item = pendingAudits.remove(position);
        // Example: row 3 is audited, then row 0 is removed; the stored item is now found at index
        // 2. With no stored item the raw position is used; if the item is already gone, indexOf
        // gives -1 and nothing is removed.
        int index = item != null ? adapter.getData().indexOf(item) : position;
        if (index >= 0) {
            adapter.removeAt(index);
        }
        if (adapter.getData().size() == 0) {
            showEmptyView(1);
        }

        boolean isPassed = passed == 1;
        if (isPassed) {
            EventDispatcher.getInstance().post(10002);
        }
    }

    @Override
    public void showCallConfig(CallConfig callConfig) {

    }

    @Override
    public void showApplyItems(PagesInfo<ApplyItem> pagesInfo) {
        hideRefreshing();
        // An empty first page shows the empty state; an empty later page ends load-more and does
        // not show the empty state over the pages already listed.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyView();
                // Pull-to-refresh stays available once the first non-empty page is shown.
                refreshLayout.setEnabled(true);
                adapter.setList(pagesInfo.items);
            } else {
                adapter.addData(pagesInfo.items);
            }

            loadMoreModule.loadMoreComplete();
            // Example: page 1 arrives and is not the last, so page becomes 2 and load-more stays
            // on; a last page leaves page unchanged and turns load-more off.
            boolean isLast = pagesInfo.lastPage;
            if (!isLast) {
                page++;
            }
            loadMoreModule.setEnableLoadMore(!isLast);
        } else if (page > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            // show empty
            showEmptyView(1);
        }
    }

    public final void requestPage() {
        // Requests 20 items per page; the null and 0 are passed through unchanged.
        presenter.loadApplyList(page, 20, String.valueOf(userId), String.valueOf(orgId), null, 0);
    }

    public final void showAcceptDialog(UserInfo userInfo, int applyId, int position) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.sure_to_accept));
        dialog.setConfirmText(getString(R.string.accept));
        // The lambda captures applyId and position, so confirming audits exactly the row the
        // dialog was opened for.
        dialog.setOnConfirmListener(() -> acceptApply(applyId, position));
        dialog.show(getSupportFragmentManager(), "showAcceptDialog");
    }

    public final void showRejectDialog(UserSimpleInfo userInfo, int applyId, int position) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.sure_to_reject));
        dialog.setConfirmText(getString(R.string.reject));
        dialog.setOnConfirmListener(() -> rejectApply(applyId, position));
        dialog.show(getSupportFragmentManager(), "showDelDialog");
    }

    public final void hideEmptyView() {
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 shows the empty-list text with the check icon; any other value shows the
     * network-error text and icon, as showLoadFailure does with 2.
     */
    public final void showEmptyView(int type) {
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.empty_layout);
        }
        TextView text = emptyLayout.findViewById(R.id.tv_empty);
        text.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        Drawable drawable = type == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_empty_check) :
                ContextCompat.getDrawable(this, R.drawable.ic_net_error);
        text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoadFailure(String msg) {
        hideRefreshing();
        showToast(msg);
        // The error state is shown only when no rows are listed; otherwise load-more is marked failed.
        if (adapter.getData().isEmpty()) {
            showEmptyView(2);
        } else {
            loadMoreModule.loadMoreFail();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_review;
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms before requesting the page held in page.
        refreshLayout.postDelayed(() -> requestPage(), 500L);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.trans_review));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        // Side swipe menu
        if (AppEnvironment.getInstance().getUserInfo().orgFounder) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            // 菜单点击监听。
            recyclerView.setOnItemMenuClickListener(menuClickListener);
            //swipe disable
            recyclerView.setItemViewSwipeEnabled(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new ApplicantAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position));
        adapter.addChildClickViewIds(R.id.tv_accept);
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        // Load-more starts by itself when the last row comes into view, and not when the first
        // page does not fill the screen.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
        loadMoreModule.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        orgId = AppEnvironment.getInstance().getUserInfo().orgId;

        // The spinner is started by hand because this first load is not triggered by a pull;
        // hideRefreshing stops it on a result or a failure.
        refreshLayout.setRefreshing(true);
        reloadList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code openMemberInfo uses; a missing "passed" extra reads as -1, which
        // removes the row but posts no event.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int passed = data.getIntExtra("passed", -1);
                adapter.removeAt(clickedPosition);

                if (adapter.getData().size() == 0) {
                    showEmptyView(1);
                }

                if (passed == 1) {
                    EventDispatcher.getInstance().post(10002);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadList();
    }

    @Override
    public OrgPresenter createPresenter() {
        return new OrgPresenter(this);
    }

    public final void openMemberInfo(int userId, int applyId) {
        // Request code 100 routes the result back to onActivityResult; the final 0 is passed
        // through unchanged.
        startActivityForResult(MemberInfoActivity.newIntentWithApply(this, userId, applyId, 0), 100);
    }
}
