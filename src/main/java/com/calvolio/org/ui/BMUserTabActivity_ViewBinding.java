/*
 * Binds the tab layout and the pager of BMUserTabActivity's layout to its fields, throwing if
 * either id is missing, and clears both fields in unbind.
 */
package com.calvolio.org.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.org.R;

public class BMUserTabActivity_ViewBinding implements Unbinder {
  public BMUserTabActivity target;

  public BMUserTabActivity_ViewBinding(BMUserTabActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_member, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_member, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    BMUserTabActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
