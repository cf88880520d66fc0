/*
 * Connects AboutActivity's fields and click handler to its layout: three TextView fields are
 * filled by id, and five clickable views get debounced listeners that all forward to the single
 * onClick, which tells them apart by id. References to the clickable views are kept so unbind can
 * remove their listeners before nulling everything; a second unbind throws.
 */
package com.calvolio.transOn.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  /**
   * Held only so unbind can detach the listeners from these views.
   */
  public View thirdSdkView;
  public View protocolView;
  public View privateView;
  public View cancelPrivacyView;
  public View personInfoView;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.about_name, "field 'nameText'", TextView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionText'", TextView.class);
    View view;
    // tv_third_sdk is both a field and a click source, so it is looked up once untyped and then
    // cast for the field; the other four views are click-only.
    view = Utils.findRequiredView(source, R.id.tv_third_sdk, "field 'mTvThirdSdk' and method 'onClick'");
    target.mTvThirdSdk = Utils.castView(view, R.id.tv_third_sdk, "field 'mTvThirdSdk'", TextView.class);
    thirdSdkView = view;
    // DebouncingOnClickListener drops further clicks arriving before the first has been handled,
    // so a quick double tap opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private, "method 'onClick'");
    privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_yinis, "method 'onClick'");
    cancelPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_info, "method 'onClick'");
    personInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.versionText = null;
    target.mTvThirdSdk = null;

    // Removing the listeners stops the views from calling back into the released activity.
    thirdSdkView.setOnClickListener(null);
    thirdSdkView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privateView.setOnClickListener(null);
    privateView = null;
    cancelPrivacyView.setOnClickListener(null);
    cancelPrivacyView = null;
    personInfoView.setOnClickListener(null);
    personInfoView = null;
  }
}
