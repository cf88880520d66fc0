/*
 * Connects an EventLangDialog to its inflated layout. The constructor looks up each view by id,
 * writes it into the dialog's public fields, and gives all ten clickable views debounced listeners
 * that forward to onViewClicked. unbind reverses this and can run only once per binding.
 */
package com.calvolio.event.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.event.R;

public class EventLangDialog_ViewBinding implements Unbinder {
  public EventLangDialog target;

  /**
   * References to the clickable views are kept here so that unbind can detach their listeners
   * after the dialog's own fields have been cleared.
   */
  public View cancelTextView;

  public View goConfirmView;

  public View callHasnoView;

  public View callFailView;

  public View nativeView;

  public View transView;

  public View hasnoChangeView;

  public View hasnoGetView;

  public View cfBackView;

  public View cfReView;

  public EventLangDialog_ViewBinding(final EventLangDialog target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is absent from the layout or the view
    // has another type; the description string names the field in that error.
    target.selectDescText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'selectDescText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lang, "field 'recyclerView'", RecyclerView.class);
    target.connectText = Utils.findRequiredViewAsType(source, R.id.tv_connecting, "field 'connectText'", TextView.class);
    target.connectLayout = Utils.findRequiredViewAsType(source, R.id.ll_connect, "field 'connectLayout'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, then cast, so the field
    // and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelText' and method 'onViewClicked'");
    target.cancelText = Utils.castView(view, R.id.tv_cancel, "field 'cancelText'", TextView.class);
    cancelTextView = view;
    // DebouncingOnClickListener suppresses repeat clicks delivered in quick succession, so a
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.originImage = Utils.findRequiredViewAsType(source, R.id.iv_origin_lang, "field 'originImage'", ImageView.class);
    target.originText = Utils.findRequiredViewAsType(source, R.id.tv_origin_lang, "field 'originText'", TextView.class);
    target.spImage = Utils.findRequiredViewAsType(source, R.id.iv_sp_lang, "field 'spImage'", ImageView.class);
    target.spText = Utils.findRequiredViewAsType(source, R.id.tv_sp_lang, "field 'spText'", TextView.class);
    target.mLLSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mLLSelect'", LinearLayout.class);
    target.mImgNativeIcon = Utils.findRequiredViewAsType(source, R.id.img_native_icon, "field 'mImgNativeIcon'", ImageView.class);
    target.mTvNativeLang = Utils.findRequiredViewAsType(source, R.id.tv_native_lang, "field 'mTvNativeLang'", TextView.class);
    target.mImgTransIcon = Utils.findRequiredViewAsType(source, R.id.img_trans_icon, "field 'mImgTransIcon'", ImageView.class);
    target.mTvTransLang = Utils.findRequiredViewAsType(source, R.id.tv_trans_lang, "field 'mTvTransLang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_confirm, "field 'mTvGoConfirm' and method 'onViewClicked'");
    target.mTvGoConfirm = Utils.castView(view, R.id.tv_go_confirm, "field 'mTvGoConfirm'", TextView.class);
    goConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_hasno, "field 'mRelaCallHasno' and method 'onViewClicked'");
    target.mRelaCallHasno = Utils.castView(view, R.id.rela_hasno, "field 'mRelaCallHasno'", RelativeLayout.class);
    callHasnoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_call_fail, "field 'mRelaCallFail' and method 'onViewClicked'");
    target.mRelaCallFail = Utils.castView(view, R.id.rela_call_fail, "field 'mRelaCallFail'", RelativeLayout.class);
    callFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Click-only targets are not stored in the dialog; only this binding holds them.
    nativeView = Utils.findRequiredView(source, R.id.ll_native, "method 'onViewClicked'");
    nativeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    transView = Utils.findRequiredView(source, R.id.ll_trans, "method 'onViewClicked'");
    transView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    hasnoChangeView = Utils.findRequiredView(source, R.id.tv_hasno_change, "method 'onViewClicked'");
    hasnoChangeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    hasnoGetView = Utils.findRequiredView(source, R.id.tv_hasno_get, "method 'onViewClicked'");
    hasnoGetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    cfBackView = Utils.findRequiredView(source, R.id.tv_cf_back, "method 'onViewClicked'");
    cfBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    cfReView = Utils.findRequiredView(source, R.id.tv_cf_re, "method 'onViewClicked'");
    cfReView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EventLangDialog target = this.target;
    // Clearing target before the field resets makes a second unbind throw instead of silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the dialog from holding views after its layout is gone.
    target.selectDescText = null;
    target.recyclerView = null;
    target.connectText = null;
    target.connectLayout = null;
    target.cancelText = null;
    target.originImage = null;
    target.originText = null;
    target.spImage = null;
    target.spText = null;
    target.mLLSelect = null;
    target.mImgNativeIcon = null;
    target.mTvNativeLang = null;
    target.mImgTransIcon = null;
    target.mTvTransLang = null;
    target.mTvGoConfirm = null;
    target.mRelaCallHasno = null;
    target.mRelaCallFail = null;

    // Removing the listeners drops the anonymous listeners, which hold the dialog, from views that
    // may outlive it.
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
    goConfirmView.setOnClickListener(null);
    goConfirmView = null;
    callHasnoView.setOnClickListener(null);
    callHasnoView = null;
    callFailView.setOnClickListener(null);
    callFailView = null;
    nativeView.setOnClickListener(null);
    nativeView = null;
    transView.setOnClickListener(null);
    transView = null;
    hasnoChangeView.setOnClickListener(null);
    hasnoChangeView = null;
    hasnoGetView.setOnClickListener(null);
    hasnoGetView = null;
    cfBackView.setOnClickListener(null);
    cfBackView = null;
    cfReView.setOnClickListener(null);
    cfReView = null;
  }
}
