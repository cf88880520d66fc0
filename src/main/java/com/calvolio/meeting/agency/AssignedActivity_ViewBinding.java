/*
 * Binds AssignedActivity's refresh layout and recycler view from a root view, and clears them
 * again on unbind. The constructor must run first, and unbind may run only once, because a second
 * call finds target null and throws.
 */
package com.calvolio.meeting.agency;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class AssignedActivity_ViewBinding implements Unbinder {
  public AssignedActivity target;

  public AssignedActivity_ViewBinding(AssignedActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_assigned, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AssignedActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
