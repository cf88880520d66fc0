/*
 * Shows the introduction screen for one business meeting passed in the start intent, filling the
 * title, time range, time zone, mode and the member list of group 0, and labels the apply button
 * by whether the viewer is a stranger. onApply first requires the user to belong to an
 * organisation, then either asks the presenter to join (strangers) or routes straight into the
 * meeting. The join answer comes back through showJoinResult, which routes the same way. Routing
 * opens BMSettingActivity when isEndByHintId() returns true and BusinessMeetingV2Activity
 * otherwise, then finishes this screen.
 */
package com.calvolio.org.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.GroupMemberRsp;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.org.R;

import java.util.List;

import views.BMIntroView;
import dialog.ConfirmDialog;
import image.ImageLoader2;
import app.meeting.presenter.MeetingPresenter;
import user.AppEnvironment;
import app.util.CommonUtils;

/**
 * Business meeting introduction
 */

public class BMIntroActivity extends BaseActivity<MeetingPresenter> implements BMIntroView {
    // Views
    public RelativeLayout topLayout;
    public TextView titleText;
    public TextView timeText;
    public TextView timeZoneText;
    public TextView modeText;
    public RecyclerView membersView;
    public TextView applyText;

    // Data
    public MeetingDetail meetingDetail;


    /**
     * The extra key is the simple class name of MeetingDetail, and initView reads it back with the
     * same key, so the two must stay equal.
     */
    public static Intent getStartIntent(Context context, MeetingDetail meetingDetail) {
        Intent intent = new Intent(context, BMIntroActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_intro;
    }

    @Override
    public void initView() {
        topLayout = findViewById(R.id.rl_top);
        // The top layout is drawn under a transparent status bar, and light mode is set so the
        // status bar icons stay readable over it.
        StatusBarUtil.setTransparentForImageView(this, topLayout);
        StatusBarUtil.setLightMode(this);

        // This is null when the screen is started without the extra; the whole block below is then
        // skipped, the views keep their layout defaults and onApply does nothing past the
        // organisation check.
        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());

        titleText = findViewById(R.id.tv_title);
        timeText = findViewById(R.id.tv_time);
        timeZoneText = findViewById(R.id.tv_gmt);
        modeText = findViewById(R.id.tv_mode);

        applyText = findViewById(R.id.tv_apply);
        membersView = findViewById(R.id.rv);

        if (null != meetingDetail) {
            titleText.setText(meetingDetail.title);
            // Start and deadline are joined with "-" into one line.
            timeText.setText(CommonUtils.mergeTextWithSeparator("-", meetingDetail.openingStartAt, meetingDetail.openingDeadlineAt));
            if (null != meetingDetail.timeZone) {
                timeZoneText.setText(meetingDetail.timeZone.display);
            }
            // Mode 0 and mode 1 each map to their own string; any other value falls through to
            // trans_no.
            if (meetingDetail.multiPartyMode == 0) {
                modeText.setText(getString(R.string.mode_jiao));
            } else if (meetingDetail.multiPartyMode == 1) {
                modeText.setText(getString(R.string.mode_tong));
            } else {
                modeText.setText(getString(R.string.trans_no));
            }
            membersView.setLayoutManager(new LinearLayoutManager(this));
            GroupMemberRsp memberRsp = null;
            List<MemberRsp> members = null;
            // Only the group whose groupId is 0 is shown, and the loop stops at the first such
            // group. With no such group, an empty group list or no members, no adapter is set and
            // the list stays blank.
            if (null != meetingDetail.groupingMembers && meetingDetail.groupingMembers.size() > 0) {
                for (GroupMemberRsp groupMemberRsp : meetingDetail.groupingMembers) {
                    if (groupMemberRsp.groupId == 0) {
                        memberRsp = groupMemberRsp;
                        break;
                    }
                }
                if (null != memberRsp) {
                    members = memberRsp.members;
                }
            }
            if (members != null && members.size() > 0) {
                BaseQuickAdapter<MemberRsp, BaseViewHolder> adapter = new BaseQuickAdapter<MemberRsp, BaseViewHolder>(R.layout.item_joined_member, members) {
                    @Override
                    public void convert(BaseViewHolder helper, MemberRsp item) {
                        // Each row reads item.member, hides the role label, and uses the default
                        // avatar both while loading and when the image fails.
                        helper.setText(R.id.tv_title, item.member.nickName);
                        helper.setGone(R.id.tv_role, true);
                        ImageLoader2.get().loadImage(getContext(), (ImageView) helper.getView(R.id.iv_icon),
                                item.member.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    }
                };
                membersView.setAdapter(adapter);
            }
            // The button label is only set when an observer is present: strangers see "join",
            // others see "enter". Without an observer the layout's own text stays.
            if (null != meetingDetail.observer) {
                if (meetingDetail.observer.stranger) {
                    applyText.setText(getString(R.string.join));
                } else {
                    applyText.setText(getString(R.string.meeting_jinru));
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showMeetingDetail(MeetingDetail meetingDetail) {

    }

    @Override
    public void showEditedMeeting(MeetingDetail meetingDetail) {

    }


    @Override
    public void showJoinResult(ApplyResult<BMObserver> meetingDetailApplyResultRsp) {
        // This runs only after onApply sent a join request, so meetingDetail is non-null here. The
        // returned id becomes the new observer, and the apply bar is hidden before routing.
        // finish() removes this screen so Back does not return to it.
        meetingDetail.observer = meetingDetailApplyResultRsp.id;
        findViewById(R.id.rl_apply).setVisibility(View.GONE);
        if (meetingDetail.isEndByHintId()) {
            startActivity(BMSettingActivity.newIntent(this, null, meetingDetail.meetingId));
        } else {
            startActivity(BusinessMeetingV2Activity.createIntent(this, meetingDetail.meetingId));
        }
        finish();
    }

    @Override
    public void showDisplays(List<Display> timeZones) {

    }

    @Override
    public MeetingPresenter createPresenter() {
        return new MeetingPresenter(this);
    }


    /**
     * Join
     */
    public void onApply(View view) {
        // An orgId of 0 or less means the user has no organisation. The dialog's confirm routes to
        // the join-or-create page with hasJump set to false, and this screen stays open.
        if (AppEnvironment.getInstance().getUserInfo().orgId <= 0) {
            ConfirmDialog noJoinDialog = ConfirmDialog.ofMessage(getString(R.string.pl_add_join_org));
            noJoinDialog.setConfirmText(getString(R.string.add_join));
            noJoinDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
                }
            });
            noJoinDialog.show(getSupportFragmentManager(), "orgDialog");
        } else {
            if (null != meetingDetail) {
                if (null != meetingDetail.observer) {
                    if (meetingDetail.observer.stranger) {
                        // Strangers apply first and are routed in showJoinResult. Everyone else
                        // skips applying and is routed straight away.
                        presenter.joinMeetingGroup(meetingDetail.meetingId, 0, null);
                    } else {
                        // enter the meeting
                        if (meetingDetail.isEndByHintId()) {
                            startActivity(BMSettingActivity.newIntent(this, null, meetingDetail.meetingId));
                        } else {
                            startActivity(BusinessMeetingV2Activity.createIntent(this, meetingDetail.meetingId));
                        }
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Back
     */
    public void onBack(View view) {
        finish();
    }
}
