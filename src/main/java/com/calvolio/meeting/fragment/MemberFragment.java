/*
 * Shows one tab of an organization's member list, loaded 20 rows per page through OrgPresenter2,
 * with status choosing which list is shown and how rows react. initData calls reloadList, which
 * calls requestPage; the presenter answers in showMemberPage, which fills the adapter, advances
 * pageIndex and reports the row count through the static countListener, while onRefresh and
 * onLoadMore go through the same path. For org founders each row gets a swipe remove or reject
 * action, and taps open the audit screen (status 0) or the config screen or an assign dialog
 * (status 1). Removals come back through showMemberItem, showMemberUser or onActivityResult, and
 * each drops the row and updates the tab count. Status-1 tabs register with EventDispatcher and
 * reload when onResult gets code 10002.
 */
package com.calvolio.meeting.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MemberItemAdapter;
import app.presenter.OrgPresenter2;
import app.ui.view.OrgMemberView;

import butterknife.BindView;

import base.BaseFragment;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.MemAuditActivity;
import com.calvolio.meeting.ui.org.MemConfigActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import app.callback.ResultCallback;

import androidx.core.content.ContextCompat;

import event.EventDispatcher;


import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import dialog.ConfirmDialog;

import user.AppEnvironment;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class MemberFragment extends BaseFragment<OrgPresenter2> implements OrgMemberView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, ResultCallback {

    @BindView(R.id.member_srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.member_rv)
    public SwipeRecyclerView recyclerView;
    public MemberItemAdapter adapter;
    /**
     * Load-more module of the adapter, set up in initView; reloadList and showErrorCode use it, so
     * initView must have run before either is called.
     */
    public BaseLoadMoreModule loadMoreHelper;
    /**
     * 1-based number of the next page to request. reloadList resets it to 1, and showMemberPage
     * advances it only when the page it got is not the last; after pages 1 and 2 of a three-page
     * list it holds 3.
     */
    public int pageIndex = 1;
    /**
     * Read from arguments in onAttach, default 1. With 1, swipes remove, taps open config or
     * assignment, and the tab listens for reload events; with 0, taps open the audit screen and
     * swipes send a reject audit.
     */
    public int status = 1;
    public int orgId;
    public int userId;
    /**
     * Looked up lazily by the first showEmptyView call; until then it is null, which hideEmptyView
     * allows for.
     */
    public RelativeLayout emptyLayout;

    /**
     * These three are set by setFilter. With configMode true (the default), a status-1 tap opens
     * member config; with false, it offers assignment using filterType and searchKey.
     */
    public boolean configMode = true;
    public int filterType;
    public String searchKey;

    public interface MemberCountListener {
        /**
         * count is the number of rows now in the adapter; every call in this class passes showDot
         * false.
         */
        void updateTabCount(int status, int count, boolean showDot);
    }

    /**
     * Static, so all instances share it and each newInstance call replaces it for every fragment;
     * every use checks it for null.
     */
    public static MemberCountListener countListener;

    /**
     * status and orgId travel in the arguments Bundle and are read back in onAttach, so they
     * survive re-creation of the fragment; the listener does not travel in the Bundle.
     */
    public static MemberFragment newInstance(int status, int orgId, MemberCountListener mcl) {
        MemberFragment f = new MemberFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("orgId", orgId);
        f.setArguments(args);
        countListener = mcl;
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        // With no arguments the field defaults stay, status 1 and orgId 0; the getInt defaults
        // match them.
        if (args != null) {
            status = args.getInt("status", 1);
            orgId = args.getInt("orgId", 0);
        }
    }

    /**
     * Adds one right-side action per row, 86dp wide and full height, labelled remove for status 1
     * and delete otherwise; it reads resources and activity, so it only works while the fragment
     * is attached.
     */
    public final SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        SwipeMenuItem delItem = new SwipeMenuItem(activity)
                .setBackground(R.color.c_FF5068)
                .setText(getString(status == 1 ? R.string.remove : R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(delItem);
    };

    public final OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // swipeMenuCreator only fills the right menu, so clicks from any other direction are
            // ignored.
            if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                MemberItem itemBean = adapter.getData().get(position);
                // The founder's row cannot be removed: the menu closes and a toast explains. For
                // any other row the menu stays open until the dialog is confirmed or cancelled.
                if (itemBean.founder) {
                    menuBridge.closeMenu();
                    showToast(getString(R.string.can_not_remove_admin));
                } else {
                    showRemoveDialog(itemBean.participator, position, menuBridge);
                }
            }
        }
    };

    @Override
    public void initView(View view) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);

        // Swipe menus are installed only for an org founder; other users get rows without actions.
        // Whole-item swipe stays off, so a swipe only reveals the menu.
        if (AppEnvironment.getInstance().getUserInfo().orgFounder) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setOnItemMenuClickListener(menuClickListener);
            recyclerView.setItemViewSwipeEnabled(false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        adapter = new MemberItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        // Only clicks on tv_accept reach onItemChildClick, which opens the accept dialog.
        adapter.addChildClickViewIds(R.id.tv_accept);
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));

        // onLoadMore fires automatically when one row from the end is reached, but not for a first
        // page too short to fill the list.
        loadMoreHelper = adapter.getLoadMoreModule();
        loadMoreHelper.setOnLoadMoreListener(this);
        loadMoreHelper.setAutoLoadMore(true);
        loadMoreHelper.setEnableLoadMoreIfNotFullPage(false);
        loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
        loadMoreHelper.setPreLoadNumber(1);

        // Only the status-1 tab registers, so only it reloads on code 10002; onDestroy unregisters
        // for every status.
        if (status == 1) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before the first request, because requestPage sends it and onItemClick compares
        // rows against it.
        userId = AppEnvironment.getInstance().getUserInfo().userId;

        refreshLayout.setRefreshing(true);
        reloadList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public OrgPresenter2 createPresenter() {
        return new OrgPresenter2(this);
    }

    /**
     * Presenter callback for each requested page; type is passed on to the count listener as the
     * tab to update.
     */
    @Override
    public void showMemberPage(PagesInfo<MemberItem> page, int type) {
        hideRefreshing();

        // An empty first page shows the empty view and reports a count of 0; an empty later page
        // ends load-more and leaves the loaded rows as they are.
        if (!page.empty) {
            // A first page (after a reload) replaces all rows; later pages are appended.
            if (page.firstPage) {
                hideEmptyView();
                adapter.setList(page.items);
            } else {
                adapter.addData(page.items);
            }

            // Reports the total rows loaded so far, not the page size: after two full pages it
            // sends 40.
            if (countListener != null) {
                countListener.updateTabCount(type, adapter.getData().size(), false);
            }

            loadMoreHelper.loadMoreComplete();
            // Load-more stays on until the last page, and pageIndex stops there, so the last page
            // is never requested twice.
            if (!page.lastPage) pageIndex++;
            loadMoreHelper.setEnableLoadMore(!page.lastPage);
        } else if (!page.firstPage) {
            loadMoreHelper.loadMoreEnd(false);
        } else {
            showEmptyView(1);

            if (countListener != null) {
                countListener.updateTabCount(type, 0, false);
            }
        }
    }

    @Override
    public void showMemberAudit(AuditResult ar, int which, int position) {

    }

    /**
     * The row at position is dropped whatever op is, so position must still point at the row the
     * request was made for.
     */
    @Override
    public void showMemberItem(MemberItem mi, int op, int position) {
        // Remove
        adapter.removeAt(position);
        int count = adapter.getData().size();
        if (count == 0) {
            showEmptyView(1);
        }

        if (countListener != null) {
            countListener.updateTabCount(status, count, false);
        }

        // Posts 10002, the code onResult answers with reloadList, so a registered status-1 tab
        // refreshes.
        if (op == 1) {
            EventDispatcher.getInstance().post(10002);
        }
    }

    @Override
    public void showMemberApplyPage(PagesInfo<ApplyItem> page) {

    }

    /**
     * Removes the row like showMemberItem, but also shows a toast, and never shows the empty view
     * or posts an event.
     */
    @Override
    public void showMemberUser(UserSimpleInfo us, int position) {
        showToast(getString(R.string.operate_successful));

        adapter.removeAt(position);
        if (countListener != null) {
            countListener.updateTabCount(this.status, adapter.getData().size(), false);
        }
    }

    @Override
    public void showTransMemberPage(PagesInfo<TransMemberItem> page, int type) {

    }

    @Override
    public void showMemberCustomer(CustomerItem ci, int status, int position) {

    }

    @Override
    public void showMemberOrg(OrgDetail od) {

    }

    @Override
    public void setMemberEnabled(boolean success) {
        // On failure nothing happens here; on success the host activity closes with RESULT_OK.
        if (success) {
            showToast(getString(R.string.operate_successful));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        hideRefreshing();
        showToast(msg);
    }

    @Override
    public void showErrorCode(int type) {
        hideRefreshing();
        // pageIndex was not advanced, so a retry from the failed footer asks for the same page
        // again.
        loadMoreHelper.loadMoreFail();

        // A failure with no rows loaded shows the network-error empty view.
        if (adapter.getData().isEmpty()) {
            showEmptyView(2);
        }
    }

    /**
     * Load-more is off while page 1 is loading, so a scroll cannot ask for page 2 early;
     * showMemberPage turns it back on if more pages exist.
     */
    public final void reloadList() {
        loadMoreHelper.setEnableLoadMore(false);
        pageIndex = 1;
        requestPage();
    }

    public final void requestPage() {
        presenter.loadMemberPage(pageIndex, 20, userId, orgId, status);
    }

    /**
     * Only stores the values, with no reload; they apply from the next tap or assignment.
     */
    public void setFilter(boolean configMode, int filterType, String searchKey) {
        this.configMode = configMode;
        this.filterType = filterType;
        this.searchKey = searchKey;
    }

    @Override
    public void onLoadMore() {
        // The request runs 500 ms later, and is skipped if a reload changed pageIndex meanwhile.
        final int page = pageIndex;
        refreshLayout.postDelayed(() -> {
            if (page == pageIndex) requestPage();
        }, 500);
    }

    @Override
    public void onRefresh() {
        reloadList();
    }

    /**
     * The tapped index is kept so onActivityResult can remove the audited row later. Status 0
     * opens the audit screen with request code 100, and status 1 opens config or the assign
     * dialog. Any other status does nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        MemberItem itemBean = (MemberItem) adapter.getData().get(position);
        if (status == 0) {
            Intent intent = MemAuditActivity.createMemberIntent(activity, itemBean);
            startActivityForResult(intent, 100);
        } else if (status == 1) {
            if (configMode) {
                // Rows without a participator, and the current user's own row, do not open config.
                if (itemBean.participator != null && itemBean.participator.userId != userId) {
                    startActivity(MemConfigActivity.createIntent(activity, itemBean));
                }
            } else {
                showAssignDialog(itemBean);
            }
        }
    }

    /**
     * Type 1 shows the empty text with the check icon; any other value shows the network error
     * text and icon (showErrorCode passes 2).
     */
    public final void showEmptyView(int type) {
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) getRootView().findViewById(R.id.empty_layout);
        }

        TextView tvEmpty = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, type == 1 ?
                ContextCompat.getDrawable(activity, R.drawable.ic_empty_check) :
                ContextCompat.getDrawable(activity, R.drawable.ic_net_error), null, null);

        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void hideEmptyView() {
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Index from the last row tap, read by onActivityResult when the audit screen returns.
     */
    public int clickedPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A null result Intent leaves the row in place even on RESULT_OK. A missing "passed"
            // extra gives -1, so the row is still removed but no event is posted.
            if (data == null) return;
            int accepted = data.getIntExtra("passed", -1);

            adapter.removeAt(clickedPosition);
            int count = adapter.getData().size();
            if (count == 0) {
                showEmptyView(1);
            }

            if (countListener != null) {
                countListener.updateTabCount(status, count, false);
            }

            if (accepted == 1) {
                EventDispatcher.getInstance().post(10002);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs for every status, including tabs that never registered.
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onResult(Object result, int requestCode, int resultCode) {
        // Any other resultCode is ignored.
        if (resultCode == 10002) {
            reloadList();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MemberItem itemBean = (MemberItem) adapter.getData().get(position);
        showAcceptDialog(itemBean.participator, position);
    }

    /**
     * 接受成员 dialog
     */
    public final void showAcceptDialog(UserSimpleInfo userSimpleInfo, int position) {
        // On confirm, acceptMember sends audit value 1 for the row at position.
        String tips = getString(R.string.accept_join, userSimpleInfo.nickName);
        ConfirmDialog cd = ConfirmDialog.newInstance(tips);
        cd.setConfirmText(getString(R.string.accept));
        cd.setOnConfirmListener(() -> acceptMember(userSimpleInfo, position));
        cd.show(getChildFragmentManager(), "showAcceptDialog");
    }

    /**
     * 指派给客服执行 dialog
     */
    public final void showAssignDialog(MemberItem mi) {
        // On confirm, assignCustomer sends the current filterType and searchKey.
        String tips = getString(R.string.sure_assign_customer, mi.participator.nickName);
        ConfirmDialog cd = ConfirmDialog.newInstance(tips);
        cd.setOnConfirmListener(() -> assignCustomer(mi));
        cd.show(getChildFragmentManager(), "CommonDialog");
    }

    /**
     * 删除成员 dialog
     */
    public final void showRemoveDialog(UserSimpleInfo us, int position, SwipeMenuBridge menuBridge) {
        // Wording and button follow status: remove for 1, reject otherwise. Cancel closes the
        // swipe menu, and confirm closes it after the request is sent.
        String tips = status == 1 ? getString(R.string.remove_the_member, us.nickName) :
                getString(R.string.reject_join, us.nickName);
        ConfirmDialog cd = ConfirmDialog.newInstance(tips);
        cd.setConfirmText(getString(status == 1 ? R.string.remove : R.string.reject));
        cd.setOnConfirmListener(() -> removeMember(us, position, menuBridge));
        cd.setOnCancelListener(menuBridge::closeMenu);
        cd.show(getChildFragmentManager(), "showDelDialog");
    }

    /**
     * 接受成员
     */
    private void acceptMember(UserSimpleInfo userSimpleInfo, int position) {
        // Audit value 1 accepts; removeMember sends 0 to reject.
        presenter.auditMember(userId, orgId, userSimpleInfo.userId, 1, position);
    }

    /**
     * 指派给客服
     */
    private void assignCustomer(MemberItem mi) {
        // filterType and searchKey stay 0 and null if setFilter was never called.
        presenter.assignCustomers(userId, orgId, filterType, mi.participator.userId, searchKey);
    }

    /**
     * 删除/拒绝某个成员
     */
    private void removeMember(UserSimpleInfo userSimpleInfo, int position, SwipeMenuBridge menuBridge) {
        // Status 1 removes through inviteMember with op 1, and status 0 rejects through
        // auditMember with 0. Any other status sends no request but still closes the menu.
        if (status == 1) {
            presenter.inviteMember(userId, orgId, userSimpleInfo, 1, position);
        } else if (status == 0) {
            presenter.auditMember(userId, orgId, userSimpleInfo.userId, 0, position);
        }
        menuBridge.closeMenu();
    }
}
