/*
 * Lets the user choose which organizations belong to one event group and saves the choice through
 * EventGroupPresenter. initData flattens the passed OrgGroup list into one row per organization
 * and pre-selects the rows of the passed group. Row taps and select-all change the rows' selected
 * flags and the selectedCount tally. Saving sends comma-joined check and uncheck id lists, and
 * only a successful save makes finish() return RESULT_OK.
 */
package com.calvolio.event;

import contract.EventGroupView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.Group;
import com.calvolio.corelib.entity.event.OrgGroup;
import com.calvolio.corelib.entity.org.Org;

import app.anycall.EventGroupPresenter;

import image.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import user.AppEnvironment;

public class EventOrgActivity extends BaseActivity<EventGroupPresenter> implements EventGroupView {
    @BindView(R.id.tv_select_all)
    public TextView selectText;
    @BindView(R.id.rv_event_org)
    public RecyclerView recyclerView;

    /**
     * Group being edited; 0 when the intent lacks the extra.
     */
    public int groupId;
    /**
     * Count of selected rows; the select-all control lights up once this reaches the row count.
     */
    public int selectedCount = 0;
    public BaseQuickAdapter<OrgGroup, BaseViewHolder> adapter;
    /**
     * Set only by onGroupOrgsUpdated, so finish() reports RESULT_OK just after a successful save.
     */
    public boolean saved = false;

