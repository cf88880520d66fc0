/*
 * Shows organization transfer members on two fixed tabs, a member list and an audit list, each a
 * TransMemFragment that reports its count back through onCountChanged. It reuses the member screen
 * layout and is reached by the /agency/trans route. initData asks the presenter for the first page
 * of applies for the current user's org. A non-empty answer in showMemberApplyPage writes its
 * total onto the audit tab.
 */
package com.calvolio.meeting.agency;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.adapter.FragmentListAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;
import com.calvolio.meeting.fragment.TransMemFragment;

import app.presenter.OrgApplyPresenter;
import app.ui.view.OrgMemberView;
import user.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/agency/trans")
public class OrgTransActivity extends BaseActivity<OrgApplyPresenter> implements OrgMemberView, TransMemFragment.CountListener {

    @BindView(R.id.org_tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.org_vp)
    public ViewPager2 viewPager;
    /**
     * Filled in setupTabs before the mediator attaches; both label methods read it by tab
     * position.
     */
    public List<String> tabTitles;

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_member;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.org_trans));
        setupTabs();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The org comes from the logged-in user's info, not from the intent.
        String userId = AppEnvironment.getInstance().getUserIdString();
        int orgId = AppEnvironment.getInstance().getUserInfo().orgId;
        // Page 1 with 50 items per page; the result arrives in showMemberApplyPage.
        presenter.loadApplies(1, 50, userId, String.valueOf(orgId), null, 0);
    }

    @Override
    public void onCountChanged(int status, int count) {
        // status 1 is the member tab, anything else the audit tab
        int tabPosition = status == 1 ? 0 : 1;
        TabLayout.Tab tabAt = tabLayout.getTabAt(tabPosition);
        if (tabAt != null) {
            // Both tabs always exist after setupTabs, so status 0 with count 3, for example, sets
            // the second tab to the audit title followed by (3).
            tabAt.setText(tabTitles.get(tabPosition) + "(" + count + ")");
        }
    }

    @Override
    public OrgApplyPresenter createPresenter() {
        return new OrgApplyPresenter(this);
    }

    public final void setupTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.member));
        tabTitles.add(getString(R.string.audit));

        List<Fragment> fragmentList = new ArrayList<>();
        // Status 1 feeds the member tab and status 0 below feeds the audit tab, matching
        // onCountChanged.
        TransMemFragment transMemFragment = TransMemFragment.newInstance(1, this);
        fragmentList.add(transMemFragment);

        TransMemFragment applyListFragment = TransMemFragment.newInstance(0, this);
        fragmentList.add(applyListFragment);

        FragmentListAdapter pagerAdapter = new FragmentListAdapter(this, fragmentList);
        // Swiping is disabled, so pages change only by tapping tabs.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(tabLayout, viewPager, this::setTabTitle).attach();
    }

    private void setTabTitle(TabLayout.Tab tab, int pos) {
        // Labels start at (0) and stay there for a tab whose count never arrives.
        tab.setText(tabTitles.get(pos) + "(0)");
    }

    @Override
    public void showMemberCustomer(CustomerItem data, int code, int id) {

    }

    @Override
    public void showMemberPage(PagesInfo<MemberItem> memberPagesInfo, int title) {

    }

    @Override
    public void showMemberApplyPage(PagesInfo<ApplyItem> applyItemPagesInfo) {
        // An empty page leaves the audit label at (0) from setTabTitle.
        if (!applyItemPagesInfo.empty) {
            onCountChanged(0, applyItemPagesInfo.totalItemsCount);
        }
    }

    @Override
    public void showMemberUser(UserSimpleInfo userSimpleInfo, int id) {

    }

    @Override
    public void showMemberOrg(OrgDetail data) {

    }

    @Override
    public void showMemberItem(MemberItem memberItem, int action, int findIndex) {

    }

    @Override
    public void setMemberEnabled(boolean isEnabled) {

    }

    @Override
    public void showMemberAudit(AuditResult auditResult, int id, int status) {

    }

    @Override
    public void showTransMemberPage(PagesInfo<TransMemberItem> transMemberItemPagesInfo, int title) {

    }

}
