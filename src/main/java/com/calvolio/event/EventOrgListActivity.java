/*
 * Lists the pending organization applications for one event and lets the user accept or reject
 * them through OrgAuditPresenter. Both initData and pull-to-refresh call loadData, and the reply
 * either fills the adapter or shows the empty state. Accept taps send result 1. The swipe delete
 * menu opens a confirm dialog whose confirm sends result 0. Both paths record the row in
 * auditingItems under the adapter position sent with the request, and onOrgAudited uses that map
 * to drop the row on success. Any success makes finish() return RESULT_OK.
 */
package com.calvolio.event;

import contract.OrgAuditView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.OrgAuditItem;
import com.calvolio.corelib.entity.org.Org;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.event.adapter.OrgApplyAdapter;

import app.anycall.OrgAuditPresenter;

import dialog.ConfirmDialog;

import user.AppEnvironment;

public class EventOrgListActivity extends BaseActivity<OrgAuditPresenter> implements OrgAuditView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_org_list)
    public SwipeRecyclerView recyclerView;

    public int userId;
    public int eventId;
    /**
     * Looked up lazily by showEmptyState, so it stays null until the first empty or error state is
     * shown.
     */
    public RelativeLayout emptyLayout;
    /**
     * Set on any successful audit; finish() then sets RESULT_OK.
     */
    public boolean saved = false;

    public OrgApplyAdapter adapter;

    // Rows with an audit in flight, keyed by the position sent with the request.
    private final SparseArray<OrgAuditItem> auditingItems = new SparseArray<>();

    public static Intent newIntent(Context context, int eventId) {
        Intent intent = new Intent(context, EventOrgListActivity.class);
        intent.putExtra("eventId", eventId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_event_org_list;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.org_audit);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        // Whole-row swipe-to-dismiss is off; rows still open the swipe menu built by
        // swipeMenuCreator.
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new OrgApplyAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.tv_accept);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        eventId = getIntent().getIntExtra("eventId", 0);
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public void finish() {
        if (saved) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public OrgAuditPresenter createPresenter() {
        return new OrgAuditPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public final void loadData() {
        presenter.loadOrgAuditItems(userId, eventId, 0);
    }

    @Override
    public void onOrgAuditItemsLoaded(List<OrgAuditItem> data) {
        stopRefreshing();
        hideEmptyLayout();
        // A null or empty reply shows the empty state with type 1.
        if (data != null && !data.isEmpty()) {
            adapter.setList(data);
        } else {
            showEmptyState(1);
        }
    }

    @Override
    public void showNetError(String errorMsg) {
        stopRefreshing();
        showToast(errorMsg);
        // Type 2 switches the empty view to the network-error text and icon.
        showEmptyState(2);
    }

    @Override
    public void onNetError(int code) {
        stopRefreshing();
        showEmptyState(2);
    }

    private void onItemChildClick(BaseQuickAdapter itemAdapter, View view, int position) {
        if (view.getId() == R.id.tv_accept) {
            OrgAuditItem item = (OrgAuditItem) itemAdapter.getData().get(position);
            // Accepting sends audit result 1 and rejectApply sends 0. onOrgAudited shows the
            // accepted toast for 1 and the rejected toast otherwise.
            auditingItems.put(position, item);
            presenter.auditOrg(userId, eventId, item.org.orgId, 1, position);
        }
    }

    @Override
    public void onOrgAudited(boolean success, int result, int position) {
        // The map entry is removed whether or not the audit succeeded.
        OrgAuditItem audited = auditingItems.get(position);
        auditingItems.remove(position);
        if (success) {
            saved = true;
            showToast(getString(result == 1 ? R.string.apply_accepted : R.string.apply_rejected));
            // The row is found again with indexOf instead of the stored position, since rows can
            // shift while the request is pending. Example: with rows [A, B, C], accepting B at
            // position 1 stores B. If A is removed before the reply, B is now at index 0 and that
            // row is removed. If the row is gone, nothing is removed.
            int index = audited == null ? -1 : adapter.getData().indexOf(audited);
            if (index >= 0) {
                adapter.removeAt(index);
            }
            // Removing the last row switches the screen to the empty state.
            if (adapter.getData().size() <= 0) {
                showEmptyState(1);
            }
        } else {
            showToast(getString(R.string.operate_fail));
        }
    }

    // 创建菜单：
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Gives every row one red delete item on its right side, as wide as the DIMEN_86DP
        // dimension.
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        // 右侧添加一个菜单：
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(-1)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(-1);
        rightMenu.addMenuItem(deleteItem); // 添加菜单到右侧。

    };

    // 菜单点击监听。
    public OnItemMenuClickListener menuClickListener = this::onMenuItemClick;

    private void onMenuItemClick(SwipeMenuBridge menuBridge, int position) {
        // Direction -1 is the right-hand menu, the only one the creator fills.
        if (menuBridge.getDirection() == -1) {
            OrgAuditItem item = (OrgAuditItem) adapter.getData().get(position);
            Org org = item.org;
            confirmDelete(menuBridge, org, position);
        }
    }

    /**
     * Cancel only closes the menu; confirm hands the same org and position to rejectApply.
     */
    public final void confirmDelete(SwipeMenuBridge swipe, Org org, int position) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.sure_del_apply, org.title));
        dialog.setConfirmText(getString(R.string.delete));
        dialog.setOnConfirm(() -> rejectApply(swipe, org, position));
        dialog.setOnCancel(swipe::closeMenu);
        dialog.show(getSupportFragmentManager(), "showRemoveDialog");
    }

    /**
     * The row is matched by the identity of its Org object, not by position. If no row holds that
     * object, nothing is recorded and onOrgAudited cannot remove a row.
     */
    private void rejectApply(SwipeMenuBridge swipe, Org org, int position) {
        swipe.closeMenu();
        for (Object row : adapter.getData()) {
            if (((OrgAuditItem) row).org == org) {
                auditingItems.put(position, (OrgAuditItem) row);
                break;
            }
        }
        presenter.auditOrg(userId, eventId, org.orgId, 0, position);
    }

    /**
     * Skips a null layout and only clears the spinner when it is running.
     */
    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void hideEmptyLayout() {
        if (null != emptyLayout) {
            if (emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * requestType 1 shows the empty-list text and icon; any other value shows the network-error
     * ones.
     */
    public final void showEmptyState(int requestType) {
        if (null == emptyLayout) {
            emptyLayout = findViewById(R.id.empty_layout);
        }
        TextView emptyTextView = emptyLayout.findViewById(R.id.tv_empty);
        emptyTextView.setText(getString(requestType == 1 ? R.string.empty_trans : R.string.net_error));
        Drawable drawable = requestType == 1
                ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.event_ic_empty_check)
                : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.event_ic_net_error);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyLayout.setVisibility(View.VISIBLE);
    }
}
