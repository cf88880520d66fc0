/*
 * Attaches LngCardBindActivity's password field, preview text, organization field and submit
 * button via ButterKnife. Clicks on the last two go to onViewClicked through debouncing listeners
 * that drop rapid repeat taps. unbind nulls the activity's fields and removes those listeners,
 * which is why tvOrgView and tvSubmitView are kept. A second unbind throws IllegalStateException.
 */
package com.calvolio.user.lngpage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.user.R;

public class LngCardBindActivity_ViewBinding implements Unbinder {
  public LngCardBindActivity target;

  public View tvOrgView;
  public View tvSubmitView;

  /**
   * Every lookup throws if its id is missing or the view has the wrong type, and the error names
   * the field concerned. Each clickable view is found once and serves both as the field value and
   * as the listener's host.
   */
  @UiThread
  public LngCardBindActivity_ViewBinding(final LngCardBindActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    target.mTvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'mTvPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_org, "field 'mTvOrg' and method 'onViewClicked'");
    target.mTvOrg = Utils.castView(view, R.id.tv_org, "field 'mTvOrg'", TextView.class);
    tvOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LngCardBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPwd = null;
    target.mTvPwd = null;
    target.mTvOrg = null;
    target.mTvSubmit = null;

    tvOrgView.setOnClickListener(null);
    tvOrgView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
