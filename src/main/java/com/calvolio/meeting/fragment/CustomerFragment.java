/*
 * Shows a paged list of an organisation's customers for one status, read from the arguments:
 * status defaults to 1 and orgId to 0. Pages of 20 come from the presenter through refresh and
 * load-more. With status 0, rows are applicants: a tap opens the audit screen for a result, and
 * the accept button and the swipe menu accept or reject. With status 1, a tap opens the member
 * intro, and the swipe menu removes the customer. Each removal reports the new row count to the
 * static CustomerListener. An accept posts event 10004, which makes status-1 lists, the only ones
 * registered, refresh. Only organisation founders get the swipe menu.
 */
package com.calvolio.meeting.fragment;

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

import app.adapter.CustomerAdapter;
import app.presenter.CustomerPresenter;
import app.ui.view.CustomerPageView;

import butterknife.BindView;

import base.BaseFragment;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.MemAuditActivity;
import com.calvolio.meeting.ui.org.MemIntroActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import app.callback.ResultCallback;

import event.EventDispatcher;

import androidx.core.content.ContextCompat;


import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import dialog.ConfirmDialog;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class CustomerFragment extends BaseFragment<CustomerPresenter> implements
        CustomerPageView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, ResultCallback {

    @BindView(R.id.member_srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.member_rv)
    public SwipeRecyclerView recyclerView;

    public BaseLoadMoreModule loadMoreHelper;
    public RelativeLayout emptyLayout;
    public CustomerAdapter customerAdapter;
    public int currentUserId;
    public int orgId;
    /**
     * The next page to request. It starts at 1, is reset by refresh and grows after each page that
     * is not the last.
     */
    public int pageNum = 1;
    /**
     * Only 0 and 1 have behaviour. For any other value, row taps and the swipe menu confirm do
     * nothing.
     */
    public int status = 1;
    /**
     * Set on a row tap so that onActivityResult can remove that row when the audit screen returns.
     */
    public int clickedPosition;
    /**
     * Static, so it is shared by all instances and replaced by each newInstance call. Nothing in
     * this class clears it.
     */
    public static CustomerListener customerListener;

    public static CustomerFragment newInstance(int status, int orgId, CustomerListener listener) {
        CustomerFragment fragment = new CustomerFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("orgId", orgId);
        fragment.setArguments(args);
        customerListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            status = arguments.getInt("status", 1);
            orgId = arguments.getInt("orgId", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public CustomerPresenter createPresenter() {
        return new CustomerPresenter(this);
    }

    @Override
    public void initView(View contentView) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        // Only founders get the right-side swipe menu. Whole-row swipe is turned off, so swiping
        // only reveals the menu.
        boolean isFounder = AppEnvironment.getInstance().getUserInfo().orgFounder;
        if (isFounder) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setOnItemMenuClickListener(menuClickListener);
            recyclerView.setItemViewSwipeEnabled(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        customerAdapter = new CustomerAdapter();
        recyclerView.setAdapter(customerAdapter);
        customerAdapter.setOnItemClickListener(this::onItemClick);
        customerAdapter.addChildClickViewIds(R.id.tv_accept);
        customerAdapter.setOnItemChildClickListener(this::onAcceptClick);
        loadMoreHelper = customerAdapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        // With a preload number of 1, load-more starts when the last row comes into view. End
        // clicks are disabled, and load-more is switched off when the first page does not fill the
        // screen.
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreEndClick(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
        loadMoreHelper.setPreLoadNumber(1);
        // Only the status-1 list listens for event 10004, so accepting an applicant refreshes the
        // customers list.
        if (status == 1) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The user id is read before the first request, because loadPage sends it.
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
        refreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the audit screen. The tapped row is removed whatever was decided.
        // "passed" defaults to -1, so only an explicit 1 posts the refresh event.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            final int passed = data.getIntExtra("passed", -1);
            customerAdapter.removeAt(clickedPosition);
            final int currentCount = customerAdapter.getData().size();
            if (currentCount == 0) {
                showEmptyView(1);
            }
            if (customerListener != null) {
                customerListener.onCountChanged(status, currentCount);
            }
            // 同意加入后，通知客户列表刷新
            if (passed == 1) {
                EventDispatcher.getInstance().post(10004);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested 500 ms later, posted through the refresh layout; loadPage
        // then uses the current pageNum.
        refreshLayout.postDelayed(this::loadPage, 500);
    }

    @Override
    public void showError(String error) {
        stopRefreshing();
        showToast(error);
    }

    @Override
    public void showNetError(int code) {
        stopRefreshing();
        // A network error marks the load-more as failed and shows the net-error view over the
        // list.
        loadMoreHelper.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void showCustomerList(PagesInfo<CustomerItem> pagesInfo, int status) {
        stopRefreshing();
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyView();
                // After the first non-empty page, pull-to-refresh stays enabled. Event 10004 can
                // also trigger a refresh.
                refreshLayout.setEnabled(true);
                customerAdapter.setNewData(pagesInfo.items);
            } else {
                customerAdapter.addData(pagesInfo.items);
            }
            if (customerListener != null) {
                customerListener.onCountChanged(status, customerAdapter.getData().size());
            }
            loadMoreHelper.loadMoreComplete();
            if (!pagesInfo.lastPage) {
                pageNum++;
            }
            loadMoreHelper.setEnableLoadMore(!pagesInfo.lastPage);
        } else if (!pagesInfo.firstPage) {
            // An empty later page ends load-more and leaves the loaded rows as they are.
            loadMoreHelper.loadMoreEnd(false);
        } else {
            // An empty first page shows the no-data view and reports a count of 0.
            showEmptyView(1);
            if (customerListener != null) {
                customerListener.onCountChanged(status, 0);
            }
        }
    }

    @Override
    public void showCustomerItem(CustomerItem customerItem, int type, int position) {
        showToast(getString(type == 1 ? R.string.apply_accepted : R.string.operate_successful));
        customerAdapter.removeAt(position);
        final int currentCount = customerAdapter.getData().size();
        if (currentCount == 0) {
            showEmptyView(1);
        }
        if (customerListener != null) {
            customerListener.onCountChanged(status, currentCount);
        }
        // 同意加入后，通知客户列表刷新
        if (type == 1) {
            EventDispatcher.getInstance().post(10004);
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo, int position) {
        showToast(getString(R.string.operate_successful));
        customerAdapter.removeAt(position);
        final int currentCount = customerAdapter.getData().size();
        if (currentCount == 0) {
            showEmptyView(1);
        }
        if (customerListener != null) {
            customerListener.onCountChanged(status, currentCount);
        }
    }

    @Override
    public void onResult(Object args, int typeCode, int eventCode) {
        switch (eventCode) {
            case 10004:
                refresh();
                break;
        }
    }

    /**
     * The position is stored before the audit screen opens for result 100, so the row can be
     * removed when it returns. The intro screen returns nothing.
     */
    private void onItemClick(BaseQuickAdapter baseItemAdapter, View view, int position) {
        clickedPosition = position;
        final CustomerItem customerItem = (CustomerItem) baseItemAdapter.getData().get(position);
        if (status == 0) {
            startActivityForResult(MemAuditActivity.createCustomerIntent(context, customerItem), 100);
        } else if (status == 1) {
            startActivity(MemIntroActivity.newIntent(context, customerItem));
        }
    }

    /**
     * Tied to the row's tv_accept child registered in initView. A confirmed dialog accepts the
     * row's customer.
     */
    private void onAcceptClick(BaseQuickAdapter baseItemAdapter, View view, int position) {
        final CustomerItem customerItem = (CustomerItem) baseItemAdapter.getData().get(position);
        showAcceptDialog(customerItem.customer, position);
    }

    public final void showAcceptDialog(final UserInfo userInfo, final int position) {
        final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.sure_accept_apply, userInfo.nickName));
        confirmDialog.setConfirmText(getString(R.string.accept));
        confirmDialog.setOnConfirmListener(() -> acceptApply(userInfo, position));
        confirmDialog.show(getChildFragmentManager(), "showAcceptDialog");
    }

    /**
     * Decision 1 accepts. rejectOrRemove sends 0 to reject, using the same audit call.
     */
    private void acceptApply(UserInfo userInfo, int position) {
        presenter.auditCustomer(currentUserId, orgId, userInfo.userId, 1, position);
    }

    public static CustomerAdapter getCustomerAdapter(CustomerFragment fragment) {
        return fragment.customerAdapter;
    }

    /**
     * Adds one right-side item 86dp wide at full row height, labelled "remove" for status 1 and
     * "delete" otherwise.
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        SwipeMenuItem removeItem = new SwipeMenuItem(context)
                .setBackground(R.color.c_FF5068)
                .setText(getString(status == 1 ? R.string.remove : R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(removeItem);
    };

    /**
     * The menu is closed first. Only the right-side direction is acted on, and it looks up the
     * row's customer by adapter position.
     */
    public OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            // -1：右侧菜单
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                final CustomerItem customerItem = getCustomerAdapter(CustomerFragment.this)
                        .getData()
                        .get(adapterPosition);
                handleMenuClick(CustomerFragment.this, customerItem.customer, adapterPosition);
            }
        }
    };

    public static void handleMenuClick(CustomerFragment instance, UserInfo userInfo, int position) {
        instance.showRemoveDialog(userInfo, position);
    }

    /**
     * The prompt and button text depend on status: removing an existing customer for 1, rejecting
     * an applicant otherwise.
     */
    public final void showRemoveDialog(UserInfo userInfo, int position) {
        final String hintText = status == 1 ? getString(R.string.sure_remove_customer, userInfo.nickName) :
                getString(R.string.sure_reject_apply, userInfo.nickName);
        final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(hintText);
        final String positiveStr = status == 1 ? getString(R.string.remove) : getString(R.string.reject);
        confirmDialog.setConfirmText(positiveStr);
        confirmDialog.setOnConfirmListener(() -> rejectOrRemove(userInfo, position));
        confirmDialog.show(getChildFragmentManager(), "showDelDialog");
    }

    /**
     * Status 1 calls setMemberIdentity with identity 2 and status 0 audits with decision 0. In
     * both cases the presenter receives the position of the row to remove.
     */
    private void rejectOrRemove(UserInfo userInfo, int position) {
        if (status == 1) {
            presenter.setMemberIdentity(currentUserId, orgId, userInfo, 2, position);
        } else if (status == 0) {
            presenter.auditCustomer(currentUserId, orgId, userInfo.userId, 0, position);
        }
    }

    public final void refresh() {
        // Load-more is turned off while page 1 reloads, so a pending load-more cannot append to
        // stale rows. showCustomerList turns it back on.
        loadMoreHelper.setEnableLoadMore(false);
        pageNum = 1;
        loadPage();
    }

    public final void loadPage() {
        // The page size is fixed at 20; currentUserId must already be set by initData.
        presenter.loadCustomerPage(pageNum, 20, currentUserId, orgId, status);
    }

    /**
     * The empty layout is looked up once and cached. Type 1 shows the no-data text and icon, and
     * any other value shows the net-error text and icon.
     */
    public final void showEmptyView(int emptyType) {
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) getContentView().findViewById(R.id.empty_layout);
        }
        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        emptyText.setText(getString(emptyType == 1 ? R.string.empty_trans : R.string.net_error));
        Drawable drawable = emptyType == 1 ? ContextCompat.getDrawable(context, R.drawable.ic_empty_check) :
                ContextCompat.getDrawable(context, R.drawable.ic_net_error);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void hideEmptyView() {
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public interface CustomerListener {
        void onCountChanged(int status, int count);
    }
}
