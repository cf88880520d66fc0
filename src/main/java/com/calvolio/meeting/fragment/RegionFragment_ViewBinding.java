/*
 * Finds the three views RegionFragment uses, the list, the letter side bar and the overlay text,
 * by id in the inflated view and assigns them to its fields, and unbind sets them to null. A
 * missing view or a wrong type fails in the constructor. Calling unbind twice throws
 * IllegalStateException, because the first call clears target.
 */
package com.calvolio.meeting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.corelib.widget.WDLetterSlidebar;
import com.calvolio.meeting.R;

public class RegionFragment_ViewBinding implements Unbinder {
    public RegionFragment target;

    public RegionFragment_ViewBinding(RegionFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.region_rv, "field 'recyclerView'", RecyclerView.class);
        target.slideBar = Utils.findRequiredViewAsType(source, R.id.region_slide_bar, "field 'slideBar'", WDLetterSlidebar.class);
        target.overlayText = Utils.findRequiredViewAsType(source, R.id.region_overlay, "field 'overlayText'", TextView.class);
    }

    @Override
    public void unbind() {
        RegionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.slideBar = null;
        target.overlayText = null;
    }
}
