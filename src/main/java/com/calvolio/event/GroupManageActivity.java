/*
 * Lets the user edit an event's groups. The group list arrives through the intent, the default
 * group is dropped from it, and the rest are shown in a draggable list. Adding, renaming and
 * deleting go through the presenter, whose callbacks update the adapter rows and set changed.
 * Dragging sends the full new order. Once set, changed stays true, and finish turns it into
 * RESULT_OK so the caller knows to reload.
 */
package com.calvolio.event;

import contract.EventGroupView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.Group;
import com.calvolio.corelib.entity.event.OrgGroup;
import com.calvolio.event.dialog.AddGroupDialog;

import app.event.adapter.OrgGroupAdapter;
import user.AppEnvironment;
import app.anycall.EventGroupPresenter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import com.chad.library.adapter.base.module.BaseDraggableModule;

public class GroupManageActivity extends BaseActivity<EventGroupPresenter> implements EventGroupView, OrgGroupAdapter.GroupTitleListener {

    @BindView(R.id.rv_group)
    public RecyclerView recyclerView;
    public OrgGroupAdapter adapter;
    public int userId;
    public int eventId;
    /**
     * Set by any successful save, delete or reorder and never cleared; read only in finish.
     */
    public boolean changed = false;

    /**
     * groups is cast to Serializable, so it must be a serializable list implementation; it is
     * stored under the simple class name of OrgGroup, the same key initData reads back.
     */
    public static Intent newIntent(Context context, int eventId, List<OrgGroup> groups) {
        Intent intent = new Intent(context, GroupManageActivity.class);
        intent.putExtra("eventId", eventId);
        intent.putExtra(OrgGroup.class.getSimpleName(), (Serializable) groups);
        return intent;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only taps on the delete icon act; the row position goes to the presenter, and onGroupDeleted
     * removes the row at the position it is given.
     */
    private void onDeleteClick(BaseQuickAdapter adapter, View view, int position) {
        OrgGroup group = (OrgGroup) adapter.getData().get(position);
        if (view.getId() == R.id.iv_del) {
            presenter.deleteGroup(userId, group.groupId, position);
        }
    }

    /**
     * Drag start fades the row from white to light grey; drag end fades it from that grey to the
     * list colour and then saves the new order.
     */
    public OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);

            // 拖拽改变背景色
            int originColor = Color.rgb(245, 245, 245);
            int endColor = getResources().getColor(R.color.c_F5F7FA);
            // ValueAnimator.ofArgb exists only from API 21, so older devices skip the colour fade,
            // but the order update below still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator alphaValAnim = ValueAnimator.ofArgb(originColor, endColor);
                alphaValAnim.addUpdateListener(animation -> holder.itemView.setBackgroundColor((int) animation.getAnimatedValue()));
                alphaValAnim.setDuration(300).start();
            }

            // 更新排序
            List<OrgGroup> groups = adapter.getData();
            // Joins group ids in their current list order with commas, for example ids 7, 3 and 9
            // give "7,3,9".
            StringBuilder builder = new StringBuilder();
            String sep = "";
            for (OrgGroup group : groups) {
                builder.append(sep).append(group.groupId);
                sep = ",";
            }
            // The whole order is sent on every drag end, even when the row was dropped back in its
            // original place.
            presenter.updateSequentialGroups(userId, eventId, builder.toString());
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int position, RecyclerView.ViewHolder viewHolder2, int position2) {
        }

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);

            int endColor = Color.rgb(245, 245, 245);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator alphaValAnim = ValueAnimator.ofArgb(Color.WHITE, endColor);
                alphaValAnim.addUpdateListener(animation -> holder.itemView.setBackgroundColor((int) animation.getAnimatedValue()));
                alphaValAnim.setDuration(300).start();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_group_manage;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.group_manage);
        TextView rightView = getRightTextView();
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(getString(R.string.finish));
        rightView.setTextColor(getResources().getColor(R.color.c_2D3C5A));
        // The finish button only closes the screen; the overridden finish decides whether a result
        // is set.
        rightView.setOnClickListener(this::onBackClick);
        //设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new OrgGroupAdapter(this);
        BaseDraggableModule draggableModule = adapter.getDraggableModule();
        // 支持拖拽排序
        draggableModule.setDragEnabled(true);
        draggableModule.setOnItemDragListener(dragListener);

        recyclerView.setAdapter(adapter);
        // Child clicks are reported only for view ids registered here, so iv_del must be added for
        // its taps to reach onDeleteClick.
        adapter.addChildClickViewIds(R.id.iv_del);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onDeleteClick(adapter1, view, position));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;

        eventId = getIntent().getIntExtra("eventId", 0);
        List<OrgGroup> groups = (List<OrgGroup>) getIntent().getSerializableExtra(OrgGroup.class.getSimpleName());
        // Groups titled with the localized default-group string are removed before display, so the
        // default group can't be reordered, renamed or deleted from this screen; a missing or
        // empty list leaves the adapter empty.
        if (groups != null && !groups.isEmpty()) {
            Iterator<OrgGroup> iterator = groups.iterator();
            while (iterator.hasNext()) {
                OrgGroup group = iterator.next();
                if (group.groupTitle.equals(getString(R.string.default_group))) {
                    iterator.remove();
                }
            }
            adapter.setList(groups);
        }
    }

    @Override
    public void finish() {
        // RESULT_OK only when something changed; OrgManageActivity reloads its groups when request
        // 100 returns RESULT_OK.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    public void onAddGroup(View view) {
        AddGroupDialog dialog = AddGroupDialog.newInstance(this::addGroup);
        dialog.show(getSupportFragmentManager(), "AddGroupDialog");
    }

    private void addGroup(String groupName) {
        // Saves a new group with id 0 and position -1, where -1 means there is no existing row to
        // update.
        presenter.saveGroup(userId, eventId, 0, groupName, -1);
    }

    @Override
    public EventGroupPresenter createPresenter() {
        return new EventGroupPresenter(this);
    }

    @Override
    public void onOrgGroupsLoaded(List<OrgGroup> groups) {

    }

    public void onLoadComplete() {

    }

    @Override
    public void onGroupSaved(Group group, int position) {
        // A groupId of 0 in the result is taken as a new group and appended; any other id updates
        // the title of the row at position and refreshes it with a "modify" payload, so the row
        // gets a partial rebind.
        if (group.groupId == 0) {
            adapter.addData(new OrgGroup(group.payload, group.hintDesc));
        } else {
            OrgGroup eventGroup = (OrgGroup) adapter.getData().get(position);
            eventGroup.groupTitle = group.hintDesc;
            adapter.notifyItemChanged(position, "modify");
        }
        changed = true;
    }

    @Override
    public void onGroupDeleted(boolean successful, int position) {
        if (successful) {
            adapter.removeAt(position);
            changed = true;
        }
    }

    @Override
    public void onGroupRenamed(OrgGroup group, int position) {
        // Renames reuse saveGroup with the existing id and row position, so onGroupSaved can
        // update that same row.
        presenter.saveGroup(userId, eventId, group.groupId, group.groupTitle, position);
    }

    @Override
    public void onGroupOrgVerified(boolean successful, int groupPosition, int orgPosition) {

    }

    @Override
    public void onSequentialGroupsUpdated(boolean changed) {
        // Only a true result sets the flag; a false one leaves an earlier change still recorded.
        if (changed) {
            this.changed = true;
        }
    }
}
