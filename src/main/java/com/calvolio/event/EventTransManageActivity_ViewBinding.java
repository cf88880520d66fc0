/*
 * Wires the activity's refresh layout and result list to views found in the source layout, and
 * releases them on unbind. A lookup fails if a view is missing or has the wrong type. unbind drops
 * the target first, so a second call throws IllegalStateException.
 */
package com.calvolio.event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class EventTransManageActivity_ViewBinding implements Unbinder {
    public EventTransManageActivity target;

    public EventTransManageActivity_ViewBinding(EventTransManageActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_trans, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EventTransManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields is what lets a repeat call fail at the guard.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
