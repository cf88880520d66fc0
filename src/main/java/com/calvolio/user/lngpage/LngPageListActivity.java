/*
 * Shows three tabs over a ViewPager2, each a LngPageListFragment built with the same org arguments
 * and its tab index 0, 1 or 2, plus buy and bind buttons. initView reads the extras before
 * initData builds the pager, since each fragment takes orgId, orgTitle and isAdmin when it is
 * created. Both buttons call presenter.loadOrgDetail with true or false, and the result is acted
 * on in showOrgDetail. That result either opens a purchase URL in an external viewer or starts
 * LngCardBindActivity.
 */
package com.calvolio.user.lngpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.FragmentListAdapter;
import app.presenter2.OrgPresenter;
import app.view.OrgView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

import config.AppUrls;

/**
 * Reachable by this route path. Callers supply the extras initView reads, and missing ones fall
 * back to 0, null or false.
 */
@Route(path = "/user/lngpagelist")
public class LngPageListActivity extends BaseActivity<OrgPresenter> implements OrgView {

    public int orgId;
    public String orgTitle;
    public boolean isAdmin = false;
    public boolean fromJihuo = false;

    @BindView(R.id.tabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager2;

    @Override
    public void initView() {
        showTitleText(getString(R.string.lng_page_my));
        orgId = getIntent().getIntExtra("org_id", 0);
        orgTitle = getIntent().getStringExtra("org_title");
        isAdmin = getIntent().getBooleanExtra("is_admin", false);
        fromJihuo = getIntent().getBooleanExtra("from_jihuo", false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViewPager();
    }

    @Override
    public OrgPresenter createPresenter() {
        return new OrgPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lng_pages;
    }

    /**
     * titles and fragments must stay the same length and in the same order. setTabTitle looks up a
     * title by the pager position, so tab 0 is titled can_use and shows the index-0 fragment.
     */
    public final void initViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.can_use));
        titles.add(getString(R.string.wait_bind));
        titles.add(getString(R.string.ed_invalid));

        List<Fragment> fragments = new ArrayList<>();
        LngPageListFragment lngPageCanUse = LngPageListFragment.newInstance(orgId, orgTitle, isAdmin, 0);
        LngPageListFragment lngPageWaitBinding = LngPageListFragment.newInstance(orgId, orgTitle, isAdmin, 1);
        LngPageListFragment lngPageInvalid = LngPageListFragment.newInstance(orgId, orgTitle, isAdmin, 2);
        fragments.add(lngPageCanUse);
        fragments.add(lngPageWaitBinding);
        fragments.add(lngPageInvalid);

        FragmentListAdapter adapter = new FragmentListAdapter(this, fragments);
        // Swiping is off, so only tab taps change pages.
        mViewPager2.setUserInputEnabled(false);
        mViewPager2.setAdapter(adapter);
        new TabLayoutMediator(mTabLayout, mViewPager2, (tab, position) -> setTabTitle(titles, tab, position)).attach();
        // When from_jihuo is true, the screen opens on the second tab, the one titled wait_bind.
        if (fromJihuo) {
            mViewPager2.setCurrentItem(1);
        }
    }

    /**
     * position must be within titles, or get throws IndexOutOfBoundsException.
     */
    public static void setTabTitle(List<String> titles, TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    @Override
    public void showOrgList(OrgListDetail orgListDetail) {

    }

    /**
     * isBuy is true for the buy button and false for the bind button. Buy opens the purchase
     * URL externally; bind opens LngCardBindActivity with -1.
     */
    @Override
    public void showOrgDetail(OrgDetail orgDetail, boolean isBuy) {
        if (isBuy) {
            String url = AppUrls.getBuyUrl();
            openUrl(LngPageListActivity.this, url);
        } else {
            startActivity(LngCardBindActivity.createIntent(LngPageListActivity.this, -1));
        }
    }

    @Override
    public void onCardBound(boolean bound) {

    }

    public final void openUrl(Context context, String url) {
        if (url.startsWith("www.")) {
            url = "https://" + url;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            showToast("网址错误");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    @OnClick({R.id.fra_buy_new, R.id.fra_bind_new})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fra_buy_new) {
            // orgId is sent as a string. The boolean selects the buy path (true) or the bind path
            // (false) in showOrgDetail.
            presenter.loadOrgDetail(orgId + "", true);
        } else if (id == R.id.fra_bind_new) {
            presenter.loadOrgDetail(orgId + "", false);
        }
    }
}
