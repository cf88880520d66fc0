/*
 * Binds OrgTransListActivity's refresh layout and recycler view from the source view by their ids.
 * Utils.findRequiredViewAsType fails if either view is missing or has the wrong type. unbind nulls
 * those fields and drops the target reference.
 */
package com.calvolio.meeting.agency;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class OrgTransListActivity_ViewBinding implements Unbinder {
    public OrgTransListActivity target;

    public OrgTransListActivity_ViewBinding(OrgTransListActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_trans, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_trans, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrgTransListActivity target = this.target;
        // A second unbind throws, because the target reference was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
