/*
 * Connects InviteV2Activity's three bound view fields to the views with matching ids under a given
 * root, and clears them again on unbind.
 */
package com.calvolio.org.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.org.R;

public class InviteV2Activity_ViewBinding implements Unbinder {
  private InviteV2Activity target;

  public InviteV2Activity_ViewBinding(InviteV2Activity target, View source) {
    this.target = target;

    // Each lookup is required and typed, and the description string names the field in any
    // failure.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'mRv'", RecyclerView.class);
    target.mTvTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'mTvTopTips'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteV2Activity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRv = null;
    target.mTvTopTips = null;
  }
}
