/*
 * Attaches click listeners to thirteen views of BusinessMeetingActivity's layout, all forwarding
 * to the activity's single onClick(View), and removes them in unbind. No activity fields are
 * assigned. Each found view is kept in a field of this binding only so unbind can reach it. unbind
 * must run once, after the constructor has completed, and throws if called again.
 */
package com.calvolio.org.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.org.R;

public class BusinessMeetingActivity_ViewBinding implements Unbinder {
  public BusinessMeetingActivity target;

  public View closeView;
  public View muteView;
  public View muteSmallView;
  public View muteExpandView;
  public View foldLayout;
  public View videoView;
  public View volumeSwitchView;
  public View memberView;
  public View qrView;
  public View chatLayout;
  public View foldView;
  public View chatTextView;
  public View sendView;

  /**
   * Lookups run in declaration order, and each throws if its id is absent from source. A failure
   * leaves the listeners set before it attached and no binding object to remove them.
   */
  public BusinessMeetingActivity_ViewBinding(BusinessMeetingActivity target, View source) {
    this.target = target;

    // One local is reused for every lookup, so each view is copied into its field before the next
    // lookup overwrites the local.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // The debouncing base suppresses rapid repeat clicks. Because all thirteen listeners call the
    // same onClick, the activity tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mute, "method 'onClick'");
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mute_small, "method 'onClick'");
    muteSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mute_expand, "method 'onClick'");
    muteExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fold, "method 'onClick'");
    foldLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'onClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume_switch, "method 'onClick'");
    volumeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_member, "method 'onClick'");
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr, "method 'onClick'");
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat, "method 'onClick'");
    chatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fold, "method 'onClick'");
    foldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
    chatTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Nulling target does not reach the listeners, which captured the constructor's parameter;
    // removing each listener is what drops the views' references to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    muteSmallView.setOnClickListener(null);
    muteSmallView = null;
    muteExpandView.setOnClickListener(null);
    muteExpandView = null;
    foldLayout.setOnClickListener(null);
    foldLayout = null;
    videoView.setOnClickListener(null);
    videoView = null;
    volumeSwitchView.setOnClickListener(null);
    volumeSwitchView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    qrView.setOnClickListener(null);
    qrView = null;
    chatLayout.setOnClickListener(null);
    chatLayout = null;
    foldView.setOnClickListener(null);
    foldView = null;
    chatTextView.setOnClickListener(null);
    chatTextView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
