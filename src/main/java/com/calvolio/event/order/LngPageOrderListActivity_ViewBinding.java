/*
 * Butter Knife binding for LngPageOrderListActivity. The constructor finds the refresh layout and
 * the list by id and puts them into the activity's fields, and unbind sets both fields back to
 * null.
 */
package com.calvolio.event.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.event.R;

public class LngPageOrderListActivity_ViewBinding implements Unbinder {
  public LngPageOrderListActivity target;

  public LngPageOrderListActivity_ViewBinding(LngPageOrderListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LngPageOrderListActivity target = this.target;
    // Calling unbind twice throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
