/*
 * Binds RecruitActivity's six option rows and its remark field to views found in the source view.
 * It routes clicks on those rows and on the publish button to RecruitActivity.onClick through
 * debouncing listeners. Each clickable view is kept in a field, so unbind can remove its listener.
 * unbind also sets the activity's bound fields and the target to null, and throws
 * IllegalStateException if called again. The value TextViews and icon inside the rows are not set
 * here; RecruitActivity.initFilterViews looks them up.
 */
package com.calvolio.meeting.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class RecruitActivity_ViewBinding implements Unbinder {
  public RecruitActivity target;

  /**
   * Each view field mirrors one click listener set in the constructor, and unbind clears them in
   * the same order.
   */
  public View viewNativeLayout;

  public View viewLevelLayout;

  public View viewIndustryLayout;

  public View viewSexLayout;

  public View viewRegionLayout;

  public View viewYearLayout;

  public View viewPublish;

  public RecruitActivity_ViewBinding(final RecruitActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks this id; the message names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.native_layout, "field 'nativeLayout' and method 'onClick'");
    target.nativeLayout = Utils.castView(view, R.id.native_layout, "field 'nativeLayout'", LinearLayout.class);
    viewNativeLayout = view;
    // The debouncing listener ignores a click that comes right after another handled one. A double
    // tap therefore does not open two dialogs or send the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_layout, "field 'levelLayout' and method 'onClick'");
    target.levelLayout = Utils.castView(view, R.id.level_layout, "field 'levelLayout'", LinearLayout.class);
    viewLevelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.industry_layout, "field 'industryLayout' and method 'onClick'");
    target.industryLayout = Utils.castView(view, R.id.industry_layout, "field 'industryLayout'", LinearLayout.class);
    viewIndustryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout, "field 'sexLayout' and method 'onClick'");
    target.sexLayout = Utils.castView(view, R.id.sex_layout, "field 'sexLayout'", LinearLayout.class);
    viewSexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.region_layout, "field 'regionLayout' and method 'onClick'");
    target.regionLayout = Utils.castView(view, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
    viewRegionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_layout, "field 'yearLayout' and method 'onClick'");
    target.yearLayout = Utils.castView(view, R.id.year_layout, "field 'yearLayout'", LinearLayout.class);
    viewYearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remark field is bound without a click listener, so unbind has no view field to clear for
    // it.
    target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'remarkEdit'", EditText.class);
    // The publish button has no field in the activity; only its listener is set and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecruitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw.
    this.target = null;

    target.nativeLayout = null;
    target.levelLayout = null;
    target.industryLayout = null;
    target.sexLayout = null;
    target.regionLayout = null;
    target.yearLayout = null;
    target.remarkEdit = null;

    // Removing each listener drops its reference to the activity held through the anonymous class.
    viewNativeLayout.setOnClickListener(null);
    viewNativeLayout = null;
    viewLevelLayout.setOnClickListener(null);
    viewLevelLayout = null;
    viewIndustryLayout.setOnClickListener(null);
    viewIndustryLayout = null;
    viewSexLayout.setOnClickListener(null);
    viewSexLayout = null;
    viewRegionLayout.setOnClickListener(null);
    viewRegionLayout = null;
    viewYearLayout.setOnClickListener(null);
    viewYearLayout = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
