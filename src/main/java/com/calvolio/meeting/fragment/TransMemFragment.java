/*
 * Shows one paged list whose kind is set by the status argument: with status 1 it lists the
 * organization's translators and offers removal, with status 0 it lists applications and offers
 * accept or reject. onAttach reads status, initView builds the matching adapter and its load-more
 * module, and initData reads the user and org ids before the first reloadData. The presenter
 * answers through the view callbacks, which fill or trim the adapter, advance pageNo, toggle the
 * empty layout and report the item count to the static CountListener. Changes made on the member
 * detail screen come back through onActivityResult, and the status 1 list, which registers for
 * events, reloads when event 10003 is posted.
 */
package com.calvolio.meeting.fragment;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ApplicantAdapter;
import app.adapter.TransMemberAdapter;

import base.BaseFragment;

import butterknife.BindView;

import app.callback.ResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.MemberInfoActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import dialog.ConfirmDialog;

import event.EventDispatcher;

import app.presenter.OrgApplyPresenter;

import user.AppEnvironment;

import app.ui.view.OrgMemberView;

/**
 * Translator Member Fragment
 */
public class TransMemFragment extends BaseFragment<OrgApplyPresenter> implements OrgMemberView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, ResultCallback {

    /**
     * Assigned by TransMemFragment_ViewBinding from the inflated layout, together with
     * recyclerView.
     */
    @BindView(R.id.member_srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.member_rv)
    public SwipeRecyclerView recyclerView;

    /**
     * Only the adapter matching status is created in initView; the other stays null, so code picks
     * one by the same status check.
     */
    public ApplicantAdapter applyAdapter;
    public TransMemberAdapter transAdapter;

    /**
     * Load-more module of whichever adapter is active; it is null until initView runs, and
     * reloadData and the page and error callbacks call it directly.
     */
    public BaseLoadMoreModule loadMoreHelper;
    /**
     * Looked up lazily by showEmptyState on first use; hideEmptyLayout does nothing while it is
     * still null.
     */
    public RelativeLayout emptyLayout;

    /**
     * Next page to request, starting at 1; reloadData resets it and it is incremented only after a
     * non-last page arrives, so a failed request asks for the same page again.
     */
    public int pageNo = 1;
    /**
     * Row last tapped to open the detail screen; onActivityResult removes this row when that
     * screen returns RESULT_OK.
     */
    public int selectedPosition;

    public String userId;
    /**
     * 1 selects the translator list, 0 the application list; onAttach overwrites it from the
     * arguments, defaulting to 1.
     */
    public int status = 1;
    public int orgId;

