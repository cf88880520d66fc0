/*
 * Connects the four clickable header views of MyFragment's layout to its onClick through
 * debouncing listeners and keeps each view so unbind can detach it. The constructor fails through
 * findRequiredView if any of these ids is missing from the source view. unbind removes the
 * listeners and drops every reference.
 */
package com.calvolio.transOn.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class MyFragment_ViewBinding implements Unbinder {
  public MyFragment target;

  public View rlMyInfoView;

  public View ivMoreView;

  public View ivKefuView;

  public View relaQrcodeView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_my_info, "method 'onClick'");
    rlMyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kefu, "method 'onClick'");
    ivKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_qrcode, "method 'onClick'");
    relaQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlMyInfoView.setOnClickListener(null);
    rlMyInfoView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivKefuView.setOnClickListener(null);
    ivKefuView = null;
    relaQrcodeView.setOnClickListener(null);
    relaQrcodeView = null;
  }
}
