/*
 * Butter Knife binder for ApplyJoinOrgActivity: the constructor looks up each required view by ID
 * in source and assigns it to the activity's field. It gives the value and join views debounced
 * click listeners that forward to the activity's onClick. unbind undoes all of this and may run
 * only once.
 */
package com.calvolio.meeting.agency;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class ApplyJoinOrgActivity_ViewBinding implements Unbinder {
  public ApplyJoinOrgActivity target;

  /**
   * These views are kept so that unbind can detach their listeners after the activity's fields are
   * cleared.
   */
  public View valueView;
  public View joinView;

  public ApplyJoinOrgActivity_ViewBinding(ApplyJoinOrgActivity target, View source) {
    this.target = target;

    View view;
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.orgText = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'orgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_value, "field 'valueText' and method 'onClick'");
    target.valueText = Utils.castView(view, R.id.tv_value, "field 'valueText'", TextView.class);
    valueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'joinText' and method 'onClick'");
    target.joinText = Utils.castView(view, R.id.tv_join, "field 'joinText'", TextView.class);
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyJoinOrgActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImage = null;
    target.nameText = null;
    target.orgText = null;
    target.valueText = null;
    target.joinText = null;

    valueView.setOnClickListener(null);
    valueView = null;
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
