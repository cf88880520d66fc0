/*
 * Binds the meeting screen's views into MeetingActivity's fields, including an OrgSessionContainer
 * video grid, and sends clicks on five controls (full screen, video, language, record, share) to
 * the activity's onClick. Unlike the other bindings here, it implements Unbinder directly instead
 * of extending a base binding, so nothing beyond what it lists is bound or released. unbind()
 * nulls every field it set and detaches the five listeners, and may run only once.
 */
package com.calvolio.meeting.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.agora.openlive.ui.OrgSessionContainer;
import com.calvolio.meeting.R;

public class MeetingActivity_ViewBinding implements Unbinder {
  private MeetingActivity target;

  /**
   * Kept apart from the activity's fields so the listeners can still be removed in unbind() after
   * those fields are nulled.
   */
  private View fullScreenClickView;
  private View videoClickView;
  private View languageClickView;
  private View recordClickView;
  private View shareClickView;

  public MeetingActivity_ViewBinding(MeetingActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set first; any
    // missing id throws.
    this(target, target.getWindow().getDecorView());
  }

  public MeetingActivity_ViewBinding(final MeetingActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields are found and typed in one call, which throws if the id is absent or the view
    // is of a different class.
    target.videoViewLayout = Utils.findRequiredViewAsType(source, R.id.meeting_video_rl, "field 'videoViewLayout'", RelativeLayout.class);
    target.mVideoGridContainer = Utils.findRequiredViewAsType(source, R.id.meeting_video_container, "field 'mVideoGridContainer'", OrgSessionContainer.class);
    target.closeVideoText = Utils.findRequiredViewAsType(source, R.id.meeting_close_video, "field 'closeVideoText'", TextView.class);
    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.meeting_start_ll, "field 'startTimeLayout'", LinearLayout.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.meeting_start_time, "field 'startTimeText'", TextView.class);
    // Clickable fields are found once and then cast, so the stored field and the listener's view
    // are the same object.
    view = Utils.findRequiredView(source, R.id.meeting_full_screen, "field 'fullScreenImage' and method 'onClick'");
    target.fullScreenImage = Utils.castView(view, R.id.meeting_full_screen, "field 'fullScreenImage'", ImageView.class);
    fullScreenClickView = view;
    // The debouncing listener ignores a tap arriving before the main thread re-enables clicks
    // after the previous one; the activity distinguishes the five sources by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.despText = Utils.findRequiredViewAsType(source, R.id.meeting_desp, "field 'despText'", TextView.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.meeting_control_ll, "field 'controlLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.meeting_video, "field 'videoLayout' and method 'onClick'");
    target.videoLayout = Utils.castView(view, R.id.meeting_video, "field 'videoLayout'", LinearLayout.class);
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_language, "field 'languageLayout' and method 'onClick'");
    target.languageLayout = Utils.castView(view, R.id.meeting_language, "field 'languageLayout'", LinearLayout.class);
    languageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_record, "field 'recordLayout' and method 'onClick'");
    target.recordLayout = Utils.castView(view, R.id.meeting_record, "field 'recordLayout'", LinearLayout.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_share, "field 'shareLayout' and method 'onClick'");
    target.shareLayout = Utils.castView(view, R.id.meeting_share, "field 'shareLayout'", LinearLayout.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeetingActivity target = this.target;
    // Clearing is one-shot: after the first call the target is null and any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoViewLayout = null;
    target.mVideoGridContainer = null;
    target.closeVideoText = null;
    target.startTimeLayout = null;
    target.startTimeText = null;
    target.fullScreenImage = null;
    target.despText = null;
    target.controlLayout = null;
    target.videoLayout = null;
    target.languageLayout = null;
    target.recordLayout = null;
    target.shareLayout = null;

    // Dropping each anonymous listener, which holds the activity, stops these views from keeping
    // it reachable.
    fullScreenClickView.setOnClickListener(null);
    fullScreenClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
    languageClickView.setOnClickListener(null);
    languageClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
