/*
 * Binds EventMemActivity's refreshLayout and recyclerView by id from the given root view, failing
 * if either view is missing or of another type, and unbind clears both fields. A second call to
 * unbind throws IllegalStateException because the first call nulls the target reference.
 */
package com.calvolio.event;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class EventMemActivity_ViewBinding implements Unbinder {
  public EventMemActivity target;

  public EventMemActivity_ViewBinding(EventMemActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    EventMemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
