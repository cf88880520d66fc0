/*
 * Binds LngPageListActivity's tab layout and pager fields and wires the new-buy and new-bind views
 * to onViewClicked through debouncing listeners. Those two views have no field on the activity, so
 * they are kept here for unbind to detach their listeners. unbind clears the target first, so a
 * second call throws IllegalStateException.
 */
package com.calvolio.user.lngpage;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.calvolio.user.R;

/**
 * @see LngPageListActivity
 */
public class LngPageListActivity_ViewBinding implements Unbinder {
    public LngPageListActivity target;

    /**
     * These two fields exist only so unbind can remove the listeners set in the constructor.
     */
    public View viewBuyNew;

    public View viewBindNew;

    public LngPageListActivity_ViewBinding(final LngPageListActivity target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager2'", ViewPager2.class);
        // findRequiredView throws if the layout lacks this id. The message names the method, since
        // the view only takes clicks.
        view = Utils.findRequiredView(source, R.id.fra_buy_new, "method 'onViewClicked'");
        viewBuyNew = view;
        // The debouncing listener drops a repeated tap while one is pending, so a double tap does
        // not send two org-detail requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fra_bind_new, "method 'onViewClicked'");
        viewBindNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LngPageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target cleared, a repeated call fails at the check above instead of nulling fields
        // again.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager2 = null;

        // Detaching each listener drops its closure over the activity before the view reference is
        // released.
        viewBuyNew.setOnClickListener(null);
        viewBuyNew = null;
        viewBindNew.setOnClickListener(null);
        viewBindNew = null;
    }
}
