/*
 * Wires ten clickable views of a ChatActivity to its single onClick(View) method, so the activity
 * tells them apart by the clicked view. The constructor finds each id in the source view and keeps
 * the view in a field, and unbind later uses those fields to detach the listeners. Each listener
 * is a DebouncingOnClickListener that forwards to target.onClick, so a burst of rapid clicks
 * reaches the activity once, not repeatedly. unbind may run only once after the constructor; a
 * second call throws.
 */
package com.calvolio.transOn.ui.msg;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it to detect that it has already run.
   */
  public ChatActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for each view field below.
   */
  public View viewTvEventInvite;

  public View viewTvSessionInvite;

  public View viewTvTransApply;

  public View viewIvMore;

  public View viewIvVoice;

  public View viewIvSend;

  public View viewTvMeetingTitle;

  public View viewTvLanguageEnd;

  public View viewBtnCancel;

  public View viewBtnSend;

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming "method 'onClick'" when the layout
    // lacks tv_event_invite, so a removed or renamed id fails when the activity is bound, not on
    // the first click.
    view = Utils.findRequiredView(source, R.id.tv_event_invite, "method 'onClick'");
    viewTvEventInvite = view;
    // The anonymous listener captures the final target parameter, which is why unbind must clear
    // each listener to drop that reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_session_invite, "method 'onClick'");
    viewTvSessionInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trans_apply, "method 'onClick'");
    viewTvTransApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'onClick'");
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClick'");
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_meeting_title, "method 'onClick'");
    viewTvMeetingTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language_end, "method 'onClick'");
    viewTvLanguageEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Without this guard a second unbind would throw a NullPointerException on the view fields
    // below, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener releases the captured activity even if the view outlives the binding;
    // nulling the field leaves this binding holding no view.
    viewTvEventInvite.setOnClickListener(null);
    viewTvEventInvite = null;
    viewTvSessionInvite.setOnClickListener(null);
    viewTvSessionInvite = null;
    viewTvTransApply.setOnClickListener(null);
    viewTvTransApply = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
    viewTvMeetingTitle.setOnClickListener(null);
    viewTvMeetingTitle = null;
    viewTvLanguageEnd.setOnClickListener(null);
    viewTvLanguageEnd = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
