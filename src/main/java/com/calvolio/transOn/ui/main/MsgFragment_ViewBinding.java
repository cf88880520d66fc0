/*
 * Links the more and customer-service icons of the MsgFragment layout to the fragment's onClick
 * through debouncing listeners. unbind removes both listeners and can run only once per binding.
 */
package com.calvolio.transOn.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class MsgFragment_ViewBinding implements Unbinder {
  public MsgFragment target;

  public View moreView;

  public View kefuView;

  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kefu, "method 'onClick'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target check makes a repeated unbind throw instead of clearing the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    moreView.setOnClickListener(null);
    moreView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
  }
}
