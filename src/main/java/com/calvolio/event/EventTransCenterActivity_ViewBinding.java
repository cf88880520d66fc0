/*
 * Wires the activity's back image, header image and list to views found in the source layout, and
 * releases them on unbind. A lookup fails if a view is missing or has the wrong type. unbind
 * clears the target reference first, so a second call throws IllegalStateException.
 */
package com.calvolio.event;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class EventTransCenterActivity_ViewBinding implements Unbinder {

    public EventTransCenterActivity target;

    public EventTransCenterActivity_ViewBinding(EventTransCenterActivity target, View source) {
        this.target = target;
        target.backImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImage'", ImageView.class);
        target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EventTransCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, so any repeat call reaches the
        // guard above.
        this.target = null;

        target.backImage = null;
        target.ivLabel = null;
        target.mRv = null;
    }
}
