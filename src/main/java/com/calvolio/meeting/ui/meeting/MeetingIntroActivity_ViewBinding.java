/*
 * Binds MeetingIntroActivity's annotated fields to views under source and sends clicks on
 * meeting_apply, meeting_back, tv_reject and tv_agree to target.onClick through debouncing
 * listeners. unbind reverses this exactly once, nulling the target's fields and removing the four
 * listeners.
 */
package com.calvolio.meeting.ui.meeting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.meeting.R;

public class MeetingIntroActivity_ViewBinding implements Unbinder {
  public MeetingIntroActivity target;

  /**
   * These four clickable views are kept so unbind can remove their listeners.
   */
  public View viewMeetingApply;

  public View viewMeetingBack;

  public View viewReject;

  public View viewAgree;

  public MeetingIntroActivity_ViewBinding(final MeetingIntroActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and fails with the quoted field description when the view is missing
    // from source.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topLayout'", RelativeLayout.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.meeting_cover, "field 'coverImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.meeting_title, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.meeting_time, "field 'timeText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.meeting_rv, "field 'recyclerView'", RecyclerView.class);
    target.edtAudit = Utils.findRequiredViewAsType(source, R.id.edt_audit, "field 'edtAudit'", EditText.class);
    // meeting_apply is found once and then cast, because it is both the applyText field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.meeting_apply, "field 'applyText' and method 'onClick'");
    target.applyText = Utils.castView(view, R.id.meeting_apply, "field 'applyText'", TextView.class);
    viewMeetingApply = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before passing
    // the view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.meeting_back, "method 'onClick'");
    viewMeetingBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_reject has no field; it is bound only as a click target.
    view = Utils.findRequiredView(source, R.id.tv_reject, "method 'onClick'");
    viewReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeetingIntroActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.coverImage = null;
    target.titleText = null;
    target.timeText = null;
    target.recyclerView = null;
    target.edtAudit = null;
    target.applyText = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Clearing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    viewMeetingApply.setOnClickListener(null);
    viewMeetingApply = null;
    viewMeetingBack.setOnClickListener(null);
    viewMeetingBack = null;
    viewReject.setOnClickListener(null);
    viewReject = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
