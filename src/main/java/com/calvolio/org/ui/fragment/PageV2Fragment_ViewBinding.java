/*
 * Binds the RecyclerView with id rv_member into the fragment's recyclerView field, failing if the
 * layout lacks it, and clears that field on unbind.
 */
package com.calvolio.org.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.org.R;

public class PageV2Fragment_ViewBinding implements Unbinder {
    public PageV2Fragment target;

    public PageV2Fragment_ViewBinding(PageV2Fragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PageV2Fragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
