/*
 * Attaches LngPageWaitGetListActivity's refresh layout and recycler view to the inflated layout by
 * id, and unbind detaches them again.
 */
package com.calvolio.user.lngpage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvolio.user.R;

public class LngPageWaitGetListActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind throws.
   */
  private LngPageWaitGetListActivity target;

  public LngPageWaitGetListActivity_ViewBinding(LngPageWaitGetListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.
        findOptionalViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LngPageWaitGetListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
