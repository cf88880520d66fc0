/*
 * Binds the two TextViews of a ChatMoreFragment and clears them again. findRequiredViewAsType
 * throws an IllegalStateException if an id is missing or its view is not a TextView. unbind throws
 * on a second call, then nulls both fields, so the fragment must not use them afterwards.
 */
package com.calvolio.transOn.ui.msg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class ChatMoreFragment_ViewBinding implements Unbinder {
  public ChatMoreFragment target;

  public ChatMoreFragment_ViewBinding(ChatMoreFragment target, View source) {
    this.target = target;

    target.mTvImg = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'mTvImg'", TextView.class);
    target.mTvBm = Utils.findRequiredViewAsType(source, R.id.tv_bm, "field 'mTvBm'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvImg = null;
    target.mTvBm = null;
  }
}
