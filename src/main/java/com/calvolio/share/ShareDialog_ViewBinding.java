/*
 * Links the three share buttons of a ShareDialog's view to its onClick, and later unlinks them.
 * The constructor finds each view by id, keeps it in a field and attaches a debouncing listener
 * that forwards the tap to target.onClick. unbind clears the listeners and the fields, and may run
 * only once.
 */
package com.calvolio.share;

import com.calvolio.transOn.R;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding implements Unbinder {
  public ShareDialog target;

  public View viewShareFriends;

  public View viewShareWechat;

  public View viewShareQrCode;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the inflated view; the text names the method being bound,
    // for use in that error.
    view = Utils.findRequiredView(source, R.id.share_friends, "method 'onClick'");
    viewShareFriends = view;
    // Ignores further clicks until it re-enables itself on the main thread, so a quick double tap
    // reports one platform, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'onClick'");
    viewShareWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qr_code, "method 'onClick'");
    viewShareQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewShareFriends.setOnClickListener(null);
    viewShareFriends = null;
    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareQrCode.setOnClickListener(null);
    viewShareQrCode = null;
  }
}
