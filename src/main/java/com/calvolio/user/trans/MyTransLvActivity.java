/*
 * Shows two tabs, service level and language level, each a fragment inside a ViewPager2.
 * ButterKnife's @BindView fills the TabLayout and ViewPager2 fields, and initData builds the pages
 * and attaches the tabs to them.
 */
package com.calvolio.user.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FragmentListAdapter;

import level.LanguageLevelFragment;
import level.ServiceLevelFragment;

/**
 * 我的翻译等级
 */

public class MyTransLvActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager2;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, MyTransLvActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_trans_lv;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.my_trans_lv));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTabs();
    }

    public final void initTabs() {
        // Titles and fragments are added in the same order, so titles.get(position) labels the
        // fragment at that position.
        final List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.trans_lv_identity));
        titles.add(getString(R.string.trans_lv_lng));
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ServiceLevelFragment.newInstance(null));
        fragmentList.add(LanguageLevelFragment.newInstance(null));
        FragmentListAdapter fragListAdapter = new FragmentListAdapter(this, fragmentList);
        // Swiping is disabled, so pages change only by tapping a tab.
        mViewPager2.setUserInputEnabled(false);
        mViewPager2.setAdapter(fragListAdapter);

        // attach links the tabs to the pager and creates one tab per adapter page, labelled by
        // this callback.
        new TabLayoutMediator(mTabLayout, mViewPager2,
                (tab, position) ->
                        tab.setText(titles.get(position))
        ).attach();
    }
}
