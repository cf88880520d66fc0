/*
 * Binds FilterDialog's recyclerView field and sends clicks on the reset and confirm views to its
 * onClick. The constructor needs every id to be present in source, so the layout must already be
 * inflated. unbind works only once: it sets the target's recyclerView to null, removes both
 * listeners and drops the view references.
 */
package com.calvolio.meeting.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class FilterDialog_ViewBinding implements Unbinder {
  public FilterDialog target;

  public View resetView;

  public View confirmView;

  public FilterDialog_ViewBinding(FilterDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.filter_reset, "method 'onClick'");
    resetView = view;
    // The debouncing listener stops a fast second tap from calling onClick a second time, for
    // example confirming twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the target's field can still be cleared after this.target is set
    // to null to mark the bindings as released.
    FilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
