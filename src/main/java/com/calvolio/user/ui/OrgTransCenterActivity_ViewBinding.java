/*
 * Connects OrgTransCenterActivity's three view fields to the views with ids iv_back, iv_label and
 * rv inside the given root, and clears them again on unbind.
 */
package com.calvolio.user.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.user.R;

public class OrgTransCenterActivity_ViewBinding implements Unbinder {
  public OrgTransCenterActivity target;

  public OrgTransCenterActivity_ViewBinding(OrgTransCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.backImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImage'", ImageView.class);
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrgTransCenterActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.ivLabel = null;
    target.mRv = null;
  }
}
