/*
 * Binds TransMemFragment's refresh layout and swipe list by id and type from the inflated root,
 * failing if either view is missing. unbind nulls both fields and may run only once, because a
 * second call finds the target cleared and throws.
 */
package com.calvolio.meeting.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class TransMemFragment_ViewBinding implements Unbinder {
  public TransMemFragment target;

  public TransMemFragment_ViewBinding(TransMemFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.member_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_rv, "field 'recyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    TransMemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
