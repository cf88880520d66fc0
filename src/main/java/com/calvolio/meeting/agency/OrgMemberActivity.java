/*
 * Shows an organization's members on a tab pager, with a second audit tab that only founders and
 * admins get, and only when the intent allows audits. initView works out the org id and the
 * founder and admin flags, from an OrgDetail extra or else from the logged-in user's info, and
 * must finish before setupTabs builds the pages from those flags. initData asks the presenter for
 * the first page, whose result fills members and the audit count through showMemberPage and
 * updateTabCount. Join-request events from EventBus then raise pendingCount for senders not
 * already in members, and onDestroy unregisters the subscription.
 */
package com.calvolio.meeting.agency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.adapter.FragmentListAdapter;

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
import com.calvolio.meeting.fragment.MemberFragment;
import com.calvolio.meeting.ui.org.RoleManageActivity;
import com.calvolio.rc.cloud.entity.OrgPJAReqEvent;

import app.presenter.OrgPresenter2;
import app.ui.view.OrgMemberView;
import user.AppEnvironment;
import dialog.ConfirmDialog;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrgMemberActivity extends BaseActivity<OrgPresenter2> implements OrgMemberView, MemberFragment.MemberCountListener {

    @BindView(R.id.org_tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.org_vp)
    public ViewPager2 viewPager;

    /**
     * Null when the activity starts without the extra; showMemberOrg fills it once loadOrgDetail
     * answers, and the founder's role button checks it.
     */
    public OrgDetail orgDetail;
    public List<String> tabTitles;
    public RelativeLayout reviewCountLayout;
    public View pointView;
    public TextView reviewTitleText;
    /**
     * Audit count last written to the audit tab; each join event adds one to it.
     */
    public int pendingCount = 0;
    /**
     * Null until showMemberPage runs, so a join event that arrives earlier only lights the dot and
     * is not counted.
     */
    public List<MemberItem> members;
    public boolean isFounder;
    public boolean isAdmin;
    public int orgId;

    /**
     * For callers that already hold the org; the founder and admin flags then come from its
     * observer, and hasAudit falls back to true.
     */
    public static Intent createOrgDetailIntent(Context context, OrgDetail orgDetail) {
        Intent intent = new Intent(context, OrgMemberActivity.class);
        intent.putExtra("extra_org_detail", orgDetail);
        return intent;
    }

    /**
     * Carries no OrgDetail, so initView takes the org from the current user and loads its detail;
     * hasAudit false hides the tabs and drops the audit page.
     */
    public static Intent createAuditIntent(Context context, boolean hasAudit, int from, String customerIds) {
        Intent intent = new Intent(context, OrgMemberActivity.class);
        intent.putExtra("hasAudit", hasAudit);
        intent.putExtra("participatorFrom", from);
        intent.putExtra("customerIds", customerIds);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_member;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        // Registered here and unregistered in onDestroy; onOrgParJoinRequest receives events on
        // the main thread in between.
        EventBus.getDefault().register(this);
        showTitleText(getString(R.string.org_member));
        orgDetail = (OrgDetail) getIntent().getSerializableExtra("extra_org_detail");
        if (orgDetail == null) {
            orgId = AppEnvironment.getInstance().getUserInfo().orgId;
            isFounder = AppEnvironment.getInstance().getUserInfo().orgFounder;
            isAdmin = AppEnvironment.getInstance().getUserInfo().orgAdmin;
            // The flags come from user info at once; the fetched detail only updates orgDetail and
            // does not rerun setupTabs.
            presenter.loadOrgDetail(orgId + "");
        } else {
            orgId = orgDetail.orgId;
            isFounder = orgDetail.observer.founder;
            isAdmin = orgDetail.observer.admin;
        }

        if (isFounder) {
            showRightIcon(R.drawable.ic_role_group);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before the detail has arrived only requests it again; the user must
                    // tap once more after showMemberOrg has stored it.
                    if (orgDetail == null) {
                        presenter.loadOrgDetail(orgId + "");
                    } else if (orgDetail.certified) {
                        startActivity(RoleManageActivity.getStartIntent(OrgMemberActivity.this, orgId));
                    } else {
                        showAuthDialog();
                    }
                }
            });
        }
        // Inflated once with no parent and reused as the audit tab's custom view on every
        // updateTabCount, so the dot and title found below are the ones the tab shows.
        reviewCountLayout = (RelativeLayout) LayoutInflater.from(OrgMemberActivity.this).inflate(R.layout.layout_review_count, null, false);
        pointView = reviewCountLayout.findViewById(R.id.v_point);
        reviewTitleText = reviewCountLayout.findViewById(R.id.tv_title);

        // Must run after the flags above are set, because it decides from them which pages exist.
        setupTabs();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Page 1 with 50 items and status 0; its total lands on the audit tab, because
        // showMemberPage passes status 0 to updateTabCount.
        presenter.loadMemberPage(1, 50, AppEnvironment.getInstance().getUserInfo().userId, orgId, 0);
    }

    @Override
    public void showMemberPage(PagesInfo<MemberItem> memberPagesInfo, int title) {
        // Replaced on every call, so members holds only the latest page; an empty page leaves it
        // empty and the audit label unchanged.
        members = new ArrayList<>();
        if (!memberPagesInfo.empty) {
            // Status 0 maps to tab position 1, so a total of 4, for example, shows as the audit
            // title followed by (4), with the dot visible.
            updateTabCount(0, memberPagesInfo.totalItemsCount, true);
            members.addAll(memberPagesInfo.items);
        }
    }

    @Override
    public void showMemberApplyPage(PagesInfo<ApplyItem> applyItemPagesInfo) {

    }

    @Override
    public void showMemberOrg(OrgDetail data) {
        this.orgDetail = data;
    }

    @Override
    public void showMemberCustomer(CustomerItem data, int code, int id) {

    }

    @Override
    public void showMemberUser(UserSimpleInfo userSimpleInfo, int id) {

    }

    @Override
    public void showMemberItem(MemberItem item, int action, int role) {

    }

    @Override
    public void setMemberEnabled(boolean isEnabled) {

    }

    @Override
    public void showMemberAudit(AuditResult result, int id, int status) {

    }

    @Override
    public void showTransMemberPage(PagesInfo<TransMemberItem> transMemberItemPagesInfo, int title) {

    }

    /**
     * Keeps pendingCount equal to the last audit count shown, so join events count up from it. The
     * audit tab's dot shows only when showDot is true and count > 0. With only the member page there
     * is no tab at position 1, and the call does nothing.
     */
    @Override
    public void updateTabCount(int status, int count, boolean showDot) {
        // status 1 is the member tab, anything else the audit tab
        int tabPosition = status == 1 ? 0 : 1;
        TabLayout.Tab tabAt = tabLayout.getTabAt(tabPosition);
        if (tabAt != null) {
            if (tabPosition == 0) {
                // The member tab keeps plain text; only the audit tab uses the custom layout with
                // the dot.
                tabAt.setText(tabTitles.get(tabPosition) + "(" + count + ")");
            } else {
                pendingCount = count;
                pointView.setVisibility(showDot && count > 0 ? View.VISIBLE : View.GONE);
                reviewTitleText.setText(String.format(Locale.getDefault(), "%s(%d)", tabTitles.get(tabPosition), count));
                tabAt.setCustomView(reviewCountLayout);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the activity stops receiving join events.
        EventBus.getDefault().unregister(this);
        if (tabTitles != null) {
            tabTitles.clear();
            tabTitles = null;
        }
        if (members != null) {
            members.clear();
            members = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrgParJoinRequest(OrgPJAReqEvent msgEvent) {

        // Every T is removed from the sender id so it can be compared with the numeric
        // participator ids; for example T123 becomes 123.
        String senderId = msgEvent.message.getSenderUserId().replace("T", "");
        // The dot is shown before the null check, so it appears even when members has not loaded
        // yet and the count stays as it was.
        pointView.setVisibility(View.VISIBLE);

        if (members == null) {
            return;
        }
        // With an empty list no sender can already be listed, so the count goes up directly.
        if (members.isEmpty()) {
            pendingCount++;
            updateTabCount(0, pendingCount, true);
            return;
        }

        boolean alreadyListed = false;
        for (MemberItem item : members) {
            if (String.valueOf(item.participator.userId).equals(senderId)) {
                alreadyListed = true;
                break;
            }
        }
        // Senders already in the loaded page are skipped; a new sender turns pendingCount 4 into
        // 5, and the audit tab then shows (5).
        if (!alreadyListed) {
            pendingCount++;
            updateTabCount(0, pendingCount, true);
        }

    }

    @Override
    public OrgPresenter2 createPresenter() {
        return new OrgPresenter2(this);
    }

    public final void setupTabs() {
        // The tabs are hidden in exactly the cases where the audit page below is not added, so a
        // visible tab layout always has two pages.
        if (!isFounder && !isAdmin) {
            tabLayout.setVisibility(View.GONE);
        }
        // Defaults to true, so intents from createOrgDetailIntent keep the audit page for founders
        // and admins.
        boolean hasAudit = getIntent().getBooleanExtra("hasAudit", true);
        if (!hasAudit) {
            tabLayout.setVisibility(View.GONE);
        }
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.member));
        tabTitles.add(getString(R.string.audit));

        List<Fragment> fragmentList = new ArrayList<>();
        // Status 1 matches the member tab in updateTabCount.
        MemberFragment memberFragment = MemberFragment.newInstance(1, orgId, this);
        fragmentList.add(memberFragment);

        if ((isFounder || isAdmin) && hasAudit) {
            // Status 0 matches the audit tab.
            MemberFragment applyListFragment = MemberFragment.newInstance(0, orgId, this);
            fragmentList.add(applyListFragment);
        }

        FragmentListAdapter pagerAdapter = new FragmentListAdapter(this, fragmentList);
        // Swiping is off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);

        // The mediator creates one tab per page and labels each through setTabLabel, so tabTitles
        // must be filled before attach.
        new TabLayoutMediator(tabLayout, viewPager, this::setTabLabel).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Opening the audit tab hides the dot; leaving it restores the gray title but not
                // the dot, which comes back only with a later positive count or a join event.
                if (tab.getPosition() == 1) {
                    reviewTitleText.setTextColor(getResources().getColor(R.color.theme_color));
                    pointView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    reviewTitleText.setTextColor(getResources().getColor(R.color.c_8995AB));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Applied after the adapter holds the fragment; participatorFrom falls back to 0, and
        // customerIds is null when the intent lacks it.
        memberFragment.setFilter(hasAudit, getIntent().getIntExtra("participatorFrom", 0), getIntent().getStringExtra("customerIds"));
    }

    private void setTabLabel(TabLayout.Tab tab, int pos) {
        // Every tab starts at (0) until a count arrives.
        tab.setText(tabTitles.get(pos) + "(0)");
    }

    public final void showAuthDialog() {
        // The org authentication link comes from system config; confirming copies it to the
        // clipboard rather than opening it.
        String authUrl = AppEnvironment.getInstance().getSystemConfig().console_link_url_for_org_authentication;
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.pl_pc_go_authentication), authUrl);
        confirmDialog.setConfirmText(getString(R.string.copy_link));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setConfirmTextColor(R.color.clr_main);
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                CommonUtils.copyToClipboard(OrgMemberActivity.this, authUrl);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

}
