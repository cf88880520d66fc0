/*
 * Fills VisitantCodeActivity's eight bound view fields from the given root by id. Each lookup
 * fails with an error naming the field if its view is absent or has another type. unbind drops the
 * target and nulls every field, so code on the activity that touches these views after unbinding
 * sees null.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class VisitantCodeActivity_ViewBinding implements Unbinder {
  public VisitantCodeActivity target;

  public VisitantCodeActivity_ViewBinding(VisitantCodeActivity target, View source) {
    this.target = target;

    // topLayout has to be present because initView uses it at once for the status bar and the top
    // bar.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.org_top, "field 'topLayout'", RelativeLayout.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchImage'", ImageView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'qrCodeImage'", ImageView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descText'", TextView.class);
    target.linkText = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'linkText'", TextView.class);
    target.saveText = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'saveText'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitantCodeActivity target = this.target;
    // The first unbind clears the target, so calling unbind again throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.switchImage = null;
    target.avatarImage = null;
    target.nameText = null;
    target.qrCodeImage = null;
    target.descText = null;
    target.linkText = null;
    target.saveText = null;
  }
}
