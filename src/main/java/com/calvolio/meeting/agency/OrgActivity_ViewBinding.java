/*
 * Looks up all twelve views that OrgActivity needs in the root view and assigns them to its
 * fields. It routes clicks on the card, upgrade label, status row and leave label to
 * OrgActivity.onClick through DebouncingOnClickListener. Those four views are also kept in this
 * class's own fields, so unbind can still detach their listeners after it has nulled the
 * activity's fields. Every lookup is required: a missing view or a wrong type throws in the
 * constructor, with the field and method names from the message strings.
 */
package com.calvolio.meeting.agency;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class OrgActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which marks these bindings as cleared.
   */
  public OrgActivity target;

  /**
   * Kept apart from the target's fields because unbind nulls those first and still needs these
   * views afterwards.
   */
  public View orgLayoutView;

  public View upgradeView;

  public View statusView;

  public View leaveView;

  public OrgActivity_ViewBinding(OrgActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once and then cast, so the same instance fills the field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.agency_rl, "field 'layout' and method 'onClick'");
    target.agencyLayout = Utils.castView(view, R.id.agency_rl, "field 'layout'", RelativeLayout.class);
    orgLayoutView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a fast
    // double tap doesn't run onClick twice. Each anonymous listener holds the activity through the
    // captured target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.agency_cover, "field 'coverImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.agency_name, "field 'nameText'", TextView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionText'", TextView.class);
    target.authText = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'authText'", TextView.class);
    target.mTvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'mTvIdentity'", TextView.class);
    target.mTvTrialTime = Utils.findRequiredViewAsType(source, R.id.tv_trial_time, "field 'mTvTrialTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'mTvUpgrade' and method 'onClick'");
    target.mTvUpgrade = Utils.castView(view, R.id.tv_upgrade, "field 'mTvUpgrade'", TextView.class);
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImgCoverIcon = Utils.findRequiredViewAsType(source, R.id.img_cover_icon, "field 'mImgCoverIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_status, "field 'mLLStatus' and method 'onClick'");
    target.mLLStatus = Utils.castView(view, R.id.ll_status, "field 'mLLStatus'", LinearLayout.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_leave, "field 'leaveText' and method 'onClick'");
    target.leaveText = Utils.castView(view, R.id.tv_leave, "field 'leaveText'", TextView.class);
    leaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrgActivity target = this.target;
    // A second unbind throws instead of clearing views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agencyLayout = null;
    target.coverImage = null;
    target.nameText = null;
    target.versionText = null;
    target.authText = null;
    target.mTvIdentity = null;
    target.mTvTrialTime = null;
    target.mTvUpgrade = null;
    target.mImgCoverIcon = null;
    target.mLLStatus = null;
    target.mRv = null;
    target.leaveText = null;

    // Removing the listeners lets the views drop their hold on the activity that the anonymous
    // listeners captured.
    orgLayoutView.setOnClickListener(null);
    orgLayoutView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    leaveView.setOnClickListener(null);
    leaveView = null;
  }
}
