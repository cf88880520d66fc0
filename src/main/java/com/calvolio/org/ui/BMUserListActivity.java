/*
 * Shows a MemberFragment listing organisation members, customers or friends for a meeting and
 * returns the chosen members to the caller. createIntent packs the arguments as extras, and
 * initView reads them back under the same keys before building the fragment. Outside single mode,
 * a Save action takes the fragment's current selection. With no meeting id it returns the list at
 * once; otherwise it sends the joined user ids to updateParticipants, and showUpdateResult returns
 * the selection afterwards.
 */
package com.calvolio.org.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.org.R;
import com.calvolio.org.ui.fragment.MemberFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

import views.InviteV2View;
import app.meeting.presenter.MeetingMemberPresenter;

public class BMUserListActivity extends BaseActivity<MeetingMemberPresenter> implements InviteV2View {
    /**
     * -1 means no meeting: Save then returns the selection without calling the presenter.
     */
    public int meetingId = -1;
    public boolean isAdmin;
    /**
     * Chooses the title in initView (0 organisation members, 1 friends, 2 customers; any other
     * value sets no title). It is also passed to the fragment and sent back in the result.
     */
    public int source;
    public boolean single;
    public String creator;
    public List<BMMemberItem> memberItems;
    public MemberFragment memberFragment;

    /**
     * The list is cast to Serializable, so a List implementation that is not serializable throws
     * ClassCastException here; a null list passes the cast.
     */
    public static Intent createIntent(Context context, int meetingId, boolean isAdmin, int source, boolean single,
                                      String creator, List<BMMemberItem> memberItems) {
        Intent intent = new Intent(context, BMUserListActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("single", single);
        intent.putExtra("is_admin", isAdmin);
        intent.putExtra("meeting_id", meetingId);
        intent.putExtra("creator", creator);
        intent.putExtra(BMMemberItem.class.getSimpleName(), (Serializable) memberItems);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_userlist;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);

        // Absent extras fall back to meetingId -1 and source 0, which gives the
        // organisation-member title.
        meetingId = getIntent().getIntExtra("meeting_id", -1);
        isAdmin = getIntent().getBooleanExtra("is_admin", false);
        source = getIntent().getIntExtra("source", 0);
        single = getIntent().getBooleanExtra("single", false);
        creator = getIntent().getStringExtra("creator");
        // Unchecked cast of the extra; it is null when the caller passed no list.
        memberItems = (List<BMMemberItem>) getIntent().getSerializableExtra(BMMemberItem.class.getSimpleName());
        if (source == 0) {
            showTitleText(getString(R.string.org_member));
        } else if (source == 2) {
            showTitleText(getString(R.string.my_customer));
        }else if (source == 1) {
            showTitleText(getString(R.string.my_friend));
        }

        FrameLayout frameLayout = findViewById(R.id.fra_container);
        // The click callback given to the fragment does nothing, so a tap on a member ends nothing
        // here; results come only from the Save path below, which is shown only outside single
        // mode.
        memberFragment = MemberFragment.newInstance(meetingId,
                isAdmin, source, memberItems, single, creator,
                new MemberFragment.OnMemberClickListener() {
                    @Override
                    public void onMemberClick(BMMemberItem item, int source) {

                    }
                });

        replaceFragment(R.id.fra_container, memberFragment);
        if (!single) {
            showRightText(getString(R.string.save));

            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the memberItems field: it is the fragment's current
                    // selection, not the list passed in.
                    List<BMMemberItem> memberItems = memberFragment.getSelectedItems();
                    // A null or empty selection just finishes, which gives the caller
                    // RESULT_CANCELED because no result was set.
                    if (memberItems != null && memberItems.size() > 0) {
                        if (meetingId == -1) {
                            Intent intent = new Intent();
                            intent.putExtra(BMMemberItem.class.getSimpleName(), (Serializable) memberFragment.getSelectedItems());
                            intent.putExtra("source", source);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // Joins the user ids with commas: ids 12 and 34 give "12,34," and the
                            // trailing comma is then removed to leave "12,34". The size check
                            // above guarantees there is a comma to remove.
                            StringBuffer sb = new StringBuffer();
                            for (BMMemberItem memberItem : memberItems) {
                                sb.append(memberItem.member.userId);
                                sb.append(",");
                            }
                            sb.deleteCharAt(sb.length() - 1);
                            String accounts = sb.toString();

                            // No result is set here; showUpdateResult sets it after the update
                            // is confirmed.
                            presenter.updateParticipants(meetingId, accounts, null, source + "", -1, -1);
                        }
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public MeetingMemberPresenter createPresenter() {
        return new MeetingMemberPresenter(this);
    }

    @Override
    public void showUpdateResult(boolean success, int groupPosition, int position) {
        // Returns the fragment's current selection under the same key as the direct path. It uses
        // this activity's source field.
        EventBus.getDefault().post(new BMBusData(BMBusData.BM_GET_DETAIL));

        Intent intent = new Intent();
        intent.putExtra(BMMemberItem.class.getSimpleName(), (Serializable) memberFragment.getSelectedItems());
        intent.putExtra("source", this.source);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
