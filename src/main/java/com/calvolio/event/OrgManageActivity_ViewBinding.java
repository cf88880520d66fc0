/*
 * Binds OrgManageActivity's recyclerView and routes clicks on the back, manage and apply views to
 * its onClick. Each click view is kept in a field so unbind can remove its listener. unbind nulls
 * target first, so a second call throws.
 */
package com.calvolio.event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class OrgManageActivity_ViewBinding implements Unbinder {
    public OrgManageActivity target;

    public View backView;
    public View manageView;
    public View applyView;

    public OrgManageActivity_ViewBinding(OrgManageActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The description string names the bound method for the error raised if iv_back is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one already being
        // handled, so a fast double tap doesn't reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_manage, "method 'onClick'");
        manageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_apply, "method 'onClick'");
        applyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        OrgManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Listeners are detached before the view references are dropped, so the views no longer
        // call into the activity.
        backView.setOnClickListener(null);
        backView = null;
        manageView.setOnClickListener(null);
        manageView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}
