/*
 * Shows an event's groups with their organisations. From here the user can open group management,
 * a single group's organisations or the application list, each started for a result. When any of
 * those returns RESULT_OK, the list is emptied and the groups are loaded again through the
 * presenter, which answers in onOrgGroupsLoaded. Removing an organisation goes from its swipe menu
 * through a confirm dialog to presenter.verifyGroupOrg; onGroupOrgVerified then drops it from its
 * group and refreshes that group's row.
 */
package com.calvolio.event;

import contract.EventGroupView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.Group;
import com.calvolio.corelib.entity.event.OrgGroup;
import com.calvolio.corelib.entity.org.Org;

import app.event.adapter.OrgGroupAdapter2;
import user.AppEnvironment;
import dialog.ConfirmDialog;
import app.anycall.EventGroupPresenter;

import java.util.ArrayList;
import java.util.List;

import com.yanzhenjie.recyclerview.SwipeMenuBridge;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class OrgManageActivity extends BaseActivity<EventGroupPresenter> implements EventGroupView, OrgGroupAdapter2.OrgGroupListener {
    @BindView(R.id.rv_group)
    public RecyclerView recyclerView;
    public OrgGroupAdapter2 adapter;
    public int eventId;
    /**
     * Read from the intent in setupRecyclerView and handed to the adapter; false when the extra is
     * absent.
     */
    public boolean founder;

    public static Intent newIntent(Context context, int eventId, boolean founder) {
        Intent intent = new Intent(context, OrgManageActivity.class);
        intent.putExtra("eventId", eventId);
        intent.putExtra("founder", founder);
        return intent;
    }

    @OnClick({R.id.iv_back, R.id.iv_manage, R.id.iv_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_manage:
                // The current rows go to GroupManageActivity, which drops the default group before
                // showing them.
                List<OrgGroup> eventGroups = adapter.getData();
                // Request codes 100, 200 and 300 are the ones onActivityResult reloads on.
                startActivityForResult(GroupManageActivity.newIntent(this, eventId, eventGroups), 100);
                break;
            case R.id.iv_apply:
                startActivityForResult(EventOrgListActivity.newIntent(this, eventId), 300);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_org_manage;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);

        setupRecyclerView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int userId = AppEnvironment.getInstance().getUserInfo().userId;

        eventId = getIntent().getIntExtra("eventId", 0);

        loadOrgs(userId);
    }

    @Override
    public EventGroupPresenter createPresenter() {
        return new EventGroupPresenter(this);
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // founder must be read before the adapter is built, because it is passed to the adapter's
        // constructor.
        founder = getIntent().getBooleanExtra("founder", false);
        adapter = new OrgGroupAdapter2(this, founder);
        recyclerView.setAdapter(adapter);
        // Only taps on iv_add inside a row reach onOrgClick.
        adapter.addChildClickViewIds(R.id.iv_add);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onOrgClick(adapter1, view, position));
    }

    private void onOrgClick(BaseQuickAdapter adapter, View view, int position) {
        List<OrgGroup> eventGroups = this.adapter.getData();
        // Opens the tapped group by its groupId, together with the whole group list.
        startActivityForResult(EventOrgActivity.newIntent(this, eventGroups.get(position).groupId, eventGroups), 200);
    }

    private void deleteOrg(SwipeMenuBridge bridge, Org org, int groupPosition, int orgPosition) {
        // Confirm and cancel both call bridge.closeMenu(), so it runs whichever button is chosen. On
        // confirm, the server request is sent afterwards.
        bridge.closeMenu();
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        // Both positions travel with the request so that onGroupOrgVerified can find the same group and
        // organisation.
        presenter.verifyGroupOrg(userId, eventId, org.orgId, groupPosition, orgPosition);
    }

    @Override
    public void onOrgMenuClick(SwipeMenuBridge bridge, Org org, int groupPosition, int orgPosition) {
        // The dialog names the organisation, and confirming runs deleteOrg.
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.sure_del_org, org.title));
        dialog.setConfirmText(getString(R.string.delete));
        dialog.setConfirmListener(() -> deleteOrg(bridge, org, groupPosition, orgPosition));
        dialog.setCancelListener(bridge::closeMenu);
        dialog.show(getSupportFragmentManager(), "showRemoveDialog");
    }

    @Override
    public void onOrgGroupsLoaded(List<OrgGroup> groups) {
        adapter.setList(groups);
    }

    @Override
    public void onGroupSaved(Group group, int position) {

    }

    @Override
    public void onGroupDeleted(boolean successful, int position) {

    }

    @Override
    public void onGroupOrgVerified(boolean successful, int groupPosition, int orgPosition) {
        if (successful) {
            // The positions are the ones captured when the swipe menu was used; the organisation
            // is removed from that group's own list, and the row is rebound with orgPosition as
            // the payload.
            OrgGroup group = adapter.getData().get(groupPosition);
            group.orgs.remove(orgPosition);

            adapter.notifyItemChanged(groupPosition, orgPosition);
        }
    }

    @Override
    public void onSequentialGroupsUpdated(boolean changed) {

    }

    @Override
    public void onItemRemoved(int position) {
        // Notifying the adapter while RecyclerView computes a layout throws IllegalStateException,
        // so the refresh is deferred 20 ms and rechecked in refreshItem.
        if (recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(() -> refreshItem(position), 20);
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    private void refreshItem(int position) {
        // Keeps reposting itself until the layout pass is done, then refreshes the row.
        if (recyclerView.isComputingLayout()) {
            // 布局计算中则再次排队检查
            recyclerView.post(() -> refreshItem(position));
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    public final void loadOrgs(int userId) {
        presenter.loadOrgGroups(userId, eventId);
    }

    public void onLoadComplete() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分组管理、组织选择、申请返回
        if ((requestCode == 100 || requestCode == 200 || requestCode == 300) && resultCode == RESULT_OK) {
            // Clears the rows with a new empty list before the reload, so stale groups aren't
            // shown while the request is pending.
            adapter.setNewInstance(new ArrayList<>());

            loadOrgs(AppEnvironment.getInstance().getUserInfo().userId);
        }
    }
}
