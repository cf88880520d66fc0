/*
 * Connects clicks on the five tappable views of BMBasicInfoActivity's layout to its onClick, and
 * removes those listeners again in unbind.
 */
package com.calvolio.org.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.org.R;

public class BMBasicInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind uses these stored references to detach each listener; the constructor sets all of them.
   */
  public BMBasicInfoActivity target;

  public View titleView;

  public View startTimeView;

  public View endTimeView;

  public View gmtView;

  public View createView;

  public BMBasicInfoActivity_ViewBinding(final BMBasicInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the id is missing from source. The description names the
    // bound method, so the error message points back to this binding.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    titleView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap doesn't open two editors
    // or pickers.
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
    view = Utils.findRequiredView(source, R.id.tv_gmt, "method 'onClick'");
    gmtView = view;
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
    // A second unbind call throws, because target is already null. Each listener is removed before
    // its view reference is dropped, so the views stop calling into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    titleView.setOnClickListener(null);
    titleView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    gmtView.setOnClickListener(null);
    gmtView = null;
    createView.setOnClickListener(null);
    createView = null;
  }
}