    public SwipeMenuCreator swipeMenuCreator = this::buildSwipeMenu;
    /**
     * The right swipe action asks to remove a translator (passing applyId -1, as a translator row
     * has no application) or, for status 0, to reject the application with its applyId.
     */
    public OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (status == 1) {
                    TransMemberItem item = transAdapter.getData().get(adapterPosition);
                    showRemoveDialog(item.translator, -1, adapterPosition);
                } else if (status == 0) {
                    ApplyItem item = applyAdapter.getData().get(adapterPosition);
                    showRemoveDialog(item.applicant, item.applyId, adapterPosition);
                }
            }
        }
    };
    public OnItemClickListener itemClickListener = this::handleItemClick;
    /**
     * Static, so every instance shares one listener; each newInstance call replaces it for all
     * fragments, including ones already shown. It is cleared when the fragment that set it is
     * destroyed.
     */
    public static CountListener countListener = null;
    /**
     * The listener this instance was created with, compared in onDestroy so a fragment clears the
     * static listener only while it is still its own.
     */
    private CountListener ownListener;

    /**
     * Status goes into the arguments so onAttach can read it back, while the listener is stored
     * directly in the static field and on the instance.
     */
    public static TransMemFragment newInstance(int status, CountListener listener) {
        TransMemFragment fragment = new TransMemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        countListener = listener;
        fragment.ownListener = listener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public void initView(View rootView) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        // Whole-item swipe is off; only the swipe menu reacts to horizontal swipes.
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        if (status == 1) {
            transAdapter = new TransMemberAdapter();
            recyclerView.setAdapter(transAdapter);
            transAdapter.setOnItemClickListener(itemClickListener);
            transAdapter.addChildClickViewIds(R.id.tv_accept);
            loadMoreHelper = transAdapter.getLoadMoreModule();
            // Only the translator list listens for events, so a posted 10003 reloads it but not
            // the application list.
            EventDispatcher.getInstance().register(this);
        } else if (status == 0) {
            applyAdapter = new ApplicantAdapter();
            recyclerView.setAdapter(applyAdapter);
            applyAdapter.setOnItemClickListener(itemClickListener);
            applyAdapter.addChildClickViewIds(R.id.tv_accept);
            // Tapping the accept button in an application row opens the accept dialog for that
            // row.
            applyAdapter.setOnItemChildClickListener((adapter, view, position) -> handleApplyAccept(adapter, view, position));
            loadMoreHelper = applyAdapter.getLoadMoreModule();
        }
        // Status values other than 0 and 1 build no adapter, leaving no module to configure.
        if (loadMoreHelper != null) {
            loadMoreHelper.setOnLoadMoreListener(this);
            loadMoreHelper.setAutoLoadMore(true);
            // Load-more stays off while the first page does not fill the screen, and a preload
            // number of 1 starts the next request when the list is within one item of its end.
            loadMoreHelper.setEnableLoadMoreIfNotFullPage(false);
            loadMoreHelper.checkDisableLoadMoreIfNotFullPage();
            loadMoreHelper.setPreLoadNumber(1);
        }
    }

    private void buildSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // One right-side button, labelled remove for translators and reject for applications,
        // spanning the row's full height.
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        SwipeMenuItem removeItem = new SwipeMenuItem(context)
                .setBackground(R.color.c_FF5068)
                .setText(status == 1 ? getString(R.string.remove)
                        : getString(R.string.reject))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(removeItem);
    }

    /**
     * Stores the position for onActivityResult, then opens the detail screen; translator rows pass
     * applyId -1, application rows their own applyId.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        if (status == 1) {
            TransMemberItem item = (TransMemberItem) adapter.getData().get(position);
            openMemberInfo(item.translator.userId, -1);
        } else if (status == 0) {
            ApplyItem item = (ApplyItem) adapter.getData().get(position);
            openMemberInfo(item.applicant.userId, item.applyId);
        }
    }

    private void handleApplyAccept(BaseQuickAdapter adapter, View view, int position) {
        ApplyItem item = (ApplyItem) adapter.getData().get(position);
        showAcceptDialog(item.applicant, item.applyId, position);
    }

    /**
     * Sends audit value 1 here, while removeTranslator sends 0 for a rejection, along with the row
     * position.
     */
    private void acceptTranslator(int applyId, int position) {
        presenter.auditApply(userId, applyId, null, 1, position);
    }

    /**
     * Status 1 changes the member's identity with code 10; status 0 audits the application with
     * value 0. Both pass the row position on.
     */
    private void removeTranslator(UserSimpleInfo info, int position, int applyId) {
        if (status == 1) {
            presenter.changeTargetIdentity(userId, orgId, info, 10, position);
        } else if (status == 0) {
            presenter.auditApply(userId, applyId, null, 0, position);
        }
    }

    /**
     * Request code 100 is what onActivityResult checks to pick up this screen's result.
     */
    public final void openMemberInfo(int infoUserId, int applyId) {
        Intent intent = MemberInfoActivity.newIntentWithApply(context, infoUserId, applyId, status);
        startActivityForResult(intent, 100);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The ids must be set before reloadData, since requestPage sends both with every request.
        userId = AppEnvironment.getInstance().getUserIdString();
        orgId = AppEnvironment.getInstance().getUserInfo().orgId;
        // The spinner is turned on by hand because calling setRefreshing does not invoke
        // onRefresh.
        refreshLayout.setRefreshing(true);
        reloadData();
    }

    public final void reloadData() {
        // Load-more is switched off while page 1 loads so scrolling cannot request another page at
        // the same time; the page callbacks switch it back on unless the page is the last.
        loadMoreHelper.setEnableLoadMore(false);
        pageNo = 1;
        requestPage();
    }

    public final void requestPage() {
        if (status == 1) {
            // Both lists request 20 items per page for the current pageNo.
            presenter.loadTransMembers(pageNo, 20, String.valueOf(userId), String.valueOf(orgId), null, 1);
        } else if (status == 0) {
            presenter.loadApplies(pageNo, 20, String.valueOf(userId), String.valueOf(orgId), null, 0);
        }
    }

    public final void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * State 1 shows the empty-list text and icon, any other value the network-error ones; the
     * layout stays visible until a non-empty first page calls hideEmptyLayout.
     */
    public final void showEmptyState(int state) {
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) getRootView().findViewById(R.id.empty_layout);
        }
        TextView tvEmpty = emptyLayout.findViewById(R.id.tv_empty);
        tvEmpty.setText(state == 1 ? getString(R.string.empty_trans) : getString(R.string.net_error));
        Drawable drawable = state == 1 ? ContextCompat.getDrawable(context, R.drawable.ic_empty_check)
                : ContextCompat.getDrawable(context, R.drawable.ic_net_error);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void hideEmptyLayout() {
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public OrgApplyPresenter createPresenter() {
        return new OrgApplyPresenter(this);
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then requests pageNo, which the previous page callback has already moved
        // to the next page.
        refreshLayout.postDelayed(this::requestPage, 500);
    }

    public final void showAcceptDialog(UserInfo userInfo, int applyId, int position) {
        // The prompt includes the applicant's nickname; confirming calls acceptTranslator with the
        // same applyId and position.
        ConfirmDialog dialog = ConfirmDialog.newInstance("确认接受[" + userInfo.nickName + "]的翻译申请？");
        dialog.setPositiveText(getString(R.string.accept));
        dialog.setOnConfirmListener(() -> acceptTranslator(applyId, position));
        dialog.show(getChildFragmentManager(), "showAcceptDialog");
    }

    /**
     * applyId is -1 for translator rows and is read only when status is 0.
     */
    public final void showRemoveDialog(UserSimpleInfo simpleInfo, int applyId, int position) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(status == 1 ? getString(R.string.sure_remove_trans,
                simpleInfo.nickName) : getString(R.string.sure_reject_trans, simpleInfo.nickName));
        dialog.setPositiveText(status == 1 ? getString(R.string.remove) : getString(R.string.reject));
        dialog.setOnConfirmListener(() -> removeTranslator(simpleInfo, position, applyId));
        dialog.show(getChildFragmentManager(), "showDelDialog");
    }

    @Override
    public void showLoadError(String error) {
        // The message variant shows a toast and leaves the load-more footer as it is; the code
        // variant below marks load-more as failed instead.
        stopRefresh();
        showToast(error);
        showEmptyState(2);
    }

    @Override
    public void showLoadError(int code) {
        stopRefresh();
        loadMoreHelper.loadMoreFail();
        showEmptyState(2);
    }

    @Override
    public void showMemberUser(UserSimpleInfo simpleInfo, int position) {
        showToast(getString(R.string.operate_successful));
        transAdapter.remove(position);
        if (transAdapter.getData().size() == 0) {
            showEmptyState(1);
        }
        if (countListener != null) {
            countListener.onCountChanged(status, transAdapter.getData().size());
        }
    }

    @Override
    public void showMemberAudit(AuditResult auditResult, int status, int position) {
        applyAdapter.remove(position);
        int count = applyAdapter.getData().size();
        if (count == 0) {
            showEmptyState(1);
        }
        if (countListener != null) {
            countListener.onCountChanged(this.status, count);
        }
        if (status == 1) {
            EventDispatcher.getInstance().post(10003);
        }
    }

    @Override
    public void showTransMemberPage(PagesInfo<TransMemberItem> pagesInfo, int status) {
        stopRefresh();
        // An empty first page shows the empty state and reports count 0; an empty later page ends
        // load-more and leaves the items already in the adapter as they are.
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyLayout();
                transAdapter.setNewData(pagesInfo.items);
            } else {
                transAdapter.addData(pagesInfo.items);
            }
            if (countListener != null) {
                countListener.onCountChanged(status, transAdapter.getData().size());
            }
            loadMoreHelper.loadMoreComplete();
            // Example: page 1 of 3 arrives with 20 items, so pageNo becomes 2 and load-more stays
            // on; when page 3 arrives marked as last, pageNo stays 3 and load-more is turned off.
            boolean lastPage = pagesInfo.lastPage;
            if (!lastPage) {
                pageNo++;
            }
            loadMoreHelper.setEnableLoadMore(!lastPage);
        } else if (pageNo > 1) {
            loadMoreHelper.loadMoreEnd(false);
        } else {
            showEmptyState(1);
            if (countListener != null) {
                countListener.onCountChanged(status, 0);
            }
        }
    }
    @Override
    public void showMemberPage(PagesInfo<MemberItem> pagesInfo, int status) {

    }

    @Override
    public void showMemberCustomer(CustomerItem customer, int memberId, int position) {

    }

    @Override
    public void showMemberOrg(OrgDetail orgDetail) {

    }

    @Override
    public void showMemberItem(MemberItem member, int memberId, int position) {

    }

    @Override
    public void setMemberEnabled(boolean enable) {

    }

    @Override
    public void showMemberApplyPage(PagesInfo<ApplyItem> pagesInfo) {
        stopRefresh();
        if (!pagesInfo.empty) {
            if (pagesInfo.firstPage) {
                hideEmptyLayout();
                applyAdapter.setNewData(pagesInfo.items);
            } else {
                applyAdapter.addData(pagesInfo.items);
            }
            if (countListener != null) {
                countListener.onCountChanged(status, applyAdapter.getData().size());
            }
            loadMoreHelper.loadMoreComplete();
            boolean lastPage = pagesInfo.lastPage;
            if (!lastPage) {
                pageNo++;
            }
            loadMoreHelper.setEnableLoadMore(!lastPage);
        } else if (pageNo > 1) {
            loadMoreHelper.loadMoreEnd(false);
        } else {
            showEmptyState(1);
            if (countListener != null) {
                countListener.onCountChanged(status, 0);
            }
        }
    }

    @Override
    public void onResult(Object o, int label, int type) {
        switch (type) {
            case 10003:
                reloadData();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            status = args.getInt("status", 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made in initView for status 1.
        EventDispatcher.getInstance().unregister(this);
        if (countListener == ownListener) {
            countListener = null;
        }
        ownListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the detail screen removes the tapped row; a passed value of 1 also
        // posts 10003 so a registered translator list reloads.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            int result = data.getIntExtra("passed", -1);
            int count = 0;
            if (status == 1) {
                transAdapter.remove(selectedPosition);
                count = transAdapter.getData().size();
            } else if (status == 0) {
                applyAdapter.remove(selectedPosition);
                count = applyAdapter.getData().size();
            }
            if (count == 0) {
                showEmptyState(1);
            }
            if (countListener != null) {
                countListener.onCountChanged(status, count);
            }
            if (result == 1) {
                EventDispatcher.getInstance().post(10003);
            }
        }
    }

    /**
     * Receives the list's status and its current item count after page loads and row removals.
     */
    public interface CountListener {
        /**
         * on member count changed
         *
         * @param status status
         * @param count  count
         */
        void onCountChanged(int status, int count);
    }
}
