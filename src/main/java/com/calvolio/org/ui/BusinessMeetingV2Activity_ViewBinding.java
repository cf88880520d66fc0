/*
 * Routes clicks on twelve views of BusinessMeetingV2Activity's layout to the activity's
 * onClick(View) and detaches them in unbind; no activity fields are bound. Each view is found in
 * turn through one reused local and recorded in a field of this binding, so unbind can clear its
 * listener. unbind throws on a second call.
 */
package com.calvolio.org.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.org.R;

public class BusinessMeetingV2Activity_ViewBinding implements Unbinder {
  public BusinessMeetingV2Activity target;

  public View closeView;
  public View menuView;
  public View muteLayout;
  public View videoLayout;
  public View lngLayout;
  public View goTransLayout;
  public View memberLayout;
  public View goMoreLayout;
  public View chatLayout;
  public View foldChatView;
  public View chatTextView;
  public View sendView;

  public BusinessMeetingV2Activity_ViewBinding(BusinessMeetingV2Activity target, View source) {
    // This field is read back only by unbind's repeated-call check.
    this.target = target;

    View view;
    // A missing id makes its lookup throw, which aborts the constructor with any earlier listeners
    // still attached.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // Each debouncing listener ignores rapid repeat clicks. Every callback calls the same onClick,
    // so branching on the clicked view is left to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mute, "method 'onClick'");
    muteLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "method 'onClick'");
    videoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lng, "method 'onClick'");
    lngLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_go_trans, "method 'onClick'");
    goTransLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member, "method 'onClick'");
    memberLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_go_more, "method 'onClick'");
    goMoreLayout = view;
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
    view = Utils.findRequiredView(source, R.id.iv_fold_chat, "method 'onClick'");
    foldChatView = view;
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
    // target is checked and nulled first, so a repeated unbind throws before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners captured the constructor's target parameter rather than the field,
    // so clearing them is what releases the activity from these views.
    closeView.setOnClickListener(null);
    closeView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    muteLayout.setOnClickListener(null);
    muteLayout = null;
    videoLayout.setOnClickListener(null);
    videoLayout = null;
    lngLayout.setOnClickListener(null);
    lngLayout = null;
    goTransLayout.setOnClickListener(null);
    goTransLayout = null;
    memberLayout.setOnClickListener(null);
    memberLayout = null;
    goMoreLayout.setOnClickListener(null);
    goMoreLayout = null;
    chatLayout.setOnClickListener(null);
    chatLayout = null;
    foldChatView.setOnClickListener(null);
    foldChatView = null;
    chatTextView.setOnClickListener(null);
    chatTextView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
