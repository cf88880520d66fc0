/*
 * Hosts a tabbed list of orders in one of two modes: consumer orders (from 0) or service orders
 * (from 1). createIntent stores the mode, and initView reads it and sets the title. initData then
 * builds one OrderListFragment per tab, each given the mode and a status filter, inside a
 * ViewPager2 that is linked to the TabLayout.
 */
package com.calvolio.event.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.event.adapter.FragmentListAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.event.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    public static Intent createIntent(Context context, int fromType) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("from", fromType);
        return intent;
    }

    @BindView(R.id.tabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager2;

    public int fromType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initView() {
        // A mode other than 0 or 1 leaves the title unset. In initTabs that mode yields only the
        // all, completed and cancelled tabs.
        fromType = getIntent().getIntExtra("from", 0);
        if (fromType == 0) {
            showTitleText(getString(R.string.my_consumer_orders));
        } else if (fromType == 1) {
            showTitleText(getString(R.string.my_service_order));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTabs();
    }

    // status: -2 all, -1 cancelled, 3 completed
    public final void initTabs() {
        // Titles and fragments must be appended in the same order, because the mediator looks up a
        // title by page position. Mode 0 adds statuses 1 and 2 for five tabs, and mode 1 adds only
        // status 2 for four.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.all));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance(fromType, -2));
        if (fromType == 0) {
            titles.add(getString(R.string.sub_ing));
            titles.add(getString(R.string.sub_ed));
            fragments.add(OrderListFragment.newInstance(fromType, 1));
            fragments.add(OrderListFragment.newInstance(fromType, 2));
        } else if (fromType == 1) {
            titles.add(getString(R.string.sub_ed));
            fragments.add(OrderListFragment.newInstance(fromType, 2));
        }
        titles.add(getString(R.string.complete_ed));  //完成
        titles.add(getString(R.string.cancel_ed));  //取消
        fragments.add(OrderListFragment.newInstance(fromType, 3));
        fragments.add(OrderListFragment.newInstance(fromType, -1));

        FragmentListAdapter adapter = new FragmentListAdapter(this, fragments);
        // Swiping is turned off, so pages change only through tab taps, which the mediator
        // forwards to the pager.
        mViewPager2.setUserInputEnabled(false);
        mViewPager2.setAdapter(adapter);

        // attach creates one tab per adapter page and calls the lambda for each position, which
        // reads the title at that index.
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPager2, (tab, position) -> setTabTitle(titles, tab, position));
        mediator.attach();
    }

    /**
     * get throws IndexOutOfBoundsException for a position past the list. initTabs avoids this by
     * always adding titles and fragments in equal numbers.
     */
    public static void setTabTitle(List<String> tabTitles, TabLayout.Tab tab, int position) {
        tab.setText(tabTitles.get(position));
    }
}
