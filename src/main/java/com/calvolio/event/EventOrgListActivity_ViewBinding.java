/*
 * Finds the audit screen's refresh layout and swipe list in the inflated layout and stores them on
 * the activity. Each lookup is required, so a missing or wrongly typed view fails at bind time.
 * unbind nulls both fields.
 */
package com.calvolio.event;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class EventOrgListActivity_ViewBinding implements Unbinder {
    public EventOrgListActivity target;

    public EventOrgListActivity_ViewBinding(EventOrgListActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_org_list, "field 'recyclerView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        EventOrgListActivity target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
