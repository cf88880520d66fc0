/*
 * Binds the add-visitant screen's views to the fields of an AddVisitantActivity and routes clicks
 * on nine views to the activity's single onClick(View): edit, add, save and the six detail rows.
 * The constructor looks up each view by id in the given source view and casts it where the
 * activity holds a typed field. It also keeps every clickable view in this object's own fields.
 * unbind() may be called only once; it clears the activity's fields and detaches every listener,
 * so the views no longer refer back to the activity.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class AddVisitantActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views and clicks. unbind() sets it to null, which is how a
   * second unbind() call is detected.
   */
  public AddVisitantActivity target;

  public View viewIvEdit;

  public View viewTvAdd;

  public View viewTvSave;

  /**
   * The row views, from name through remark, have no field on the activity; these references exist
   * only so unbind() can remove their click listeners.
   */
  public View viewLlName;

  public View viewLlRankTitle;

  public View viewLlOrg;

  public View viewLlEmail;

  public View viewLlMobile;

  public View viewLlRemark;

  public AddVisitantActivity_ViewBinding(final AddVisitantActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted
    // description, when the id is absent from source or the view is not an ImageView. A layout
    // missing any of these ids therefore fails at binding time rather than later.
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    // The edit view is both a field and a click source. It is found once untyped, then cast for
    // the field, and the same instance is stored for unbind().
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'editImage' and method 'onClick'");
    target.editImage = Utils.castView(view, R.id.iv_edit, "field 'editImage'", ImageView.class);
    viewIvEdit = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. Every listener
    // here forwards the clicked view to onClick, which tells the sources apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'addText' and method 'onClick'");
    target.addText = Utils.castView(view, R.id.tv_add, "field 'addText'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.rankTitleText = Utils.findRequiredViewAsType(source, R.id.tv_rankTitle, "field 'rankTitleText'", TextView.class);
    target.orgText = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'orgText'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailText'", TextView.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mobileText'", TextView.class);
    target.remarkText = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarkText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'saveText' and method 'onClick'");
    target.saveText = Utils.castView(view, R.id.tv_save, "field 'saveText'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Row views are looked up only for their click handler, so no cast is done.
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rankTitle, "method 'onClick'");
    viewLlRankTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_org, "method 'onClick'");
    viewLlOrg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email, "method 'onClick'");
    viewLlEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mobile, "method 'onClick'");
    viewLlMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remark, "method 'onClick'");
    viewLlRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddVisitantActivity target = this.target;
    // Guards against unbinding twice: the first call nulls target just below, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImage = null;
    target.editImage = null;
    target.addText = null;
    target.nameText = null;
    target.rankTitleText = null;
    target.orgText = null;
    target.emailText = null;
    target.mobileText = null;
    target.remarkText = null;
    target.saveText = null;

    // Each anonymous listener captures target. Leaving them attached would keep the activity
    // reachable from its views, so every one is removed before its reference is dropped.
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlRankTitle.setOnClickListener(null);
    viewLlRankTitle = null;
    viewLlOrg.setOnClickListener(null);
    viewLlOrg = null;
    viewLlEmail.setOnClickListener(null);
    viewLlEmail = null;
    viewLlMobile.setOnClickListener(null);
    viewLlMobile = null;
    viewLlRemark.setOnClickListener(null);
    viewLlRemark = null;
  }
}
