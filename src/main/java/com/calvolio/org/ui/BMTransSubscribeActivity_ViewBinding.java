/*
 * Connects an inflated layout to BMTransSubscribeActivity. The constructor finds ten views by id,
 * stores them in the activity's fields, and routes clicks on five of them to the activity's single
 * onClick(View). Each of the four clickable views that also back a field is found once, kept in
 * this binding's own field and then cast, so one instance serves both roles. The tips view only
 * gets a listener. unbind reverses all of this and may run only once, after the constructor has
 * completed.
 */
package com.calvolio.org.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.org.R;

/**
 * Holds the activity and each clickable view so unbind can detach the listeners it installed. The
 * activity's fields alone would not reach the tips view, which has no field there.
 */
public class BMTransSubscribeActivity_ViewBinding implements Unbinder {
  public BMTransSubscribeActivity target;

  public View startTimeView;
  public View endTimeView;
  public View industryView;
  public View createView;
  public View tipsView;

  /**
   * Each required lookup throws if its id is missing from source, and the quoted description names
   * the field or method in that error. A failure partway leaves the earlier listeners attached and
   * returns no binding to unbind them.
   */
  public BMTransSubscribeActivity_ViewBinding(BMTransSubscribeActivity target, View source) {
    this.target = target;

    target.mTvGmtShow = Utils.findRequiredViewAsType(source, R.id.tv_gmt_show, "field 'mTvGmtShow'", TextView.class);
    // The local shadows the field of the same name, so the explicit this. assignment below is what
    // lets unbind see the view.
    View startTimeView;
    startTimeView = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onClick'");
    target.mTvStartTime = Utils.castView(startTimeView, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    this.startTimeView = startTimeView;
    // Every listener forwards to the same target.onClick, so the activity must branch on the view
    // it receives. The debouncing base drops rapid repeat clicks.
    startTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View endTimeView;
    endTimeView = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'onClick'");
    target.mTvEndTime = Utils.castView(endTimeView, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    this.endTimeView = endTimeView;
    endTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvMeetingTitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_title, "field 'mTvMeetingTitle'", TextView.class);
    target.mTvTransLng = Utils.findRequiredViewAsType(source, R.id.tv_trans_lng, "field 'mTvTransLng'", TextView.class);
    target.mRvTransLv = Utils.findRequiredViewAsType(source, R.id.rv_trans_lv, "field 'mRvTransLv'", RecyclerView.class);
    View industryView;
    industryView = Utils.findRequiredView(source, R.id.tv_industry, "field 'mTvIndustry' and method 'onClick'");
    target.mTvIndustry = Utils.castView(industryView, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
    this.industryView = industryView;
    industryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvTransMode = Utils.findRequiredViewAsType(source, R.id.tv_trans_mode, "field 'mTvTransMode'", TextView.class);
    target.mTvConsumeMoney = Utils.findRequiredViewAsType(source, R.id.tv_consume_money, "field 'mTvConsumeMoney'", TextView.class);
    View createView;
    createView = Utils.findRequiredView(source, R.id.tv_create, "field 'mTvCreate' and method 'onClick'");
    target.mTvCreate = Utils.castView(createView, R.id.tv_create, "field 'mTvCreate'", TextView.class);
    this.createView = createView;
    createView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // No activity field is bound for this view, so this listener is its only wiring.
    tipsView = Utils.findRequiredView(source, R.id.tv_tips_click, "method 'onClick'");
    tipsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // clearing an already released activity.
    BMTransSubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGmtShow = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvMeetingTitle = null;
    target.mTvTransLng = null;
    target.mRvTransLv = null;
    target.mTvIndustry = null;
    target.mTvTransMode = null;
    target.mTvConsumeMoney = null;
    target.mTvCreate = null;

    // The anonymous callbacks captured the activity, so removing them stops these views from
    // holding it.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    industryView.setOnClickListener(null);
    industryView = null;
    createView.setOnClickListener(null);
    createView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
