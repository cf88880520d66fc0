/*
 * Butter Knife binder for AssignCustActivity: the constructor assigns the count, origin-member,
 * select-all icon, list, assign and select-all layout views to the activity by ID. It gives the
 * assign button and the select-all layout debounced click listeners that forward to onClick. The
 * top-right text's listener is not set here, because initView attaches it. unbind clears the
 * fields and listeners and throws if it runs twice.
 */
package com.calvolio.meeting.agency;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class AssignCustActivity_ViewBinding implements Unbinder {
  public AssignCustActivity target;

  /**
   * Held so that unbind can remove the two listeners after the activity's fields are set to null.
   */
  public View assignView;
  public View selectAllView;

  public AssignCustActivity_ViewBinding(AssignCustActivity target, View source) {
    this.target = target;

    View view;
    target.countText = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countText'", TextView.class);
    target.originMemText = Utils.findRequiredViewAsType(source, R.id.tv_origin_member, "field 'originMemText'", TextView.class);
    target.selectAllImage = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'selectAllImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_customer, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click listener, and castView checks the found view
    // against the field's type.
    view = Utils.findRequiredView(source, R.id.tv_assign, "field 'assignText' and method 'onClick'");
    target.assignText = Utils.castView(view, R.id.tv_assign, "field 'assignText'", TextView.class);
    assignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'selectAllLayout' and method 'onClick'");
    target.selectAllLayout = Utils.castView(view, R.id.ll_select_all, "field 'selectAllLayout'", LinearLayout.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AssignCustActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countText = null;
    target.originMemText = null;
    target.selectAllImage = null;
    target.recyclerView = null;
    target.assignText = null;
    target.selectAllLayout = null;

    assignView.setOnClickListener(null);
    assignView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
