/*
 * Binds RoleManageActivity's role list to its RecyclerView field by view id, and clears that field
 * in unbind. A second unbind throws because the target reference is already null.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class RoleManageActivity_ViewBinding implements Unbinder {
    public RoleManageActivity target;

    public RoleManageActivity_ViewBinding(RoleManageActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RoleManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
