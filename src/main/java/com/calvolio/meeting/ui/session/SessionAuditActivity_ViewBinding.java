/*
 * Binds SessionAuditActivity's refreshLayout and recyclerView to the srl_audit and rv_audit views
 * under the given root, checking each against its expected class, and nulls both on unbind. Unbind
 * clears target before touching the fields, so a second call throws IllegalStateException instead
 * of reaching the activity again.
 */
package com.calvolio.meeting.ui.session;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

/**
 * 审核会议界面ViewBinding
 */
public class SessionAuditActivity_ViewBinding implements Unbinder {
    public SessionAuditActivity target;

    public SessionAuditActivity_ViewBinding(SessionAuditActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_audit, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_audit, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SessionAuditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
