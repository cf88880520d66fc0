/*
 * Connects the three clickable views of AddTransDialog's layout to its onClick, and later releases
 * them. The constructor looks up each required view by id, keeps it in a field and installs a
 * debouncing listener that passes the clicked view to the target. unbind clears the target and
 * then each listener and view reference, and can succeed only once.
 */
package com.calvolio.meeting.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class AddTransDialog_ViewBinding implements Unbinder {
  public AddTransDialog target;

  public View cancelView;

  public View findTransView;

  public View recruitTransView;

  public AddTransDialog_ViewBinding(AddTransDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in source; the description string names this binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_trans, "method 'onClick'");
    findTransView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recruit_trans, "method 'onClick'");
    recruitTransView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means the bindings were already released, so a second unbind throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    findTransView.setOnClickListener(null);
    findTransView = null;
    recruitTransView.setOnClickListener(null);
    recruitTransView = null;
  }
}
