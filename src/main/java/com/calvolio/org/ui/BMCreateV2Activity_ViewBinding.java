/*
 * Connects clicks on the six tappable views of BMCreateV2Activity's layout, including the member
 * add button, to its onClick, and removes those listeners in unbind.
 */
package com.calvolio.org.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.org.R;

public class BMCreateV2Activity_ViewBinding implements Unbinder {
  /**
   * These view fields exist so unbind can detach each listener; the constructor sets all six.
   */
  public BMCreateV2Activity target;

  public View titleView;

  public View gmtView;

  public View startTimeView;

  public View endTimeView;

  public View addView;

  public View createView;

  public BMCreateV2Activity_ViewBinding(final BMCreateV2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once when the id is absent from source, naming the bound method in
    // its message.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    titleView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on tv_create doesn't call
    // submit() twice through this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gmt, "method 'onClick'");
    gmtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "method 'onClick'");
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "method 'onClick'");
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_add opens the invite screen, so debouncing here also keeps a double tap from launching it
    // twice for request 200.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "method 'onClick'");
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, because the first call clears target. Each listener is removed
    // before its reference is dropped, so the views no longer call into the destroyed activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    titleView.setOnClickListener(null);
    titleView = null;
    gmtView.setOnClickListener(null);
    gmtView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    addView.setOnClickListener(null);
    addView = null;
    createView.setOnClickListener(null);
    createView = null;
  }
}
