/*
 * Connects ten views of AnyCallActivity's layout to its single onClick handler and later detaches
 * them. The constructor looks each view up by id, keeps it in a field and installs a debouncing
 * listener that forwards the clicked view. onClick therefore has to tell the buttons apart by the
 * view it receives. unbind may run only once: it nulls target, removes every listener and drops
 * each view reference.
 */
package com.calvolio.event;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class AnyCallActivity_ViewBinding implements Unbinder {
  public AnyCallActivity target;

  /**
   * Each view is kept in a field only so that unbind can remove its listener later.
   */
  public View closeView;

  public View anyCallView;

  public View packUpView;

  public View containerView;

  public View hangUpView;

  public View muteView;

  public View videoView;

  public View sendView;

  public View photoView;

  public View cameraView;

  public AnyCallActivity_ViewBinding(AnyCallActivity target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted description if the layout has no view with this id;
    // every lookup below behaves the same way.
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops a click that follows another before the main thread has run
    // again, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_any_call, "method 'onClick'");
    anyCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pack_up, "method 'onClick'");
    packUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hang_up, "method 'onClick'");
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_mute, "method 'onClick'");
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'onClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "method 'onClick'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of dereferencing view fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // anonymous listener, which captures target.
    closeView.setOnClickListener(null);
    closeView = null;
    anyCallView.setOnClickListener(null);
    anyCallView = null;
    packUpView.setOnClickListener(null);
    packUpView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
