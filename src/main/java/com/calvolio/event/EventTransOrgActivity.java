/*
 * Lets the user choose which of an event's organizations go to one translator, then saves the
 * choice. initData reads the event and translator ids written by createIntent and asks the
 * presenter for the orgs. onEventOrgsLoaded fills the list and counts the rows already chosen. Row
 * taps and onSelectAll flip each EventOrg's choose flag while keeping selectedCount and the
 * select-all view in step. Save joins the chosen org ids with commas and sends them;
 * onTranslatorAssigned returns the payload length as "serviceNumEventOrg" to the caller.
 */
package com.calvolio.event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.OperateResult;
import com.calvolio.corelib.entity.event.EventOrg;
import com.calvolio.corelib.entity.org.Org;

import contract.EventOrgView;

import image.ImageLoader2;

import java.util.List;

import app.anycall.EventOrgPresenter;

import user.AppEnvironment;

public class EventTransOrgActivity extends BaseActivity<EventOrgPresenter> implements EventOrgView {

    @BindView(R.id.tv_select_all)
    public TextView selectText;

    @BindView(R.id.tv_desc)
    public TextView descText;

    @BindView(R.id.rv_event_org)
    public RecyclerView recyclerView;
    public BaseQuickAdapter<EventOrg, BaseViewHolder> adapter;
    /**
     * selectedCount tracks chosen rows; the select-all view is shown selected once it reaches the
     * row count.
     */
    public int userId, eventId, translatorId, selectedCount = 0;

    public static Intent createIntent(Context context, int eventId, int userId) {
        Intent intent = new Intent(context, EventTransOrgActivity.class);
        intent.putExtra("eventId", eventId);
        // The userId argument travels under the "translator" key and is read into translatorId.
        intent.putExtra("translator", userId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_event_org;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.event_org));
        showRightText(getString(R.string.save));
        setRightTextClickListener(this::onSaveClick);
        descText.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BaseQuickAdapter<EventOrg, BaseViewHolder>(R.layout.item_event_org) {
            @Override
            public void convert(BaseViewHolder helper, EventOrg item) {
                Org info = item.org;
                helper.getView(R.id.iv_selected).setSelected(item.choose);
                ImageLoader2.getInstance()
                            .loadImage(getContext(), helper.getView(R.id.iv_avatar), info.cover,
                                     R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                helper.setText(R.id.tv_title, info.title);
            }

            // With no payload the row is fully bound; a "selected" payload updates only the check
            // mark, which skips reloading the avatar. Every payload is cast to String.
            @Override
            public void convert(BaseViewHolder helper, EventOrg item, List<?> payloads) {
                super.convert(helper, item, payloads);
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    if (payloads.size() > 0) {
                        for (int i = 0; i < payloads.size(); i++) {
                            String msg = (String) payloads.get(i);
                            if (msg.equals("selected")) {
                                helper.getView(R.id.iv_selected).setSelected(item.choose);
                            }
                        }
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EventOrg item = ((EventOrg) adapter.getData().get(position));
        boolean selected = item.choose;

        // The flag is flipped first so that the "selected" partial rebind shows the new state.
        item.choose = (!selected);
        adapter.notifyItemChanged(position, "selected");

        if (selected) {
            selectedCount--;
        } else {
            selectedCount++;
        }
        int num = adapter.getItemCount();
        // Example: with 3 rows and 2 chosen, tapping the third raises the count to 3, which is at
        // least 3, so select-all turns on.
        selectText.setSelected(selectedCount >= num);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        eventId = getIntent().getIntExtra("eventId", 0);
        translatorId = getIntent().getIntExtra("translator", 0);
        presenter.loadEventOrgs(userId, eventId, translatorId);
    }

    @Override
    public EventOrgPresenter createPresenter() {
        return new EventOrgPresenter(this);
    }

    @Override
    public void onEventOrgsLoaded(List<EventOrg> list) {
        // A null list leaves the screen unchanged. An empty list leaves all true, so select-all is
        // shown selected.
        if (list != null) {
            showTitleText(getString(R.string.event_org) + "(" + list.size() + ")");
            adapter.setList(list);
            boolean all = true;
            for (EventOrg item : list) {
                if (!item.choose) {
                    all = false;
                } else {
                    // The count is incremented from its current value, not reset, so it is correct
                    // only on the first load.
                    selectedCount++;
                }
            }
            selectText.setSelected(all);
        }
    }

    private void onSaveClick(View view) {
        submitSelection();
    }

    public final void submitSelection() {
        showLoading();
        List<EventOrg> data = adapter.getData();
        // The separator is empty before the first chosen id and a comma after it: ids 4 and 9 give
        // "4,9", and no chosen rows give an empty string.
        String split = "";
        StringBuilder builder = new StringBuilder();
        for (EventOrg item : data) {
            if (item.choose) {
                builder.append(split);
                builder.append(item.org.orgId);
                split = ",";
            }
        }
        presenter.assignTranslator(userId, eventId, translatorId, builder.toString());
    }

    @Override
    public void onTranslatorAssigned(OperateResult operateResult) {
        showToast(getString(R.string.operate_successful));
        // The payload length becomes the count that EventTransManageActivity writes into its
        // clicked row for request 100.
        int num = operateResult.payload.length;
        setResult(RESULT_OK, new Intent().putExtra("serviceNumEventOrg", num));
        finish();
    }

    /**
     * Sets every row to the opposite of the current select-all state, rebinds the whole list, and
     * sets the count to 0 or to the row total to match.
     */
    public void onSelectAll(View v) {
        boolean selected = selectText.isSelected();
        selectText.setSelected(!selected);
        List<EventOrg> data = adapter.getData();
        for (EventOrg item : data) {
            item.choose = !selected;
        }
        adapter.setNewData(data);

        if (selected) {
            selectedCount = 0;
        } else {
            selectedCount = data.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }
}
