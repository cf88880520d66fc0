/*
 * Butter Knife binding for MyCreatJoinOrgListActivity: the constructor finds the
 * SwipeRefreshLayout and the RecyclerView by id in the source view and stores them in the
 * activity's fields, and unbind sets those fields back to null.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class MyCreatJoinOrgListActivity_ViewBinding implements Unbinder {
  public MyCreatJoinOrgListActivity target;

  public MyCreatJoinOrgListActivity_ViewBinding(MyCreatJoinOrgListActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, and the quoted text names the field
    // in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_org, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_org, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCreatJoinOrgListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
