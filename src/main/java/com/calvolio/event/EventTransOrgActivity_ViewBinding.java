/*
 * Wires the activity's select-all text, description text and org list to views found in the source
 * layout, and releases them on unbind. A lookup fails if a view is missing or has the wrong type.
 * unbind drops the target before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.calvolio.event;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class EventTransOrgActivity_ViewBinding implements Unbinder {
    public EventTransOrgActivity target;

    public EventTransOrgActivity_ViewBinding(EventTransOrgActivity target, View source) {
        this.target = target;

        target.selectText = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'selectText'", TextView.class);
        target.descText = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_event_org, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EventTransOrgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target here is what makes a repeat unbind reach the guard above.
        this.target = null;

        target.selectText = null;
        target.descText = null;
        target.recyclerView = null;
    }
}
