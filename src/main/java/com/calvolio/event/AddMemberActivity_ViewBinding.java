/*
 * Looks up the three views AddMemberActivity uses in the inflated layout, stores them in its
 * fields, and clears those fields again on unbind.
 */
package com.calvolio.event;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class AddMemberActivity_ViewBinding implements Unbinder {
  public AddMemberActivity target;

  public AddMemberActivity_ViewBinding(AddMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'recyclerView'", RecyclerView.class);
    target.sureText = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'sureText'", TextView.class);
  }

  @Override
  public void unbind() {
    AddMemberActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.sureText = null;
  }
}
