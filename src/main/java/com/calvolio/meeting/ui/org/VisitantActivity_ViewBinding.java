/*
 * Assigns VisitantActivity's two bound fields from views found by id in the given root, failing if
 * either is missing or of the wrong type. unbind nulls them again.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class VisitantActivity_ViewBinding implements Unbinder {
  public VisitantActivity target;

  public VisitantActivity_ViewBinding(VisitantActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_visitant, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VisitantActivity target = this.target;
    // Only one unbind is allowed per binding; the first call drops the target, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
