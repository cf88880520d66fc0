/*
 * Lists the organizations the current user has joined in a pull-to-refresh list. Tapping a row
 * opens that organization, and the right title text opens a screen to join or create one. Every
 * onResume shows the spinner and calls OrgPresenter3.loadOrgList with the user id. The presenter
 * answers through the OrgView callbacks: showOrgListDetail fills the rows and stores canCreate,
 * and showLoadError and showError stop the spinner. The other callbacks are empty. A row opened
 * with request code 100 is removed locally when that screen returns RESULT_OK.
 */
package com.calvolio.meeting.ui.org;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OrgJoinedAdapter;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.presenter.OrgPresenter3;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.ui.view.OrgView;

import app.util.CommonUtils;

import user.AppEnvironment;

@Route(path = "/agency/mylist")
public class MyCreatJoinOrgListActivity extends BaseActivity<OrgPresenter3> implements OrgView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Taken from each list response and passed to the join/create route; it stays false until the
     * first response arrives.
     */
    public boolean canCreate;
    /**
     * Read once in initData and sent with every list request.
     */
    public int userId;

    @BindView(R.id.srl_org)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv_org)
    public RecyclerView recyclerView;

    public OrgJoinedAdapter adapter;
    /**
     * Adapter position of the last tapped row, -1 before any tap; onActivityResult removes the row
     * at this position.
     */
    public int clickedPosition = -1;

    @Override
    public OrgPresenter3 createPresenter() {
        return new OrgPresenter3(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_creartjoin_org_list;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.my_org));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new OrgJoinedAdapter();
        recyclerView.setAdapter(adapter);
        // The lambda's own adapter parameter shadows the field; onItemClick reads rows through
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        showRightText(getString(R.string.org_add_creat));
        // For any language name other than "Chinese", compared ignoring case, the right text drops
        // to 10sp.
        if (!"Chinese".equalsIgnoreCase(CommonUtils.getLanguageName())) {
            getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so the result of this screen never reaches
                // onActivityResult; canCreate is whatever the last response held.
                ARouter.getInstance().build("/user/orgjoincreat")
                        .withBoolean("hasJump", false)
                        .withBoolean("extra_cancreat", canCreate)
                        .navigation();
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    @Override
    public void onRefresh() {
        refreshOrgs();
    }

    /**
     * Stores the position before navigating so that a RESULT_OK for request code 100 can remove
     * the same row; only orgId is sent to the route.
     */
    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        clickedPosition = position;
        OrgListDetail.OrgJoinedInfo orgJoinedInfo = this.adapter.getData().get(position);
        Org org = new Org();
        org.orgId = orgJoinedInfo.org.orgId;
        org.cover = orgJoinedInfo.org.cover;
        org.title = orgJoinedInfo.org.title;
        ARouter.getInstance().build("/agency/my")
                .withInt("extra_org_id", orgJoinedInfo.org.orgId)
                .navigation(this, 100);
    }

    /**
     * Type 1 gives the empty-list text and icon, and any other value gives the network-error ones.
     * The view is inflated against recyclerView with attachToRoot false, so it gets the parent's
     * layout params without being attached.
     */
    public final View createEmptyView(int type) {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(type == 1 ? R.string.empty_trans : R.string.net_error));
        Drawable drawable = type == 1 ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_org) : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_net_error);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return emptyView;
    }

    /**
     * Builds a new empty view on each call and forces the adapter's empty layout visible; does
     * nothing before initView has created the adapter.
     */
    public final void showEmptyView(int type) {
        if (null != adapter) {
            View emptyView = createEmptyView(type);
            adapter.setEmptyView(emptyView);
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hides the empty layout only if it exists and is visible, so a later list does not sit behind
     * a stale empty or error message.
     */
    public final void hideEmptyLayout() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers this result before onResume, so the row disappears at once and the
        // reload from onResume then replaces the whole list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            adapter.removeAt(clickedPosition);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The spinner is switched on by hand because setRefreshing(true) does not call onRefresh;
        // the list is refetched on every return to this screen.
        refreshLayout.setRefreshing(true);
        requestOrgList();
    }

    /**
     * There is no paging here, so a pull-to-refresh simply repeats the one full-list request.
     */
    public final void refreshOrgs() {
        requestOrgList();
    }


    public final void requestOrgList() {
        presenter.loadOrgList(userId);
    }


    @Override
    public void showOrgPage(PagesInfo<Org> orgPageInfo) {

    }

    @Override
    public void showOrgDetailInfo(OrgDetail orgDetailInfo) {
    }

    @Override
    public void showOrgListDetail(OrgListDetail orgListDetail) {
        stopRefreshing();
        // Stored before the rows change, so the join/create route always gets the value from the
        // latest response.
        canCreate = orgListDetail.canCreate;
        // Both branches call setList with the joined list. A non-empty list first clears any empty
        // or error view, and an empty list clears the rows and then shows the type 1 empty view.
        if (!orgListDetail.joined.isEmpty()) {
            hideEmptyLayout();
            adapter.setList(orgListDetail.joined);
        } else {
            adapter.setList(orgListDetail.joined);
            showEmptyView(1);
        }
    }

    @Override
    public void showOrgUser(UserInfo userInfo) {

    }

    /**
     * The code is ignored; the type 2 network-error view replaces the empty layout, and the rows
     * already loaded stay as they were.
     */
    @Override
    public void showLoadError(int code) {

        stopRefreshing();
        showEmptyView(2);
    }

    /**
     * Only stops the spinner and shows the message; the rows and empty layout are left as they
     * are.
     */
    @Override
    public void showError(String errStr) {
        stopRefreshing();
        showToast(errStr);
    }

    @Override
    public void onIdentityUpdated(int orgId) {

    }
}
