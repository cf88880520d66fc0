/*
 * Finds MyCustActivity's tab strip and pager in the root view and assigns them to its fields;
 * unbind sets both fields back to null. Butter Knife's findRequiredViewAsType throws if either
 * view is missing or has the wrong type.
 */
package com.calvolio.meeting.agency;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.meeting.R;

public class MyCustActivity_ViewBinding implements Unbinder {
  public MyCustActivity target;

  public MyCustActivity_ViewBinding(MyCustActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.org_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.org_vp, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    MyCustActivity target = this.target;
    // Only the first unbind can succeed, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
