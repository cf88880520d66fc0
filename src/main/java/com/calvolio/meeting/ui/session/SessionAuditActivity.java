/*
 * Lists sessions awaiting audit in pages of 20, with pull-to-refresh, automatic load-more and an
 * agree action on each row. requestSessions asks the presenter for page pageNum using the userId
 * and orgId read in initData, and the presenter answers through the SessionListView callbacks:
 * showSessionPage replaces or extends the list and advances pageNum, while showError and
 * showErrorCode show an empty or network-error view. Agreeing goes through a confirm dialog to
 * markSessionPassed, after which showSessionDetail removes that row; opening a row starts the
 * intro screen with request code 100 and removes the remembered row when it returns RESULT_OK.
 */
package com.calvolio.meeting.ui.session;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.adapter.SessionInviteAdapter;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SessionDetail;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.meeting.MeetingIntroActivity;

import app.presenter.SessionListPresenter;

import app.ui.view.SessionListView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import dialog.ConfirmDialog;

import user.AppEnvironment;

/**
 * 会议审核列表界面
 */
@SuppressWarnings("unchecked")
@Deprecated
public class SessionAuditActivity extends BaseActivity<SessionListPresenter> implements SessionListView,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, SessionInviteAdapter.SessionAcceptListener {
    @BindView(R.id.srl_audit)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_audit)
    public RecyclerView recyclerView;

    /**
     * Next page to request, starting at 1; reset by reloadData and incremented only after a page
     * that is not the last arrives.
     */
    public int pageNum = 1;
    public int userId;
    public int orgId;
    public SessionInviteAdapter adapter;
    public BaseLoadMoreModule loadMoreModule;
    /**
     * Row last opened from the list, removed in onActivityResult on success; stays -1 until a row
     * is clicked.
     */
    public int selectedPosition = -1;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SessionAuditActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_session_audit;
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // The request runs 500 ms later on the refresh layout's handler and uses pageNum, which
        // showSessionPage has already advanced past the last page shown.
        refreshLayout.postDelayed(this::requestSessions, 500L);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.audit));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new SessionInviteAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onAuditItemClick);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setAutoLoadMore(true);
        // With this off, load-more is not triggered while the loaded rows do not fill the screen.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        loadMoreModule.checkDisableLoadMoreIfNotFullPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        userId = userInfo.userId;
        orgId = userInfo.orgId;
        showLoading();
        requestSessions();
    }

    @Override
    public void showSessionPage(PagesInfo<SessionDetail> pages) {
        stopRefreshing();

        // An empty first page only swaps in the empty-data view, and an empty later page only ends
        // load-more. List contents and paging stay unchanged.
        if (!pages.empty) {
            if (pages.firstPage) {
                hideEmptyView();
                adapter.setList(pages.items);
            } else {
                adapter.addData(pages.items);
            }
            loadMoreModule.loadMoreComplete();
            // Example: a non-last page 1 arrives, pageNum becomes 2 and load-more stays enabled;
            // when lastPage is true pageNum stays put and load-more is switched off.
            if (!pages.lastPage) pageNum++;
            loadMoreModule.setEnableLoadMore(!pages.lastPage);
        } else if (pageNum > 1) {
            loadMoreModule.loadMoreEnd(false);
        } else {
            // Clearing the list before showing the empty view drops rows left from an earlier
            // load.
            adapter.setList(null);
            showEmptyView(1);
        }
    }

    @Override
    public void showSessionDetail(SessionDetail q, int position) {
        showToast(getString(R.string.agreed));
        removeItemAt(position);
    }

    @Override
    public void showError(String error) {
        stopRefreshing();
        showToast(error);
        // Request errors show the type 1 empty-data view together with the message toast.
        showEmptyView(1);
    }

    @Override
    public void showErrorCode(int code) {
        stopRefreshing();
        // Marks the pending load-more as failed before the type 2 network-error view is shown.
        loadMoreModule.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void onAccept(int position, SessionDetail session) {
        showAgreeDialog(session, position);
    }

    @Override
    public SessionListPresenter createPresenter() {
        return new SessionListPresenter(this);
    }

    private void onAuditItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        // Request code 100 is matched in onActivityResult, where selectedPosition identifies the
        // row to drop.
        startActivityForResult(MeetingIntroActivity.createIntent(this, ((SessionDetail) adapter.getData().get(position)).sessionId, true), 100);
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    public final void reloadData() {
        // Load-more is switched off while page 1 is pending so no later page is requested
        // meanwhile; showSessionPage turns it back on unless the page is the last.
        loadMoreModule.setEnableLoadMore(false);
        pageNum = 1;
        requestSessions();
    }

    private void agreeSession(SessionDetail session, int position) {
        // The position is handed to the presenter so showSessionDetail can remove the agreed row
        // afterwards.
        presenter.markSessionPassed(userId, session, 1, position);
    }

    public final void showEmptyView(int type) {
        if (adapter != null) {
            View view = createEmptyView(type);
            adapter.setEmptyView(view);
            // The empty layout may have been hidden by hideEmptyView, so it is made visible again
            // explicitly.
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    // type：1 为空数据，其他为网络错误
    public final View createEmptyView(int type) {
        // The view is inflated against recyclerView without attaching it; any type other than 1
        // gets the network-error text and icon.
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty);
        tv_empty.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        int id = type == 1 ? R.drawable.ic_empty_check : R.drawable.ic_net_error;
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, id);
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        return empty;
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyView = adapter.getEmptyLayout();
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE)
                emptyView.setVisibility(View.GONE);
        }
    }

    public final void removeItemAt(int position) {
        adapter.removeAt(position);
        // Once the last row is removed, the empty-data view replaces the list.
        if (adapter.getData().size() == 0) {
            showEmptyView(1);
        }
    }

    public final void requestSessions() {
        // Page size is fixed at 20, the same size the paging in showSessionPage assumes per
        // request.
        presenter.loadSessionList(pageNum, 20, userId, orgId, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // selectedPosition still holds the row clicked before the intro screen opened.
        if (requestCode == 100 && resultCode == RESULT_OK)
            removeItemAt(selectedPosition);
    }

    public void showAgreeDialog(SessionDetail session, int position) {
        String msg = getString(R.string.sure_to_agree);
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(msg);
        confirmDialog.setConfirmText(getString(R.string.agree));
        // The callback uses the session and position captured when the dialog was opened.
        confirmDialog.setOnConfirmListener(() -> agreeSession(session, position));
        confirmDialog.show(getSupportFragmentManager(), "showPassedDialog");
    }
}
