/*
 * Connects FriendAddActivity to its layout. The constructor looks up each required view in source,
 * stores it cast into the matching activity field, and routes clicks on the message, type, remark
 * and send views to onViewClicked. Those four clickable views are also kept here so unbind can
 * detach their listeners and drop every reference. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.calvolio.user.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.user.R;

public class FriendAddActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, which is how a repeated unbind is detected.
   */
  public FriendAddActivity target;

  public View viewMessage;

  public View viewType;

  public View viewRemark;

  public View viewSend;

  public FriendAddActivity_ViewBinding(FriendAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'mTvMessage' and method 'onViewClicked'");
    target.mTvMessage = Utils.castView(view, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    viewMessage = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so one tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'mTvType' and method 'onViewClicked'");
    target.mTvType = Utils.castView(view, R.id.tv_type, "field 'mTvType'", TextView.class);
    viewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark' and method 'onViewClicked'");
    target.mTvRemark = Utils.castView(view, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    viewRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onViewClicked'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom layout is bound as a field only; it gets no listener and so no stored view to
    // clean up.
    target.mRelaBottom = Utils.findRequiredViewAsType(source, R.id.rela_bottom, "field 'mRelaBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FriendAddActivity target = this.target;
    // Reading and then clearing target means a second unbind throws instead of running against a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mTvType = null;
    target.mTvRemark = null;
    target.mTvSend = null;
    target.mRelaBottom = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewType.setOnClickListener(null);
    viewType = null;
    viewRemark.setOnClickListener(null);
    viewRemark = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
