/*
 * Shows an organization's customers in two tabs, each a CustomerFragment for the same orgId, with
 * a count added to every tab title. newIntent puts the org id in "extra_org_id". initView reads it
 * before setupTabs builds the fragments, and initData asks CustomerPresenter to load customers for
 * the current user and org. Counts reach the titles through onCountChanged. The fragments get this
 * activity as their CustomerListener, and showCustomerList also calls onCountChanged for the
 * second tab.
 */
package com.calvolio.meeting.agency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.adapter.FragmentListAdapter;

import app.presenter.CustomerPresenter;

import app.ui.view.CustomerPageView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.fragment.CustomerFragment;

import java.util.ArrayList;
import java.util.List;

import user.AppEnvironment;

/**
 * 我的客户
 */
public class MyCustActivity extends BaseActivity<CustomerPresenter> implements CustomerPageView, CustomerFragment.CustomerListener {

    @BindView(R.id.org_tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.org_vp)
    public ViewPager2 viewPager;

    /**
     * Titles without counts, indexed like the pager: 0 for the type-1 fragment and 1 for the
     * type-0 fragment. onDestroy clears the list.
     */
    public List<String> tabTitles;
    public int orgId;

    public static Intent newIntent(Context context, int orgId) {
        Intent intent = new Intent(context, MyCustActivity.class);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_member;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.my_customer);
        // Defaults to 0 when the extra is missing. It must be set before setupTabs, because each
        // fragment receives orgId when it is created.
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        setupTabs();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        presenter.loadCustomerPage(1, 50, userId, orgId, 0);
    }

    @Override
    public CustomerPresenter createPresenter() {
        return new CustomerPresenter(this);
    }

    public final void setupTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.customer));
        tabTitles.add(getString(R.string.audit));

        List<Fragment> fragments = new ArrayList<>();
        // This order fixes the tab positions that onCountChanged maps the types onto.
        fragments.add(CustomerFragment.newInstance(1, orgId, this));
        fragments.add(CustomerFragment.newInstance(0, orgId, this));

        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(this, fragments);
        // Swiping is turned off, so pages change only when a tab in the TabLayout is tapped.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(fragmentListAdapter);

        // attach calls setTabTitle once for each page, so every tab shows its title plus "(0)"
        // until a real count arrives.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> setTabTitle(tab, position)
        ).attach();
    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(tabTitles.get(position) + "(0)");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabTitles != null) {
            tabTitles.clear();
            tabTitles = null;
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo, int index) {

    }

    @Override
    public void showCustomerItem(CustomerItem customerItem, int index, int selectPos) {

    }

    @Override
    public void showCustomerList(PagesInfo<CustomerItem> pagesInfo, int index) {
        // An empty page leaves the second tab's count as it was; otherwise the page's total
        // replaces it.
        if (!pagesInfo.empty) {
            onCountChanged(0, pagesInfo.totalItemsCount);
        }
    }

    @Override
    public void onCountChanged(int type, int count) {
        int position;
        // Type 1 maps to tab 0 and any other type maps to tab 1. For example, onCountChanged(1, 7)
        // sets the first tab to its title followed by "(7)".
        if (type == 1) {
            position = 0;
        } else {
            position = 1;
        }
        TabLayout.Tab currentTab = tabLayout.getTabAt(position);
        // getTabAt returns null for a position that has no tab, and then nothing changes.
        if (currentTab != null) {
            currentTab.setText(tabTitles.get(position) + "(" + count + ")");
        }
    }
}
