/*
 * Links the message, service and personal tab containers of the MainActivity layout to the
 * activity's onClick through debouncing listeners, which drop rapid repeat taps. It keeps each
 * view so unbind can remove its listener. The constructor needs all three ids to be present in the
 * source view.
 */
package com.calvolio.transOn.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View msgView;

  public View serviceView;

  public View myView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_msg_ll, "method 'onClick'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_service_ll, "method 'onClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_my_ll, "method 'onClick'");
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears target first, so a second unbind throws. Removing the listeners lets the views stop
    // referring to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    msgView.setOnClickListener(null);
    msgView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    myView.setOnClickListener(null);
    myView = null;
  }
}
