/*
 * Binds the refresh layout and member list of TransUserNeiActivity by id from the given root view,
 * and clears both fields again on unbind. The constructor looks each one up as a required view of
 * the stated type. unbind works once; a second call throws because target is already null.
 */
package com.calvolio.org.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.org.R;

public class TransUserNeiActivity_ViewBinding implements Unbinder {
    public TransUserNeiActivity target;

    public TransUserNeiActivity_ViewBinding(TransUserNeiActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TransUserNeiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
