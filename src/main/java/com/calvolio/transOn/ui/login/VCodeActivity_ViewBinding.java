/*
 * Links the back, resend and login views of the VCodeActivity layout to the activity's onClick
 * through debouncing click listeners. It keeps each view so unbind can detach it. The source view
 * must contain all three ids, because findRequiredView fails on a missing one.
 */
package com.calvolio.transOn.ui.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class VCodeActivity_ViewBinding implements Unbinder {
  public VCodeActivity target;

  public View backView;

  public View resendView;

  public View loginView;

  public VCodeActivity_ViewBinding(final VCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vcode_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vcode_resend, "method 'onClick'");
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vcode_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Works once only: target is cleared first, so a second call throws. Setting each listener to
    // null stops the views from holding on to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
