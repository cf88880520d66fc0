/*
 * Binds the sex dialog's two labels, two row layouts and confirm button from an inflated view tree
 * onto the dialog's fields. It sends every click on the three clickable views to the dialog's
 * single onClick method. unbind clears the same fields and listeners, and it may run only once per
 * binding.
 */
package com.calvolio.meeting.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class SexDialog_ViewBinding implements Unbinder {
  public SexDialog target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener after the dialog's own
   * field has been nulled.
   */
  public View maleLayoutView;

  public View femaleLayoutView;

  public View confirmView;

  /**
   * Each lookup fails with an exception that carries its description string if the id is missing.
   * The cast calls also fail if the view is of another type, so a layout mismatch shows up while
   * binding.
   */
  public SexDialog_ViewBinding(SexDialog target, View source) {
    this.target = target;

    View view;
    target.maleText = Utils.findRequiredViewAsType(source, R.id.sex_male_tv, "field 'maleText'", TextView.class);
    target.femaleText = Utils.findRequiredViewAsType(source, R.id.sex_female_tv, "field 'femaleText'", TextView.class);
    // One lookup serves both the maleLayout field and the click listener. The description names
    // both uses so that a failure points at each of them.
    view = Utils.findRequiredView(source, R.id.sex_male_rl, "field 'maleLayout' and method 'onClick'");
    target.maleLayout = Utils.castView(view, R.id.sex_male_rl, "field 'maleLayout'", RelativeLayout.class);
    maleLayoutView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_female_rl, "field 'femaleLayout' and method 'onClick'");
    target.femaleLayout = Utils.castView(view, R.id.sex_female_rl, "field 'femaleLayout'", RelativeLayout.class);
    femaleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_confirm, "field 'confirmText' and method 'onClick'");
    target.confirmText = Utils.castView(view, R.id.sex_confirm, "field 'confirmText'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before being nulled, so the fields can still be cleared. A
    // second call finds null and throws.
    SexDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleText = null;
    target.femaleText = null;
    target.maleLayout = null;
    target.femaleLayout = null;
    target.confirmText = null;

    // Removing the listeners drops the inner classes that reference the dialog, so the views no
    // longer keep it reachable.
    maleLayoutView.setOnClickListener(null);
    maleLayoutView = null;
    femaleLayoutView.setOnClickListener(null);
    femaleLayoutView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
