/*
 * Binds OrderListFragment's refresh layout and RecyclerView from the given source view and clears
 * them in unbind. findRequiredViewAsType throws when either id is missing or has another type.
 */
package com.calvolio.event.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.event.R;

public class OrderListFragment_ViewBinding implements Unbinder {
    public OrderListFragment target;

    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        // target is nulled first, so calling unbind twice throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both fields are nulled so the fragment keeps no references to the bound views after
        // unbinding.
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
