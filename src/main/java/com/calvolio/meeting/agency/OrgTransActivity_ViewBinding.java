/*
 * Attaches OrgTransActivity's tab layout and pager from the inflated view by id, and unbind clears
 * them; calling unbind twice throws IllegalStateException because target is already null.
 */
package com.calvolio.meeting.agency;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.meeting.R;

public class OrgTransActivity_ViewBinding implements Unbinder {
  public OrgTransActivity target;

  public OrgTransActivity_ViewBinding(OrgTransActivity target, View source) {
    this.target = target;

    // The required lookups throw when the layout lacks one of these ids.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.org_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.org_vp, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    OrgTransActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
