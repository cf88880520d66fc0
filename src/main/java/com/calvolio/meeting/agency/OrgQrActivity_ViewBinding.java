/*
 * Binds OrgQrActivity's six views by id and sends clicks on the copy text to its onClick. copyView
 * keeps the clicked view so that unbind can remove the listener after clearing the activity's
 * fields. unbind also drops target, and a second call throws IllegalStateException.
 */
package com.calvolio.meeting.agency;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class OrgQrActivity_ViewBinding implements Unbinder {
  public OrgQrActivity target;

  public View copyView;

  public OrgQrActivity_ViewBinding(final OrgQrActivity target, View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.org_top, "field 'topLayout'", RelativeLayout.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'codeText'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'copyText' and method 'onClick'");
    target.copyText = Utils.castView(view, R.id.tv_copy, "field 'copyText'", TextView.class);
    copyView = view;
    // The debouncing listener drops repeat clicks that come in quick succession before it forwards
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.qrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'qrImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrgQrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.coverImage = null;
    target.nameText = null;
    target.codeText = null;
    target.copyText = null;
    target.qrImage = null;

    // Detaching the listener stops the view from holding the activity after unbind.
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
