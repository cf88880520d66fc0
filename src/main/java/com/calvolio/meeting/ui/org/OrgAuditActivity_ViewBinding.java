/*
 * Butter Knife binding for OrgAuditActivity. It fills seven view fields and sends clicks on the
 * back and chat views to onClick. It keeps those two views so that unbind can remove their
 * listeners before it nulls the fields.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class OrgAuditActivity_ViewBinding implements Unbinder {
  public OrgAuditActivity target;

  public View backView;

  public View chatView;

  public OrgAuditActivity_ViewBinding(OrgAuditActivity target, View source) {
    this.target = target;

    View view;
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImage'", ImageView.class);
    // The back view is both a field and a click source, so it is found once, cast for the field
    // and kept in backView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backImage' and method 'onClick'");
    target.backImage = Utils.castView(view, R.id.iv_back, "field 'backImage'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores repeated taps that come in quick succession before passing
    // the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.adminText = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'adminText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.tv_desc_value, "field 'descText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_desc, "field 'recyclerView'", RecyclerView.class);
    // The chat view has a click binding only and no field, so it is found without a type check.
    view = Utils.findRequiredView(source, R.id.iv_chat, "method 'onClick'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrgAuditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.backImage = null;
    target.avatarImage = null;
    target.nameText = null;
    target.adminText = null;
    target.descText = null;
    target.recyclerView = null;

    // The listeners are removed so the views no longer call into the activity once it is unbound.
    backView.setOnClickListener(null);
    backView = null;
    chatView.setOnClickListener(null);
    chatView = null;
  }
}
