/*
 * Binds the language dialog's views and clicks: the constructor looks up each required view by id
 * in the inflated root, assigns it to the dialog's public fields, and routes clicks on the native,
 * translation, confirm and cancel views to onViewClicked through debouncing listeners. unbind
 * reverses this, nulls the fields and detaches the listeners, and may run only once.
 */
package com.calvolio.event.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.event.R;

public class EventLangV2Dialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as cleared.
   */
  public EventLangV2Dialog target;

  /**
   * Each click source is kept so unbind can remove its listener.
   */
  public View cancelView;

  public View penativeView;

  public View renativeView;

  public View confirmView;

  /**
   * Source must be the dialog's inflated root; ButterKnife's findRequired calls throw if an id is
   * missing, naming the field or method from the quoted text.
   */
  public EventLangV2Dialog_ViewBinding(final EventLangV2Dialog target, View source) {
    this.target = target;

    View view;
    target.mLLSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mLLSelect'", LinearLayout.class);
    target.mImgNativeIcon = Utils.findRequiredViewAsType(source, R.id.img_native_icon, "field 'mImgNativeIcon'", ImageView.class);
    target.mTvNativeLang = Utils.findRequiredViewAsType(source, R.id.tv_native_lang, "field 'mTvNativeLang'", TextView.class);
    target.mImgTransIcon = Utils.findRequiredViewAsType(source, R.id.img_trans_icon, "field 'mImgTransIcon'", ImageView.class);
    target.mTvTransLang = Utils.findRequiredViewAsType(source, R.id.tv_trans_lang, "field 'mTvTransLang'", TextView.class);
    target.mRelaConnecting = Utils.findRequiredViewAsType(source, R.id.rela_connecting, "field 'mRelaConnecting'", RelativeLayout.class);
    // tv_cancel is both a bound field and a click source, so it is found once and then cast to
    // TextView separately.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelText' and method 'onViewClicked'");
    target.cancelText = Utils.castView(view, R.id.tv_cancel, "field 'cancelText'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // first, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.originImage = Utils.findRequiredViewAsType(source, R.id.iv_origin_lang, "field 'originImage'", ImageView.class);
    target.originText = Utils.findRequiredViewAsType(source, R.id.tv_origin_lang, "field 'originText'", TextView.class);
    target.spImage = Utils.findRequiredViewAsType(source, R.id.iv_sp_lang, "field 'spImage'", ImageView.class);
    target.spText = Utils.findRequiredViewAsType(source, R.id.tv_sp_lang, "field 'spText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_native, "method 'onViewClicked'");
    penativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trans, "method 'onViewClicked'");
    renativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first; a second unbind finds null and throws.
    EventLangV2Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, dialog code touching these fields sees null.
    target.mLLSelect = null;
    target.mImgNativeIcon = null;
    target.mTvNativeLang = null;
    target.mImgTransIcon = null;
    target.mTvTransLang = null;
    target.mRelaConnecting = null;
    target.cancelText = null;
    target.originImage = null;
    target.originText = null;
    target.spImage = null;
    target.spText = null;

    // Detaching the listeners stops the views from calling back into the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    penativeView.setOnClickListener(null);
    penativeView = null;
    renativeView.setOnClickListener(null);
    renativeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
