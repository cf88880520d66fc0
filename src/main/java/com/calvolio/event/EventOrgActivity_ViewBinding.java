/*
 * Finds the org-selection screen's select-all text and list in the inflated layout and stores them
 * on the activity. Both lookups are required, so a missing or wrongly typed view fails at bind
 * time.
 */
package com.calvolio.event;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class EventOrgActivity_ViewBinding implements Unbinder {
    public EventOrgActivity target;

    public EventOrgActivity_ViewBinding(EventOrgActivity target, View source) {
        this.target = target;

        target.selectText = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'selectText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_event_org, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EventOrgActivity target = this.target;
        // A second unbind throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectText = null;
        target.recyclerView = null;
    }
}
