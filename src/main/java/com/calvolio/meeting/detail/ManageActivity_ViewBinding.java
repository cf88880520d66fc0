/*
 * Fills ManageActivity's @BindView fields from the layout and routes clicks on the add, audit-list
 * and QR views to its onClick, after the base class has bound its own views. unbind() nulls those
 * fields, detaches the three listeners and then releases the base class bindings.
 */
package com.calvolio.meeting.detail;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.meeting.R;

public class ManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ManageActivity target;

  /**
   * The three click-only views have no field on the activity, so these references are what
   * unbind() uses to detach their listeners.
   */
  private View addClickView;
  private View auditListClickView;
  private View qrClickView;

  public ManageActivity_ViewBinding(ManageActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ManageActivity_ViewBinding(final ManageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.manage_rv, "field 'recyclerView'", RecyclerView.class);
    target.pwdBtn = Utils.findRequiredViewAsType(source, R.id.manage_pwd_sb, "field 'pwdBtn'", SwitchButton.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.manage_pwd, "field 'pwdEdit'", EditText.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.manage_check_sb, "field 'checkBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.manage_add, "method 'onClick'");
    addClickView = view;
    // A repeat tap before clicks are re-enabled is dropped. Title bar clicks are not wired here;
    // the activity sets those listeners itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_audit_list_rl, "method 'onClick'");
    auditListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_qr_rl, "method 'onClick'");
    qrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageActivity target = this.target;
    // A second unbind() fails here rather than touching listener views the first call already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pwdBtn = null;
    target.pwdEdit = null;
    target.checkBtn = null;

    addClickView.setOnClickListener(null);
    addClickView = null;
    auditListClickView.setOnClickListener(null);
    auditListClickView = null;
    qrClickView.setOnClickListener(null);
    qrClickView = null;

    super.unbind();
  }
}
