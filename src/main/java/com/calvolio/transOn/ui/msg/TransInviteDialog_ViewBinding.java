/*
 * Connects TransInviteDialog's annotated fields to views under a given root and routes clicks on
 * four of them to its onClick. The constructor looks up each id and fails if a required view is
 * missing or has the wrong type. It keeps the clickable views so that unbind can detach their
 * listeners. unbind clears every field on the target and every view it kept, and it can succeed
 * only once.
 */
package com.calvolio.transOn.ui.msg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class TransInviteDialog_ViewBinding implements Unbinder {
  private TransInviteDialog target;

  /**
   * These four views are kept only so that unbind can remove the click listeners set on them.
   */
  private View meetingTitleView;
  private View languageEndView;
  private View cancelView;
  private View sendView;

  public TransInviteDialog_ViewBinding(TransInviteDialog target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, and it appears in the exception thrown when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_meeting_title, "field 'meetingTitle' and method 'onClick'");
    target.meetingTitle = Utils.castView(view, R.id.tv_meeting_title, "field 'meetingTitle'", TextView.class);
    meetingTitleView = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three views are only looked up and cast; they get no click listener.
    target.meetingTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'meetingTimeStart'", TextView.class);
    target.meetingTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'meetingTimeEnd'", TextView.class);
    target.meetingLanguaStart = Utils.findRequiredViewAsType(source, R.id.tv_language_start, "field 'meetingLanguaStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_language_end, "field 'meetingLanguaEnd' and method 'onClick'");
    target.meetingLanguaEnd = Utils.castView(view, R.id.tv_language_end, "field 'meetingLanguaEnd'", TextView.class);
    languageEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The send button gets the same listener as the others, so its clicks are also routed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onClick'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TransInviteDialog target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meetingTitle = null;
    target.meetingTimeStart = null;
    target.meetingTimeEnd = null;
    target.meetingLanguaStart = null;
    target.meetingLanguaEnd = null;
    target.btCancel = null;
    target.btSend = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // into the dialog after unbinding.
    meetingTitleView.setOnClickListener(null);
    meetingTitleView = null;
    languageEndView.setOnClickListener(null);
    languageEndView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
