package com.calvolio.user.trans;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.user.R;

/**
 * ButterKnife binding for MyTransLvActivity. The constructor finds the tab layout and pager in
 * source by id and stores them in the activity, and unbind clears them again.
 */
public class MyTransLvActivity_ViewBinding implements Unbinder {
  public MyTransLvActivity target;

  public MyTransLvActivity_ViewBinding(MyTransLvActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager2'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    MyTransLvActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager2 = null;
  }
}
