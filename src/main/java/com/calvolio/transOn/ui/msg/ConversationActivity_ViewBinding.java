/*
 * Binds the views of ConversationActivity's layout into the activity's fields and routes clicks to
 * it, using Butter Knife's lookup helpers. The two-argument constructor finds every view under a
 * root view and casts it to the field's type. For eight of them it installs a debouncing listener
 * that calls target.onViewClicked with the clicked view, and the activity tells them apart by that
 * view. unbind() reverses this: it clears the activity's fields, detaches the listeners through
 * the views kept here, and may run only once.
 */
package com.calvolio.transOn.ui.msg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.transOn.R;

public class ConversationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind(); null afterwards marks the binding as spent.
   */
  private ConversationActivity target;

  /**
   * The clickable views are also kept here so unbind() can remove their listeners after the
   * matching activity fields have been set to null.
   */
  private View btInviteView;

  private View ivPhotoView;

  private View ivVoiceView;

  private View ivSendView;

  private View meetingTitleView;

  private View meetingLanguaEndView;

  private View btCancelView;

  private View btSendView;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws an exception naming the quoted field if the id is missing from the
    // layout or the view has another type, so layout edits must keep these ids and classes.
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msglist, "field 'rvMsgList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    View view;
    // One view serves both the field and the click handler, and the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.bt_invite, "field 'btInvite' and method 'onViewClicked'");
    target.btInvite = Utils.castView(view, R.id.bt_invite, "field 'btInvite'", Button.class);
    btInviteView = view;
    // Debouncing drops rapid repeat clicks, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg_photo, "field 'ivPhoto' and method 'onViewClicked'");
    target.ivPhoto = Utils.castView(view, R.id.iv_msg_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_msg_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // edtMsg is bound without a click listener, like the list, the refresh layout, the two
    // containers and the time and start-language texts.
    target.edtMsg = Utils.findRequiredViewAsType(source, R.id.edt_msg, "field 'edtMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_msg_send, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.img_msg_send, "field 'ivSend'", ImageView.class);
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFraRecordContainer = Utils.findRequiredViewAsType(source, R.id.fra_record_container, "field 'mFraRecordContainer'", FrameLayout.class);
    target.fl_invite = Utils.findRequiredViewAsType(source, R.id.fl_invite, "field 'fl_invite'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_meeting_title, "field 'meetingTitle' and method 'onViewClicked'");
    target.meetingTitle = Utils.castView(view, R.id.tv_meeting_title, "field 'meetingTitle'", TextView.class);
    meetingTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.meetingTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'meetingTimeStart'", TextView.class);
    target.meetingTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'meetingTimeEnd'", TextView.class);
    target.meetingLanguaStart = Utils.findRequiredViewAsType(source, R.id.tv_language_start, "field 'meetingLanguaStart'", TextView.class);
    // Of the four meeting texts, only the title and the end language are clickable.
    view = Utils.findRequiredView(source, R.id.tv_language_end, "field 'meetingLanguaEnd' and method 'onViewClicked'");
    target.meetingLanguaEnd = Utils.castView(view, R.id.tv_language_end, "field 'meetingLanguaEnd'", TextView.class);
    meetingLanguaEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    btSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. The 17 activity fields are nulled first, then
   * each of the eight stored views loses its listener, and the base binding is unbound last.
   */
  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAll = null;
    target.rvMsgList = null;
    target.mRefreshLayout = null;
    target.btInvite = null;
    target.ivPhoto = null;
    target.ivVoice = null;
    target.edtMsg = null;
    target.ivSend = null;
    target.mFraRecordContainer = null;
    target.fl_invite = null;
    target.meetingTitle = null;
    target.meetingTimeStart = null;
    target.meetingTimeEnd = null;
    target.meetingLanguaStart = null;
    target.meetingLanguaEnd = null;
    target.btCancel = null;
    target.btSend = null;

    // Clearing the listeners drops the anonymous classes' references to the activity, which they
    // capture as target.
    btInviteView.setOnClickListener(null);
    btInviteView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    meetingTitleView.setOnClickListener(null);
    meetingTitleView = null;
    meetingLanguaEndView.setOnClickListener(null);
    meetingLanguaEndView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btSendView.setOnClickListener(null);
    btSendView = null;

    super.unbind();
  }
}
