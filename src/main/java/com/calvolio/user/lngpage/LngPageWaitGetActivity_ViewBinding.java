/*
 * Connects LngPageWaitGetActivity's seven view fields to the inflated layout. The constructor
 * looks up each one by id as an optional view of the expected type. unbind sets them all back to
 * null and drops the target, so the activity must not touch these fields after unbinding.
 */
package com.calvolio.user.lngpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvolio.user.R;

public class LngPageWaitGetActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private LngPageWaitGetActivity target;

  public LngPageWaitGetActivity_ViewBinding(LngPageWaitGetActivity target, View source) {
    this.target = target;

    target.mTvName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvFace = Utils.findOptionalViewAsType(source, R.id.tv_face, "field 'mTvFace'", TextView.class);
    target.mTvLng = Utils.findOptionalViewAsType(source, R.id.tv_lng, "field 'mTvLng'", TextView.class);
    target.mTvPublisher = Utils.findOptionalViewAsType(source, R.id.tv_publish_er, "field 'mTvPublisher'", TextView.class);
    target.mTvPrescription = Utils.findOptionalViewAsType(source, R.id.tv_prescription, "field 'mTvPrescription'", TextView.class);
    target.mLlContent = Utils.findOptionalViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvBottom = Utils.findOptionalViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    LngPageWaitGetActivity target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvFace = null;
    target.mTvLng = null;
    target.mTvPublisher = null;
    target.mTvPrescription = null;
    target.mLlContent = null;
    target.mTvBottom = null;
  }
}
