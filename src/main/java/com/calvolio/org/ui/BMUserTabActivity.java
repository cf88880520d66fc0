/*
 * Lets the user pick one person from three tabs (organisation members, customers, friends), each a
 * MemberFragment in a ViewPager2 whose tab titles are set by TabLayoutMediator. Every fragment
 * reports taps to onMemberClick. That method returns the tapped member as the activity result and
 * finishes, but skips the signed-in user and the creator passed to createIntent.
 */
package com.calvolio.org.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.meeting.adapter.MeetingPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.org.R;
import com.calvolio.org.ui.fragment.MemberFragment;

import java.util.ArrayList;
import java.util.List;

import user.AppEnvironment;

public class BMUserTabActivity extends BaseActivity implements MemberFragment.OnMemberClickListener {
    @BindView(R.id.tl_member)
    public TabLayout tabLayout;
    @BindView(R.id.vp_member)
    public ViewPager2 viewPager;

    public String creator;

    public static Intent createIntent(Context context, String creator) {
        Intent intent = new Intent(context, BMUserTabActivity.class);
        intent.putExtra("creator", creator);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_user_tab;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);

        showTitleText(getString(R.string.authorization_ta_add_trans));

        // initData builds the fragments with this value, so it relies on initView running first.
        creator = getIntent().getStringExtra("creator");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initFragments();
    }

    public final void initFragments() {
        // Titles are matched to fragments by list index. The source codes are 0, 2 and 1 for
        // positions 0, 1 and 2, so position and source differ.
        List mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.org_member));
        mTitleList.add(getString(R.string.customer));
        mTitleList.add(getString(R.string.friend));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MemberFragment.newSimpleInstance(0, true, creator, this));
        fragments.add(MemberFragment.newSimpleInstance(2, true, creator, this));
        fragments.add(MemberFragment.newSimpleInstance(1, true, creator, this));

        MeetingPagerAdapter tabPagerSelectLngAdapter = new MeetingPagerAdapter(this, fragments);
        viewPager.setAdapter(tabPagerSelectLngAdapter);

        // attach needs the adapter set just above, and it looks up each tab's title by the tab's
        // position.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText((CharSequence) mTitleList.get(position))
        ).attach();
    }

    @Override
    public void onMemberClick(BMMemberItem item, int source) {
        // A tap on the signed-in user is ignored, and the activity stays open.
        if (item.member.userId == AppEnvironment.getInstance().getUserInfo().userId) {
            return;
        }

        // creator is a string, so the id is compared as text: creator "57" matches userId 57, and
        // a null creator matches no one.
        if (TextUtils.equals(creator, "" + item.member.userId)) {
            return;
        }

        // Stamps the member with the source code of the tab it came from before returning it.
        item.source = source;

        Intent intent = new Intent();
        intent.putExtra(BMMemberItem.class.getSimpleName(), item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
