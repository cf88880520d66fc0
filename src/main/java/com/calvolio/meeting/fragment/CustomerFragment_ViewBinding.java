/*
 * Assigns the fragment's swipe-refresh layout and swipe recycler view from the inflated views;
 * both must exist and have the expected types. unbind nulls them, and a second call throws.
 */
package com.calvolio.meeting.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CustomerFragment_ViewBinding implements Unbinder {
  public CustomerFragment target;

  public CustomerFragment_ViewBinding(CustomerFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.member_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_rv, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomerFragment target = this.target;
    // The local copy lets the fields be nulled after target is cleared; a repeat call sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