    /**
     * The list must be a serializable type such as ArrayList, or the cast throws; initData reads
     * it back under the same simple-name key.
     */
    public static Intent newIntent(Context context, int groupId, List<OrgGroup> orgGroupList) {
        Intent intent = new Intent(context, EventOrgActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra(OrgGroup.class.getSimpleName(), (Serializable) orgGroupList);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_event_org;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.event_org));
        showRightText(getString(R.string.save));
        setRightTextClickListener(this::onSaveClick);
        // layout manager, adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(EventOrgActivity.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BaseQuickAdapter<OrgGroup, BaseViewHolder>(R.layout.event_item_event_org) {
            @Override
            public void convert(BaseViewHolder helper, OrgGroup item) {
                // Each row built in initData holds exactly one org.
                final Org org = item.orgs.get(0);
                helper.getView(R.id.iv_selected).setSelected(item.selected);
                ImageLoader2.getInstance().displayImage(getContext(), (ImageView) helper.getView(R.id.iv_avatar),
                        org.cover, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                helper.setText(R.id.tv_title, org.title);
                // The group label is hidden for default-group rows, which are matched by their
                // localized title.
                helper.setGone(R.id.tv_org, item.groupTitle.equals(getString(R.string.default_group)));
                helper.setText(R.id.tv_org, item.groupTitle);
                // Hides the divider on the last row: with 3 rows, position 2 is >= 3 - 1.
                helper.setGone(R.id.v_line, helper.getBindingAdapterPosition() >= (getItemCount() - 1));
            }

            @Override
            public void convert(BaseViewHolder helper, OrgGroup item, List<?> payloads) {
                super.convert(helper, item, payloads);
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    for (int i = 0, size = payloads.size(); i < size; ++i) {
                        String payload = (String) payloads.get(i);
                        if (payload.equals("selected")) {
                            helper.getView(R.id.iv_selected).setSelected(item.selected);
                        }
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemSelected);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showProgress();
        groupId = getIntent().getIntExtra("groupId", 0);
        // Stays true only if every row is selected, or when there are no rows at all.
        boolean allSelected = true;
        List<OrgGroup> orgGroups = (List<OrgGroup>) getIntent().getSerializableExtra(OrgGroup.class.getSimpleName());
        if (orgGroups != null && !orgGroups.isEmpty()) {
            List<OrgGroup> data = new ArrayList<>();
            for (OrgGroup orgGroup : orgGroups) {
                for (Org org : orgGroup.orgs) {
                    // Example: groupId 5 with groups 5 {A, B} and 7 {C} gives rows A and B
                    // selected and C not, so selectedCount is 2 and select-all is off.
                    OrgGroup go = new OrgGroup(orgGroup.groupId, orgGroup.groupTitle);
                    go.preserve = orgGroup.preserve;
                    go.selected = go.groupId == groupId;
                    go.orgs = new ArrayList<>();
                    go.orgs.add(0, org);
                    data.add(go);
                    if (!go.selected) {
                        allSelected = false;
                    } else {
                        ++selectedCount;
                    }
                }
            }
            adapter.setList(data);
        }
        selectText.setSelected(allSelected);
        hideProgress();
    }

    @Override
    public void finish() {
        if (saved) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public EventGroupPresenter createPresenter() {
        return new EventGroupPresenter(this);
    }

    /**
     * Flips every row to the opposite of the select-all control's current state. It then sets
     * selectedCount to 0 or to the row count to match, and a full refresh redraws every check
     * mark.
     */
    public void onSelectAll(View view) {
        boolean allSelected = selectText.isSelected();
        selectText.setSelected(!allSelected);
        List<OrgGroup> data = adapter.getData();
        for (OrgGroup group : data) {
            group.selected = !allSelected;
        }
        adapter.notifyDataSetChanged();
        if (allSelected) {
            selectedCount = 0;
        } else {
            selectedCount = data.size();
        }
    }

    private void onSaveClick(View view) {
        submitSelection();
    }

    /**
     * Selected rows go into the check list. An unselected row joins the uncheck list only if it is
     * in the default group or in the edited group; other unselected rows are left out. Example
     * with groupId 5: org 11 of group 5 off, org 12 of group 7 off and org 13 of group 7 on give
     * check "13" and uncheck "11".
     */
    public final void submitSelection() {
        showProgress();
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        List<OrgGroup> data = adapter.getData();
        StringBuilder checkIds = new StringBuilder();
        StringBuilder uncheckIds = new StringBuilder();
        for (OrgGroup group : data) {
            int orgId = group.orgs.get(0).orgId;
            if (group.selected) {
                // A comma goes only between ids, never before the first.
                checkIds.append(checkIds.length() > 0 ? "," : "");
                checkIds.append(orgId);
            } else {
                if (group.groupTitle.equals(getString(R.string.default_group))) {
                    uncheckIds.append(uncheckIds.length() > 0 ? "," : "");
                    uncheckIds.append(orgId);
                } else if (groupId != group.groupId) {
                    continue;
                } else {
                    uncheckIds.append(uncheckIds.length() > 0 ? "," : "");
                    uncheckIds.append(orgId);
                }
            }
        }
        presenter.updateGroupOrgs(userId, groupId, checkIds.toString(), uncheckIds.toString());
    }

    @Override
    public void onGroupOrgsUpdated() {
        showToast(getString(R.string.operate_successful));
        // Must be set before finish() so that the override sets RESULT_OK.
        saved = true;
        finish();
    }

    @Override
    public void onGroupSaved(Group group, int groupPosition) {

    }

    @Override
    public void onGroupDeleted(boolean success, int groupPosition) {

    }

    @Override
    public void onOrgGroupsLoaded(List<OrgGroup> data) {

    }

    public void onLoading(boolean isLoading) {

    }

    @Override
    public void onGroupOrgVerified(boolean successful, int groupPosition, int orgPosition) {

    }

    /**
     * Toggles one row and redraws only its check mark through the "selected" payload. It adjusts
     * selectedCount by one, then lights select-all once every row is selected.
     */
    private void onItemSelected(BaseQuickAdapter baseItemAdapter, View view, int position) {
        OrgGroup group = (OrgGroup) baseItemAdapter.getData().get(position);
        group.selected = !group.selected;
        baseItemAdapter.notifyItemChanged(position, "selected");
        if (group.selected) {
            ++selectedCount;
        } else {
            --selectedCount;
        }
        int count = baseItemAdapter.getItemCount();
        selectText.setSelected(selectedCount >= count);
    }
}
