/*
 * Looks up CreateOrgActivity's seven views by id, stores them in the activity's fields, and routes
 * clicks on six of them to the activity's onClick. The clicked views are also kept here so unbind
 * can detach their listeners. Unbind then nulls every field, and a second unbind throws because
 * target is already cleared.
 */
package com.calvolio.meeting.agency;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class CreateOrgActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  public CreateOrgActivity target;

  public View addTextClickView;

  public View editImageClickView;

  public View nameTextClickView;

  public View industryClickView;

  public View peoNumClickView;

  public View createBtnClickView;

  public CreateOrgActivity_ViewBinding(final CreateOrgActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from source or the view has the wrong type, so a
    // layout mismatch surfaces at bind time.
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverImg'", ImageView.class);
    View view;
    // Each clickable view is found once, cast into its field, remembered for unbind, and given a
    // listener that forwards to onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'addText' and method 'onClick'");
    target.addText = Utils.castView(view, R.id.tv_add, "field 'addText'", TextView.class);
    addTextClickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'editImage' and method 'onClick'");
    target.editImage = Utils.castView(view, R.id.iv_add, "field 'editImage'", ImageView.class);
    editImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.org_name, "field 'nameText' and method 'onClick'");
    target.nameText = Utils.castView(view, R.id.org_name, "field 'nameText'", TextView.class);
    nameTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_industry, "field 'mTvIndustry' and method 'onClick'");
    target.mTvIndustry = Utils.castView(view, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
    industryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_peo_num, "field 'mTvPeoNum' and method 'onClick'");
    target.mTvPeoNum = Utils.castView(view, R.id.tv_peo_num, "field 'mTvPeoNum'", TextView.class);
    peoNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'createBtn' and method 'onClick'");
    target.createBtn = Utils.castView(view, R.id.btn_create, "field 'createBtn'", Button.class);
    createBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateOrgActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.addText = null;
    target.editImage = null;
    target.nameText = null;
    target.mTvIndustry = null;
    target.mTvPeoNum = null;
    target.createBtn = null;

    // Detaching the listeners stops the held views from calling back into the finished activity.
    addTextClickView.setOnClickListener(null);
    addTextClickView = null;
    editImageClickView.setOnClickListener(null);
    editImageClickView = null;
    nameTextClickView.setOnClickListener(null);
    nameTextClickView = null;
    industryClickView.setOnClickListener(null);
    industryClickView = null;
    peoNumClickView.setOnClickListener(null);
    peoNumClickView = null;
    createBtnClickView.setOnClickListener(null);
    createBtnClickView = null;
  }
}
