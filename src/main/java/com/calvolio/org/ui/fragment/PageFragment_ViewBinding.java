/*
 * Binds the member grid of PageFragment by id as a required RecyclerView and clears the field on
 * unbind. A second unbind throws because target has already been set to null.
 */
package com.calvolio.org.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.org.R;

public class PageFragment_ViewBinding implements Unbinder {
    public PageFragment target;

    public PageFragment_ViewBinding(PageFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
