/*
 * Binds WDRecordSendFragment's six view fields to their layout ids and clears them again. The
 * constructor looks each view up in source by id and type, failing when one is missing or of
 * another class; unbind nulls the fields and may only run once.
 */
package com.calvolio.transOn.ui.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.corelib.widget.WDCirclePercentView;
import com.calvolio.transOn.R;

public class WDRecordSendFragment_ViewBinding implements Unbinder {
  public WDRecordSendFragment target;

  public WDRecordSendFragment_ViewBinding(WDRecordSendFragment target, View source) {
    this.target = target;

    // Each lookup names the quoted field in its error message when the view is absent or mistyped.
    target.mLlRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mLlRecord'", LinearLayout.class);
    target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    target.mTvRecordTips = Utils.findRequiredViewAsType(source, R.id.tv_record_tips, "field 'mTvRecordTips'", TextView.class);
    target.mRelaRecord = Utils.findRequiredViewAsType(source, R.id.rela_record, "field 'mRelaRecord'", RelativeLayout.class);
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    target.mIvRecordBg = Utils.findRequiredViewAsType(source, R.id.circleview, "field 'mIvRecordBg'", WDCirclePercentView.class);
  }

  @Override
  public void unbind() {
    WDRecordSendFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRecord = null;
    target.mTvRecordTime = null;
    target.mTvRecordTips = null;
    target.mRelaRecord = null;
    target.mIvRecord = null;
    target.mIvRecordBg = null;
  }
}
