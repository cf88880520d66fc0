/*
 * Connects FriendApplyListActivity to its layout by storing the refresh layout and swipe recycler
 * view into its fields, and nulls both on unbind. No click listeners are attached. A second unbind
 * throws IllegalStateException.
 */
package com.calvolio.user.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.user.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FriendApplyListActivity_ViewBinding implements Unbinder {
  public FriendApplyListActivity target;

  public FriendApplyListActivity_ViewBinding(FriendApplyListActivity target, View source) {
    this.target = target;

    // A missing id fails here with the named field in the message, rather than later as a null
    // field in initView.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendApplyListActivity target = this.target;
    // Clearing target first turns a repeated unbind into an immediate exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
