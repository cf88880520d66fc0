/*
 * Binds JoinOrgActivity's top bar, code field and join button, and forwards clicks on the join
 * button and the scan view to the activity's onClick. The scan view has no field and is held only
 * so unbind can remove its listener. Unbind clears fields and listeners once and throws if called
 * again.
 */
package com.calvolio.meeting.agency;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class JoinOrgActivity_ViewBinding implements Unbinder {
  public JoinOrgActivity target;

  public View joinBtnClickView;

  public View scanClickView;

  public JoinOrgActivity_ViewBinding(final JoinOrgActivity target, View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.org_top, "field 'topLayout'", RelativeLayout.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.org_edit, "field 'codeEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.org_join, "field 'joinBtn' and method 'onClick'");
    target.joinBtn = Utils.castView(view, R.id.org_join, "field 'joinBtn'", Button.class);
    joinBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is bound here, but the scan id must still exist in the layout or binding
    // throws.
    view = Utils.findRequiredView(source, R.id.org_scan, "method 'onClick'");
    scanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    JoinOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.codeEdit = null;
    target.joinBtn = null;

    joinBtnClickView.setOnClickListener(null);
    joinBtnClickView = null;
    scanClickView.setOnClickListener(null);
    scanClickView = null;
  }
}
