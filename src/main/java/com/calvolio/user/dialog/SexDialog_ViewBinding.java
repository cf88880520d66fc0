/*
 * Connects SexDialog to its inflated layout through ButterKnife. The constructor looks up each
 * required view, fills the dialog's fields and routes clicks on both rows and on the confirm
 * button to SexDialog.onClick through debouncing listeners. unbind reverses this: it nulls the
 * dialog's fields and detaches the listeners, and it may run only once.
 */
package com.calvolio.user.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.user.R;

public class SexDialog_ViewBinding implements Unbinder {
  public SexDialog target;

  /**
   * These views are kept so that unbind can detach the click listeners set on them after the
   * dialog's own fields are nulled.
   */
  public View maleLayoutView;
  public View femaleLayoutView;
  public View confirmView;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, and the message
   * carries the quoted field name. Each clickable view is found once and serves both as the field
   * value and as the listener's host.
   */
  @UiThread
  public SexDialog_ViewBinding(final SexDialog target, View source) {
    this.target = target;

    View view;
    target.maleText = Utils.findRequiredViewAsType(source, R.id.sex_male, "field 'maleText'", TextView.class);
    target.femaleText = Utils.findRequiredViewAsType(source, R.id.sex_female, "field 'femaleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex_male_rl, "field 'maleLayout' and method 'onClick'");
    target.maleLayout = Utils.castView(view, R.id.sex_male_rl, "field 'maleLayout'", RelativeLayout.class);
    maleLayoutView = view;
    // The ButterKnife debouncing listener drops a repeat click that arrives before the previous
    // one has been handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_female_rl, "field 'femaleLayout' and method 'onClick'");
    target.femaleLayout = Utils.castView(view, R.id.sex_female_rl, "field 'femaleLayout'", RelativeLayout.class);
    femaleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_confirm, "field 'confirmText' and method 'onClick'");
    target.confirmText = Utils.castView(view, R.id.sex_confirm, "field 'confirmText'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException. Afterwards all five
   * view fields of the dialog are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SexDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleText = null;
    target.femaleText = null;
    target.maleLayout = null;
    target.femaleLayout = null;
    target.confirmText = null;

    maleLayoutView.setOnClickListener(null);
    maleLayoutView = null;
    femaleLayoutView.setOnClickListener(null);
    femaleLayoutView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
