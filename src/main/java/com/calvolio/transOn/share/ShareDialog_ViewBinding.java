/*
 * Binds ShareDialog's three share buttons in its root view to ShareDialog.onClick, using debounced
 * click listeners. The constructor needs all three views to exist. unbind detaches the listeners
 * and drops every reference, and a second unbind throws IllegalStateException.
 */
package com.calvolio.transOn.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View shareFriendsView;
  private View shareWechatView;
  private View shareQrCodeView;

  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the view. The string names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.share_friends, "method 'onClick'");
    shareFriendsView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread has handled
    // the first, so one tap shares once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'onClick'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qr_code, "method 'onClick'");
    shareQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target being null marks bindings already cleared, which makes a second call fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    shareFriendsView.setOnClickListener(null);
    shareFriendsView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareQrCodeView.setOnClickListener(null);
    shareQrCodeView = null;
  }
}
