/*
 * Connects TransFilterActivity's five bound view fields, the refresh layout, the list, the empty
 * overlay and the cancel and kefu buttons, to the views with matching ids under a given root, and
 * sets them back to null on unbind.
 */
package com.calvolio.org.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.org.R;

public class TransFilterActivity_ViewBinding implements Unbinder {
  private TransFilterActivity target;

  public TransFilterActivity_ViewBinding(TransFilterActivity target, View source) {
    this.target = target;

    // Every lookup is required and checked against the field's type; the description string names
    // the field in any failure.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'recyclerView'", RecyclerView.class);
    target.mRelaEmpty = Utils.findRequiredViewAsType(source, R.id.rela_empty, "field 'mRelaEmpty'", RelativeLayout.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvKefu = Utils.findRequiredViewAsType(source, R.id.tv_kefu, "field 'mTvKefu'", TextView.class);
  }

  @Override
  public void unbind() {
    TransFilterActivity target = this.target;
    // A second unbind throws, because target is cleared the first time; the fields are nulled only
    // after that check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mRelaEmpty = null;
    target.mTvCancel = null;
    target.mTvKefu = null;
  }
}
