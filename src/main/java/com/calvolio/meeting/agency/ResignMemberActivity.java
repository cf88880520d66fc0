/*
 * Lists an organization's resigned members, each with the count of customers still unassigned. The
 * org id comes from the "extra_org_id" extra, or from the signed-in user when that is missing or
 * 0. initData and onRefresh ask the presenter for the staff list, and the reply lands in
 * showUserList or in one of the error callbacks. Tapping a member opens AssignCustActivity for
 * request 100, and an OK result reloads the list. Empty and error states swap the adapter's empty
 * view.
 */
package com.calvolio.meeting.agency;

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

import app.presenter.CustomerListPresenter;
import app.ui.view.CustomerListView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.AssignedItem;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import user.AppEnvironment;

@Route(path = "/agency/resignMember")
public class ResignMemberActivity extends BaseActivity<CustomerListPresenter> implements
        CustomerListView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.srl)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    public RecyclerView recyclerView;
    public BaseQuickAdapter<UserSimpleInfo, BaseViewHolder> adapter;
    public int orgId;

    /**
     * Stores orgId under the same "extra_org_id" key that initView reads back.
     */
    public static Intent newIntent(Context context, int orgId) {
        Intent intent = new Intent(context, ResignMemberActivity.class);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unassign_customer;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.resign_member);
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        // A missing extra and an explicit 0 both read as 0, so both fall back to the current
        // user's org.
        if (orgId == 0) {
            orgId = AppEnvironment.getInstance().getUserInfo().orgId;
        }
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new BaseQuickAdapter<UserSimpleInfo, BaseViewHolder>(R.layout.item_resign_member) {
            @Override
            public void convert(BaseViewHolder helper, UserSimpleInfo item) {
                ImageLoader2.get().loadImage(getContext(), helper.getView(R.id.iv_icon), item.avatar,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                helper.setText(R.id.tv_title, item.nickName);
                // The count row appends a string resource to the number, e.g. num 3 shows "3"
                // followed by that text.
                helper.setText(R.id.tv_count, item.num + getString(R.string.how_many_unassign));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        UserSimpleInfo data = (UserSimpleInfo) adapter.getData().get(position);
        // Request code 100 must match the check in onActivityResult for the list to reload after
        // assigning.
        startActivityForResult(AssignCustActivity.newIntent(getContext(), data, orgId),
                100);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshLayout.setRefreshing(true);
        // Uses the same arguments as onRefresh, so a refresh always reloads this same list.
        presenter.loadStaffList(AppEnvironment.getInstance().getUserInfo().userId, orgId, -4);
    }

    @Override
    public CustomerListPresenter createPresenter() {
        return new CustomerListPresenter(this);
    }

    @Override
    public void showAssignedList(List<AssignedItem> listAll) {
    }

    @Override
    public void showCustomerPage(PagesInfo<CustomerItem> pagesInfo, int customerType) {
    }

    @Override
    public void showUserList(List<UserSimpleInfo> userSimpleInfos) {
        stopRefreshing();
        // Null and empty replies are treated the same: the adapter gets a new empty list and the
        // "no resigned members" view shows.
        if (userSimpleInfos == null || userSimpleInfos.isEmpty()) {
            adapter.setNewInstance(new ArrayList<UserSimpleInfo>());
            showEmpty(1);
        } else {
            hideEmptyView();
            adapter.setList(userSimpleInfos);
        }
    }

    @Override
    public void showErrorCode(int code) {
        // After the base handling, the spinner stops and code 2 selects the network-error empty
        // view.
        super.showErrorCode(code);
        stopRefreshing();
        showEmpty(2);
    }

    @Override
    public void showPageError(String errorMsg) {
        // Same recovery as showErrorCode, plus a toast with the server's message.
        super.showPageError(errorMsg);
        stopRefreshing();
        showToast(errorMsg);
        showEmpty(2);
    }

    public final View createEmptyView(int code) {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        // Code 1 means no resigned members; any other code shows the network-error text and icon.
        tvEmpty.setText(getString(code == 1 ? R.string.no_resign_member : R.string.net_error));
        Drawable drawableTop = code == 1 ? androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_empty_assign) : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_net_error);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        return view;
    }

    public final void showEmpty(int code) {
        if (adapter != null) {
            View emptyView = createEmptyView(code);
            adapter.setEmptyView(emptyView);
            // The layout is made visible again because hideEmptyView may have set it to GONE after
            // an earlier load.
            adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        }
    }

    public final void hideEmptyView() {
        if (adapter != null) {
            FrameLayout emptyLayout = adapter.getEmptyLayout();
            if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Does not start the spinner itself. A swipe shows it through the layout, while a reload
        // from onActivityResult runs without it.
        presenter.loadStaffList(AppEnvironment.getInstance().getUserInfo().userId, orgId, -4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed assignment leaves the current list unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
