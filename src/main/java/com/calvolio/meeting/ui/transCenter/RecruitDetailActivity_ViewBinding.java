/*
 * Wires RecruitDetailActivity's views from the inflated layout into its fields and routes clicks
 * on the back image, the control text and the modify view to its onClick. Each clickable view is
 * also kept in a field here so that unbind can detach its listener later. The modify view has no
 * field on the activity and is held only by modifyView. unbind clears every activity field and
 * listener once and throws on a second call.
 */
package com.calvolio.meeting.ui.transCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class RecruitDetailActivity_ViewBinding implements Unbinder {
  public RecruitDetailActivity target;

  public View backView;

  public View controlView;

  public View modifyView;

  public RecruitDetailActivity_ViewBinding(RecruitDetailActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and then cast, because the same view is both a bound field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backImage' and method 'onClick'");
    target.backImage = Utils.castView(view, R.id.iv_back, "field 'backImage'", ImageView.class);
    backView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImage'", ImageView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.orgText = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'orgText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_control, "field 'controlText' and method 'onClick'");
    target.controlText = Utils.castView(view, R.id.tv_control, "field 'controlText'", TextView.class);
    controlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_demand, "field 'recyclerView'", RecyclerView.class);
    // Bound for its click only; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_modify, "method 'onClick'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    RecruitDetailActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.bgImage = null;
    target.avatarImage = null;
    target.orgText = null;
    target.descText = null;
    target.controlText = null;
    target.recyclerView = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold a
    // path back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    controlView.setOnClickListener(null);
    controlView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
