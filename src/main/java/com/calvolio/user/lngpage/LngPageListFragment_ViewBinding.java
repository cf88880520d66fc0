/*
 * Wires LngPageListFragment's two view fields from the inflated layout. The constructor fills
 * refreshLayout and recyclerView by id, and unbind clears them again.
 */
package com.calvolio.user.lngpage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvolio.user.R;

public class LngPageListFragment_ViewBinding implements Unbinder {
  private LngPageListFragment target;

  public LngPageListFragment_ViewBinding(LngPageListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.
        findOptionalViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LngPageListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
