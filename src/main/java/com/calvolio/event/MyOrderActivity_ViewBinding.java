/*
 * Connects MyOrderActivity's refreshLayout and recyclerView fields to the refresh_layout and
 * rv_order views when bound, and nulls both on unbind. If either view is missing from the layout,
 * the constructor fails. Unbinding twice throws, since target is cleared the first time.
 */
package com.calvolio.event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class MyOrderActivity_ViewBinding implements Unbinder {
    public MyOrderActivity target;

    public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
