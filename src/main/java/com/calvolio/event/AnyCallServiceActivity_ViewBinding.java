/*
 * Connects eight views of AnyCallServiceActivity's layout to its onClick handler and detaches them
 * on unbind. Each view is found by id, stored in a field and given a debouncing listener that
 * passes the clicked view to target.onClick, so the handler tells the views apart by which view it
 * receives. Unlike the AnyCallActivity binding, it has no any-call view and no camera view.
 */
package com.calvolio.event;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class AnyCallServiceActivity_ViewBinding implements Unbinder {
  public AnyCallServiceActivity target;

  /**
   * The view fields exist only so that unbind can clear their listeners.
   */
  public View closeView;

  public View packUpView;

  public View containerView;

  public View hangUpView;

  public View muteView;

  public View videoView;

  public View sendView;

  public View photoView;

  public AnyCallServiceActivity_ViewBinding(AnyCallServiceActivity target, View source) {
    this.target = target;

    // Fails with the quoted description when the id is absent from source; every lookup below
    // behaves the same way.
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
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
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases the anonymous listener, and the activity it captured, from
    // the view.
    closeView.setOnClickListener(null);
    closeView = null;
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
  }
}
