/*
 * Connects UserDataActivity's five view fields to their views by id inside the given root: the
 * org, type and remark texts, the phone list and the add-number row. unbind clears them again.
 */
package com.calvolio.user.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.user.R;

public class UserDataActivity_ViewBinding implements Unbinder {
  public UserDataActivity target;

  public UserDataActivity_ViewBinding(UserDataActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.mTvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'mTvOrg'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRelaAdd = Utils.findRequiredViewAsType(source, R.id.rela_add, "field 'mRelaAdd'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserDataActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrg = null;
    target.mTvType = null;
    target.mTvRemark = null;
    target.mRv = null;
    target.mRelaAdd = null;
  }
}
