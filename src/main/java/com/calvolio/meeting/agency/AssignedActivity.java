/*
 * Lists customers that have already been assigned, each with the member it went to, in a
 * pull-to-refresh list. initView resolves the organization and builds the adapter. initData reads
 * the participatorFrom filter and the logged-in user, then starts the first load; each later
 * refresh asks the presenter again with the same values. showAssignedList fills the list or shows
 * the empty view. showError and showErrorCode stop the spinner and report failure by toast or by a
 * network-error empty view.
 */
package com.calvolio.meeting.agency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.AssignedItem;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.presenter.CustomerListPresenter;

import app.ui.view.CustomerListView;

import image.ImageLoader2;

import user.AppEnvironment;

import java.util.Iterator;
import java.util.List;

/**
 * 已分配客户
 */
@Route(path = "/agency/assignedCust")
public class AssignedActivity extends BaseActivity<CustomerListPresenter> implements CustomerListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv_assigned)
    public RecyclerView recyclerView;

    public BaseQuickAdapter<AssignedItem, BaseViewHolder> adapter;

    /**
     * participatorFrom is -1 when the intent has no such extra; AssignCustActivity passes the
     * member whose customers were assigned.
     */
    public int participatorFrom;
    public int orgId;
    public UserInfo user;

    public static Intent newIntent(Context context, int participatorFrom, int orgId) {
        Intent intent = new Intent(context, AssignedActivity.class);
        intent.putExtra("participatorFrom", participatorFrom);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assigned;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.assigned_cust);
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        // An orgId of 0, which is also the default when the extra is missing, falls back to the
        // logged-in user's organization.
        if (orgId == 0) {
            orgId = AppEnvironment.getInstance().getUserInfo().orgId;
        }
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new BaseQuickAdapter<AssignedItem, BaseViewHolder>(R.layout.item_asssigned) {
            @Override
            public void convert(BaseViewHolder helper, AssignedItem item) {
                UserInfo userInfo = item.customer;
                ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_avatar), userInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                helper.setText(R.id.tv_name, userInfo.nickName);
                // The org line is hidden when the customer's orgId is 0, though its text is still
                // set.
                helper.setGone(R.id.tv_org, userInfo.orgId == 0);
                helper.setText(R.id.tv_org, userInfo.orgTitle);
                helper.setText(R.id.tv_assign, AssignedActivity.this.getString(R.string.assign_to, item.participatorNick));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        participatorFrom = getIntent().getIntExtra("participatorFrom", -1);
        // Without a participatorFrom filter, the title set in initView is replaced with the
        // assign-customer string.
        if (participatorFrom == -1) {
            showTitleResource(R.string.assign_cust);
        }
        user = AppEnvironment.getInstance().getUserInfo();
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is called directly for the first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void showAssignedList(List<AssignedItem> assignedItems) {
        stopRefreshing();
        if (assignedItems != null && !assignedItems.isEmpty()) {
            hideEmptyView();
            // Items without a customer are removed before display, because convert reads fields of
            // item.customer.
            Iterator<AssignedItem> iterator = assignedItems.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().customer == null) {
                    iterator.remove();
                }
            }
            adapter.setList(assignedItems);
        } else {
            // A null or empty result clears the list and shows the no-assigned empty view.
            adapter.setList(null);
            showEmpty(1);
        }
    }

    @Override
    public void showUserList(List<UserSimpleInfo> userSimpleList) {

    }

    @Override
    public void showCustomerPage(PagesInfo<CustomerItem> customerItemPagesInfo, int pageNo) {

    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        stopRefreshing();
        showToast(msg);
    }

    @Override
    public CustomerListPresenter createPresenter() {
        return new CustomerListPresenter(this);
    }

    public final View createEmptyView(int type) {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(getString(type == 1 ? R.string.no_assigned_cust : R.string.net_error));
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_assign) : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_net_error), null, null);
        return emptyView;
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout layout = adapter.getEmptyLayout();
            // This only hides the layout; showEmpty sets it visible again explicitly, so an
            // earlier hide does not keep later empty states out of sight.
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    public final void showEmpty(int type) {
        if (adapter != null) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void stopRefreshing() {
        // Checked for null and for a running spinner so that both success and error callbacks can
        // call this freely.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadAssignedItems(user.userId, orgId, participatorFrom, null);
    }

    @Override
    public void showErrorCode(int statusCode) {
        // A status-code failure shows the network-error empty view (type 2) instead of a toast.
        super.showErrorCode(statusCode);
        stopRefreshing();
        showEmpty(2);
    }
}
