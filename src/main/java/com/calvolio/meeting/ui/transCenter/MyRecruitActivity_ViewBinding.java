/*
 * Binds MyRecruitActivity's refresh layout and recycler view from the inflated layout into its
 * fields, and clears them again on unbind.
 */
package com.calvolio.meeting.ui.transCenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class MyRecruitActivity_ViewBinding implements Unbinder {
  public MyRecruitActivity target;

  public MyRecruitActivity_ViewBinding(MyRecruitActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recruit, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyRecruitActivity target = this.target;
    // unbind may run only once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
