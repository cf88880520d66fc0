/*
 * Wires GroupManageActivity's recyclerView field to the rv_group view and clears it on unbind. The
 * constructor fails if the layout lacks rv_group, and a second unbind throws because target is
 * nulled on the first.
 */
package com.calvolio.event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class GroupManageActivity_ViewBinding implements Unbinder {
    public GroupManageActivity target;

    public GroupManageActivity_ViewBinding(GroupManageActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GroupManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
