/*
 * Binds MemAuditActivity's header views to its fields and sends clicks on the back, reject and
 * accept views to its onClick(View), which switches on the view id. Each lookup throws
 * IllegalStateException when its id is missing or the view has the wrong type. unbind() may be
 * called only once; it clears the activity's fields and removes the three click listeners, each of
 * which holds the activity.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class MemAuditActivity_ViewBinding implements Unbinder {
  public MemAuditActivity target;

  public View viewIvBack;

  /**
   * Reject and accept have no field on the activity; these references exist only so unbind() can
   * detach their listeners.
   */
  public View viewTvReject;

  public View viewTvAccept;

  public MemAuditActivity_ViewBinding(final MemAuditActivity target, View source) {
    this.target = target;

    View view;
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backImage' and method 'onClick'");
    target.backImage = Utils.castView(view, R.id.iv_back, "field 'backImage'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.orgText = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'orgText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reject, "method 'onClick'");
    viewTvReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accept, "method 'onClick'");
    viewTvAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemAuditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any second unbind() call throw at the check above.
    this.target = null;

    target.bgImage = null;
    target.backImage = null;
    target.nameText = null;
    target.orgText = null;
    target.descText = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvReject.setOnClickListener(null);
    viewTvReject = null;
    viewTvAccept.setOnClickListener(null);
    viewTvAccept = null;
  }
}
