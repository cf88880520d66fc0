/*
 * Shows a paged list of visitors for one organisation, requested from the presenter 20 at a time,
 * with pull-to-refresh and automatic load-more. The screen runs in one of two modes. In select
 * mode, tapping a row returns that visitor to the caller. Otherwise tapping a row opens the
 * editor, and the create icon opens the editor for a new visitor. Editor results come back under
 * request code 100 and are merged into the adapter without reloading. The `page` field is shared
 * state: requestVisitants reads it, showVisitantPage advances it and refreshData resets it to 1.
 */
package com.calvolio.meeting.ui.org;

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

import app.adapter.VisitantAdapter;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.presenter.VisitantPresenter;

import app.ui.view.VisitorView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;


import androidx.core.content.ContextCompat;

import user.AppEnvironment;

public class VisitantActivity extends BaseActivity<VisitantPresenter> implements VisitorView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rv_visitant)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    public int page = 1;
    public VisitantAdapter adapter;
    public BaseLoadMoreModule loadMore;
    public int userId;
    public int orgId;
    public int selectedPosition = -1;
    public boolean selectMode;

    /**
     * Builds an intent for a given organisation; when this extra is absent, initView falls back to
     * the signed-in user's orgId.
     */
    public static Intent newOrgIntent(Context context, int orgId) {
        Intent intent = new Intent(context, VisitantActivity.class);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    /**
     * When addSpeaker is true the list opens in select mode, so a tapped visitor is returned
     * through setResult instead of being opened for editing; no org id is passed, so the user's
     * own org is used.
     */
    public static Intent newSpeakerIntent(Context context, boolean addSpeaker) {
        Intent intent = new Intent(context, VisitantActivity.class);
        intent.putExtra("addSpeaker", addSpeaker);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitant;
    }

    @Override
    public void initView() {
        showTitleResource(R.string.visitants);
        //add speaker模式
        selectMode = getIntent().getBooleanExtra("addSpeaker", false);
        this.userId = AppEnvironment.getInstance().getUserInfo().userId;
        this.orgId = getIntent().getIntExtra("extra_org_id", 0);
        // 0 is the getIntExtra default, so it means no org id was passed in.
        if (orgId == 0) {
            this.orgId = AppEnvironment.getInstance().getUserInfo().orgId;
        }
        showRightIcon(R.drawable.ic_create);
        setRightClickListener(this::openAddVisitant);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new VisitantAdapter();
        recyclerView.setAdapter(adapter);
        // Child clicks are only delivered for registered view ids, so without this openInviteCode
        // would never fire for the invite button.
        adapter.addChildClickViewIds(R.id.tv_invite);
        adapter.setOnItemChildClickListener(this::openInviteCode);
        adapter.setOnItemClickListener(this::onVisitantClick);

        // Load-more fires by itself as the list nears its end, but is not offered while the loaded
        // rows don't fill a page.
        loadMore = adapter.getLoadMoreModule();
        loadMore.setOnLoadMoreListener(this);
        loadMore.setAutoLoadMore(true);
        loadMore.setEnableLoadMoreIfNotFullPage(false);
        loadMore.checkDisableLoadMoreIfNotFullPage();
        loadMore.setPreLoadNumber(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The spinner is cleared by stopRefreshing when either a page or an error arrives.
        refreshLayout.setRefreshing(true);
        requestVisitants();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested 500 ms later on the refresh layout's handler; `page` is read
        // when the posted call runs, not now.
        refreshLayout.postDelayed(this::requestVisitants, 500);
    }

    @Override
    public VisitantPresenter createPresenter() {
        return new VisitantPresenter(this);
    }

    private void openAddVisitant(View view) {
        // Shares request code 100 with the edit path; onActivityResult tells the two apart by the
        // "ADD" extra.
        startActivityForResult(AddVisitantActivity.createIntent(this), 100);
    }

    private void onVisitantClick(BaseQuickAdapter adapter, View view, int position) {
        // Kept so onActivityResult can replace this row when the edit screen returns.
        selectedPosition = position;
        VisitantDetail visitantDetail = (VisitantDetail) adapter.getData().get(position);
        if (selectMode) {
            Intent intent = new Intent();
            // The key is the class's simple name, the same key onActivityResult and
            // VisitantCodeActivity read.
            intent.putExtra(VisitantDetail.class.getSimpleName(), visitantDetail);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivityForResult(AddVisitantActivity.createEditIntent(this, visitantDetail), 100);
        }
    }

    private void openInviteCode(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_invite) {
            startActivity(VisitantCodeActivity.newIntent(this, (VisitantDetail) adapter.getData().get(position)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            VisitantDetail visitantDetail = (VisitantDetail) data.getSerializableExtra(VisitantDetail.class.getSimpleName());
            // A missing "ADD" extra defaults to true and appends the visitor to the end. ADD=false
            // replaces the remembered row in place, and the "edit" payload lets the adapter rebind
            // that row partially. An edit is skipped while no row has been tapped (-1).
            if (data.getBooleanExtra("ADD", true)) {
                adapter.addData(visitantDetail);
            } else if (selectedPosition != -1) {
                adapter.getData().set(selectedPosition, visitantDetail);
                adapter.notifyItemChanged(selectedPosition, "edit");
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void showVisitantDetail(VisitantDetail result) {

    }

    // type 1 shows the no-data state, any other type the network error state
    public final View createEmptyView(int type) {
        // Inflated against the RecyclerView so its layout params resolve, but not attached; the
        // adapter takes ownership.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        String emptyStr = getString(type == 1 ? R.string.empty_trans : R.string.net_error);
        emptyText.setText(emptyStr);
        Drawable drawable = type == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_empty_session) : ContextCompat.getDrawable(this, R.drawable.ic_net_error);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return emptyView;
    }

    public final void showEmptyView(int type) {
        if (adapter != null) {
            View emptyView = createEmptyView(type);
            // Each call builds a fresh view and forces its container visible again, since
            // hideEmptyView only hides the container.
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            // Hidden rather than removed, so the next showEmptyView must set it visible again.
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCoverUploadError() {

    }

    @Override
    public void showVisitantPage(PagesInfo<VisitantDetail> page) {
        stopRefreshing();
        // An empty first page clears the list and shows the no-data view; an empty later page ends
        // load-more.
        if (!page.empty) {
            if (page.firstPage) {
                hideEmptyView();
                adapter.setList(page.items);
            } else {
                adapter.addData(page.items);
            }
            // The count is the number of rows now in the adapter, e.g. 20 after the first full
            // page and 40 after the second.
            String title = getString(R.string.visitants) + "(" + adapter.getData().size() + ")";
            showTitleText(title);
            loadMore.loadMoreComplete();
            // Example: page 1 returns 20 rows and is not the last, so page becomes 2 and the next
            // load-more asks for page 2; on the last page the counter stays put and load-more is
            // switched off.
            if (!page.lastPage) {
                ++this.page;
            }
            loadMore.setEnableLoadMore(!page.lastPage);
        } else if (this.page > 1) {
            loadMore.loadMoreEnd(false);
        } else {
            adapter.setList(null);
            showEmptyView(1);
        }
    }

    @Override
    public void showVisitantMessage(String message) {

    }


    @Override
    public void showPageError(String error) {
        stopRefreshing();
        showToast(error);
        // Marks the pending load-more as failed so it can be retried, and uses the network-error
        // empty view (type 2).
        loadMore.loadMoreFail();
        showEmptyView(2);
    }

    @Override
    public void showPageErrorCode(int code) {
        stopRefreshing();
        loadMore.loadMoreFail();
        showEmptyView(2);
    }

    public final void refreshData() {
        // Stops a scroll from asking for a later page while page 1 is reloading; showVisitantPage
        // switches load-more on again.
        loadMore.setEnableLoadMore(false);
        page = 1;
        requestVisitants();
    }

    public final void requestVisitants() {
        // Always asks for 20 rows of the current `page` for the resolved user and org.
        presenter.loadVisitants(page, 20, userId, orgId, null, -1);
    }

    public final void stopRefreshing() {
        // refreshLayout can be null once the view binding has been unbound.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

}
