/*
 * Runs a screen that either sets up a new business meeting or previews an existing one before
 * joining it. initView chooses the mode from the intent: with a MeetingDetail extra,
 * fillMeetingDetail fills read-only views and the bottom button opens the meeting. Without one,
 * the user sets a title through an edit screen, picks start and end times, toggles the switches
 * and fills the member lists. submitMeeting then checks these fields and passes them to the
 * presenter. The presenter's success callback, showMeetingDetail, opens the meeting screen and
 * closes this one, and the creating flag decides how clicks and list rows behave throughout.
 */
package com.calvolio.org.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.bm.MemberReq;
import com.calvolio.corelib.entity.bm.ParticipatorBody;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.GroupMemberRsp;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.orgSession.BMMemberBean;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.org.R;
import com.calvolio.org.widget.TriangleView;

import app.meeting.presenter.MeetingPresenter;

import image.ImageLoader2;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.DateUtils;


import user.AppEnvironment;

import views.BMIntroView;

import com.jzxiang.pickerview.data.Type;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@Route(path = "/business/create")
public class CreateBusinessMeetingActivity extends BaseActivity<MeetingPresenter> implements BMIntroView {
    public TextView titleView;
    public TextView startTimeView;
    public TextView endTimeView;
    public SwitchButton lockSwitch;
    public SwitchButton muteSwitch;
    public RecyclerView memberRecyclerView;
    public RecyclerView secondRecyclerView;
    public SwitchButton multiPartySwitch;
    public RelativeLayout secondLayout;
    public TextView addAdminView;
    public ScrollView scrollView;
    public TriangleView firstTriangle;
    public TriangleView secondTriangle;
    public TextView timeView;
    public RelativeLayout lockLayout;
    public TextView multiTitleView;
    public String title;
    /**
     * Zero means the time has not been picked yet; submitMeeting rejects a zero start or end, and
     * showTimePicker opens at the current time instead.
     */
    public long startTimeMillis = 0L;
    public long endTimeMillis = 0L;
    public boolean locked;
    public boolean muted;
    public boolean multiParty;

    /**
     * True only in create mode. It gates title editing, the submit path, the role badges in the
     * member list and whether the second list is built at all.
     */
    public boolean creating;
    public MeetingDetail meetingDetail;
    public BaseQuickAdapter<BMMemberItem, BaseViewHolder> memberAdapter;
    public BaseQuickAdapter<BMMemberItem, BaseViewHolder> secondMemberAdapter;
    /**
     * Created with one bean holding the current user in initMemberLists, then replaced wholesale
     * by a 0xC8 result; it stays null in preview mode when the detail has no grouping members.
     */
    public List<BMMemberBean> memberGroups;
    /**
     * Filled from the logged-in user in initMemberLists and sent as the creator of the new
     * meeting.
     */
    public int creatorId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_business_meeting;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        ARouter.getInstance().inject(this);
        bindViews();
        // The extra key is the class's simple name, so the launching side must use the same key
        // for preview mode to be chosen.
        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        if (meetingDetail != null) {
            creating = false;
            fillMeetingDetail(meetingDetail);
        } else {
            creating = true;
            showTitleResource(R.string.create_session);
            findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            // Builds both member lists with the current user as the first member; this must run
            // before any member result arrives, because onActivityResult and submitMeeting use the
            // adapters it creates.
            initMemberLists();

            lockSwitch.setOnCheckedChangeListener(this::onLockChanged);
            multiPartySwitch.setOnCheckedChangeListener(this::onMultiPartyChanged);
        }
        // The mute switch is wired in both modes, because preview mode passes muted on to the
        // meeting screen when joining.
        muteSwitch.setOnCheckedChangeListener(this::onMuteChanged);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void onLockChanged(CompoundButton buttonView, boolean isChecked) {
        locked = isChecked;
    }

    private void onMuteChanged(CompoundButton buttonView, boolean isChecked) {
        muted = isChecked;
    }

    private void onMultiPartyChanged(CompoundButton buttonView, boolean isChecked) {
        multiParty = isChecked;
        secondLayout.setVisibility(multiParty ? View.VISIBLE : View.GONE);
        firstTriangle.setVisibility(multiParty ? View.VISIBLE : View.GONE);
        secondTriangle.setVisibility(multiParty ? View.VISIBLE : View.GONE);
        if (multiParty) {
            // 尝试自动滚屏
            secondLayout.post(this::scrollToBottom);
        }
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_title) {
            // The title can only be edited when creating; in preview mode a tap on it does
            // nothing. Request code 0x64 (100) must match the branch in onActivityResult.
            if (creating) {
                Intent intent = EditActivity.createIntent(this, getString(R.string.create_session),
                        title, 0x64);
                startActivityForResult(intent, 0x64);
            }
        } else if (id == R.id.tv_start_time) {
            showTimePicker(1, getString(R.string.session_start_time), startTimeMillis);
        } else if (id == R.id.tv_end_time) {
            showTimePicker(2, getString(R.string.session_end_time), endTimeMillis);
        } else if (id == R.id.tv_create) {
            if (creating) {
                UserInfo loginUser = AppEnvironment.getInstance().getUserInfo();
                // Only an organisation founder or admin may submit; anyone else gets the generic
                // failure toast and nothing is sent.
                if (loginUser.orgFounder || loginUser.orgAdmin) {
                    submitMeeting();
                } else {
                    showToast(getString(R.string.operate_fail));
                }
            } else {
                // 直接进入
                Intent en = BusinessMeetingActivity.newIntentWithDetail(this, meetingDetail, muted);
                startActivity(en);
                finish();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen returns its text under "RESULT_STR"; a cancelled edit leaves the earlier
        // title untouched.
        if (requestCode == 0x64) {
            if (resultCode == RESULT_OK && data != null) {
                title = data.getStringExtra("RESULT_STR");
                titleView.setText(title);
            }
        } else if (requestCode == 0xC8) {
            if (resultCode == RESULT_OK && data != null) {
                showLoading();
                List<BMMemberBean> listExtra =
                        (List<BMMemberBean>) data.getSerializableExtra(BMMemberBean.class.getSimpleName());
                if (listExtra != null && !listExtra.isEmpty()) {
                    if (!memberGroups.isEmpty()) {
                        memberGroups.clear();
                    }
                    memberGroups.addAll(listExtra);
                    List<BMMemberItem> items = new ArrayList<>();
                    for (BMMemberBean bean : memberGroups) {
                        if (bean.items != null) {
                            items.addAll(bean.items);
                        }
                    }
                    memberAdapter.setNewData(items);
                }
                hideLoading();
            }
        } else if (requestCode == 0x12C) {
            if (resultCode == RESULT_OK && data != null) {
                BMMemberItem item =
                        (BMMemberItem) data.getSerializableExtra(BMMemberItem.class.getSimpleName());
                if (item != null) {
                    secondMemberAdapter.addData(0, new BMMemberItem(item.member, 0));
                    addAdminView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the list and adapters after super.onDestroy drops the references so the activity
        // no longer holds the member data.
        if (memberGroups != null) {
            memberGroups.clear();
            memberGroups = null;
        }

        if (memberAdapter != null) {
            memberAdapter = null;
        }
        if (secondMemberAdapter != null) {
            secondMemberAdapter = null;
        }
    }

    public final void submitMeeting() {
        // The checks run in order (title, then both times set, then order), and the first failure
        // shows its toast and returns before showLoading. Example: start 10:00 and end 10:00 gives
        // start >= end, so only the time-error toast appears.
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.pls_input_title));
            return;
        }

        if (startTimeMillis == 0 || endTimeMillis == 0) {
            showToast(getString(R.string.pls_set_session_time));
            return;
        }
        if (startTimeMillis >= endTimeMillis) {
            showToast(getString(R.string.session_time_error));
            return;
        }

        showLoading();

        List<ParticipatorBody> participatorBodies = new ArrayList<>();
        // 第一个分组
        ArrayList<MemberReq> participators = new ArrayList<>();
        // Every item in the first list becomes a MemberReq with its role and source, stamped with
        // the current time when the request is built; this list always holds at least the creator
        // added by initMemberLists unless a 0xC8 result replaced it.
        List<BMMemberItem> adapterData = memberAdapter.getData();
        if (!adapterData.isEmpty()) {
            for (BMMemberItem item : adapterData) {
                UserSimpleInfo uinfo = item.member;
                participators.add(new MemberReq(uinfo.userId, item.role, item.source, System.currentTimeMillis()));
            }
        }
        // Group 1 is always sent, even when it is empty; group 2 is added only in multi-party
        // mode.
        participatorBodies.add(new ParticipatorBody(1, participators));
        // 第二个分组
        if (multiParty) {
            ArrayList<MemberReq> secondPart = new ArrayList<>();
            List<BMMemberItem> data = secondMemberAdapter.getData();
            boolean hasAdmin = false;
            // The plus placeholder has a null member and is skipped, so with only the placeholder
            // hasAdmin stays false. Example: [admin, placeholder] yields one MemberReq and passes
            // the check.
            for (BMMemberItem item : data) {
                if (item.member != null) {
                    hasAdmin = true;
                    secondPart.add(new MemberReq(item.member.userId, item.role, item.source, System.currentTimeMillis()));
                }
            }
            // This early return has to undo the showLoading call above, because no presenter
            // callback will follow to hide it.
            if (!hasAdmin) {
                hideLoading();
                showToast("请先添加相关管理员！");
                return;
            }
            participatorBodies.add(new ParticipatorBody(2, secondPart));
        }

        // The switches are sent as "ON"/"OFF" strings and the groups as JSON text. Success arrives
        // in showMeetingDetail.
        presenter.createMeeting(creatorId, title, startTimeMillis, endTimeMillis,
                new Gson().toJson(participatorBodies), locked ? "ON" : "OFF",
                muted ? "ON" : "OFF", multiParty ? "ON" : "OFF");
    }

    /**
     * Must run before anything else touches these fields; initView calls it right after injection
     * and before either mode is set up.
     */
    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        lockSwitch = findViewById(R.id.sb_lock);
        muteSwitch = findViewById(R.id.sb_mute);
        memberRecyclerView = findViewById(R.id.rv_member);
        secondRecyclerView = findViewById(R.id.rv_second);
        multiPartySwitch = findViewById(R.id.sb_multiParty);
        secondLayout = findViewById(R.id.rl_second);
        addAdminView = findViewById(R.id.tv_add_admin);
        scrollView = findViewById(R.id.scrollView);
        firstTriangle = findViewById(R.id.tv_a);
        secondTriangle = findViewById(R.id.tv_b);
        timeView = findViewById(R.id.tv_time);
        lockLayout = findViewById(R.id.rl_lock);
        multiTitleView = findViewById(R.id.tv_multi_title);
    }

    @Override
    public MeetingPresenter createPresenter() {
        return new MeetingPresenter(this);
    }

    @Override
    public void showJoinResult(ApplyResult<BMObserver> items) {

    }

    @Override
    public void showEditedMeeting(MeetingDetail detail) {

    }

    @Override
    public void showMeetingDetail(MeetingDetail detail) {
        showToast(getString(R.string.operate_successful));
        Intent intent = BusinessMeetingActivity.newIntent(this, detail.meetingId);
        startActivity(intent);
        finish();
    }

    @Override
    public void showDisplays(List<Display> messages) {

    }

    /**
     * 展示时间选择对话框
     */
    public final void showTimePicker(int id, String title, long selectedTime) {
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        // The id passed in (1 for start, 2 for end) is captured by the callback and tells
        // applyPickedTime which field to update.
        builder.setCallBack((timePickerView, millSeconds) -> applyPickedTime(id, timePickerView, millSeconds))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId(title)
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.min))
                .setCyclic(false)
                .setCurrentMillseconds(selectedTime == 0 ? System.currentTimeMillis() : selectedTime)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.clr_text_h2))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12)
                .build()
                .show(getSupportFragmentManager(), "");

    }

    /**
     * 时间选择完成后回调
     */
    private void applyPickedTime(int id, TimePickerDialog timePickerView, long millSeconds) {
        // Any id other than 1 or 2 is ignored. The stored value is the raw millisecond pick, while
        // the label shows it formatted to the minute.
        if (id == 1) {
            startTimeMillis = millSeconds;
            startTimeView.setText(DateUtils.format(millSeconds, "yyyy/MM/dd HH:mm"));
        } else if (id == 2) {
            endTimeMillis = millSeconds;
            endTimeView.setText(DateUtils.format(millSeconds, "yyyy/MM/dd HH:mm"));
        }
    }

    ///////////////////////////////// intro /////////////////////////////////

    public final void fillMeetingDetail(MeetingDetail detail) {
        // Preview mode: it hides the lock row, the multi-party switch and the add icon, shows the
        // translator area, and shows the second translator row only when multiPartyMode is 1.
        showTitleText("");
        title = detail.title;
        titleView.setText(title);
        timeView.setText(String.format("%s - %s", DateUtils.format(detail.openingStartStampAt, "MM/dd HH:mm"), DateUtils.format(detail.openingDeadlineStampAt, "MM/dd HH:mm")));
        timeView.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.GONE);
        findViewById(R.id.v_lock).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_mute_title)).setText(getString(R.string.join_and_mute));
        // 界面切换
        multiTitleView.setText(getString(detail.multiPartyMode == 1 ? R.string.open_multi_party : R.string.unopen_multi_party));
        multiPartySwitch.setVisibility(View.GONE);
        findViewById(R.id.iv_add).setVisibility(View.GONE);
        findViewById(R.id.title_trans).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_trans).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_trans_2).setVisibility(detail.multiPartyMode == 1 ? View.VISIBLE : View.GONE);

        // 填充翻译与会议内人员
        List<GroupMemberRsp> groupingMembers = detail.groupingMembers;
        if (groupingMembers != null && !groupingMembers.isEmpty()) {
            // Runs with creating already false, so only the first list is built and its rows hide
            // role badges; the current-user entry it adds is replaced by setNewData below.
            initMemberLists();
            boolean group0 = false;
            boolean group1 = false;
            ImageView first = findViewById(R.id.iv_avatar_1);
            ImageView second = findViewById(R.id.iv_avatar_2);
            TextView fName = findViewById(R.id.tv_trans_1);
            TextView sName = findViewById(R.id.tv_trans_2);
            List<BMMemberItem> allData = new ArrayList<>();
            for (GroupMemberRsp rsp : groupingMembers) {
                // Only group ids 0 and 1 are read; members of any other group are dropped.
                if (rsp.groupId == 0) {
                    for (MemberRsp memberRsp : rsp.members) {
                        UserSimpleInfo smeInfo = memberRsp.member;
                        // The role id arrives as text and is parsed here; a non-numeric id throws
                        // NumberFormatException and stops the whole fill.
                        int role = Integer.parseInt(memberRsp.role.id);
                        // 角色 2 为翻译
                        if (2 == role) {
                            group0 = true;
                            ImageLoader2.getInstance().load(this,
                                    first, smeInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                            fName.setText(smeInfo.nickName);
                            continue;
                        }
                        allData.add(new BMMemberItem(smeInfo, role));
                    }
                } else if (rsp.groupId == 1) {
                    for (MemberRsp memberRsp : rsp.members) {
                        UserSimpleInfo smeInfo = memberRsp.member;
                        int role = Integer.parseInt(memberRsp.role.id);
                        if (2 == role) {
                            group1 = true;
                            ImageLoader2.getInstance().load(this,
                                    second, smeInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                            sName.setText(smeInfo.nickName);
                            continue;
                        }
                        allData.add(new BMMemberItem(smeInfo, role));
                    }
                }
            }
            // A group with no role-2 member gets the placeholder name text instead of an empty
            // label.
            if (!group0) {
                fName.setText("暂无议员");
            }
            if (!group1) {
                sName.setText("暂无议员");
            }
            memberAdapter.setNewData(allData);
        }
        ((TextView) findViewById(R.id.tv_create)).setText(getString(R.string.join));
    }

    public final void initMemberLists() {
        // 加载当前用户信息
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        // The creator is always the logged-in user, who starts as the only first-list member with
        // role 0, shown with the admin badge.
        creatorId = userInfo.userId;
        List<BMMemberItem> items = new ArrayList<>();
        UserSimpleInfo info = new UserSimpleInfo(creatorId, userInfo.nickName, userInfo.avatar);
        items.add(new BMMemberItem(info, 0));
        memberGroups = new ArrayList<>();
        memberGroups.add(new BMMemberBean(0, items));

        // 会议内人员列表（横）
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        memberRecyclerView.setHasFixedSize(true);
        memberAdapter = new BaseQuickAdapter<BMMemberItem, BaseViewHolder>(R.layout
                .item_hor_member, items) {
            @Override
            public void convert(BaseViewHolder helper, BMMemberItem item) {
                ImageLoader2.getInstance().load(getContext(),
                        helper.getView(R.id.iv_icon), item.member.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                TextView view = helper.getView(R.id.tv_role);
                // Badges appear only while creating: role 0 gets the admin badge, role 2 the
                // translate badge, and every other role hides the label.
                if (creating) {
                    int role = item.role;
                    if (role == 0) {
                        view.setVisibility(View.VISIBLE);
                        view.setText(getContext().getString(R.string.admin));
                        view.setBackgroundResource(R.drawable.shape_0891f7_7);
                    } else if (role == 2) {
                        view.setVisibility(View.VISIBLE);
                        view.setText(getContext().getString(R.string.translate));
                        view.setBackgroundResource(R.drawable.shape_00ccd8_7);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        };
        memberRecyclerView.setAdapter(memberAdapter);

        // 创会时才有第二个列表
        if (creating) {
            // 初始化第二个 List，位置 0 显示加号
            BMMemberItem item = new BMMemberItem();
            List<BMMemberItem> secondItem = new ArrayList<>();
            // The empty item is the plus placeholder: its null member makes convert draw the add
            // icon, and submitMeeting skips it.
            secondItem.add(new BMMemberItem());

            secondRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            secondRecyclerView.setHasFixedSize(true);
            secondMemberAdapter = new BaseQuickAdapter<BMMemberItem, BaseViewHolder>(R.layout.item_hor_member, secondItem) {

                @Override
                public void convert(BaseViewHolder helper, BMMemberItem item) {
                    // Only the row at position 0 is drawn: the plus icon while no admin exists, or
                    // the admin with a badge once one is inserted at index 0.
                    if (helper.getBindingAdapterPosition() == 0) {
                        if (item.member == null) {
                            helper.setImageResource(R.id.iv_icon, R.drawable.ic_add_white);
                        } else {
                            ImageLoader2.getInstance().load(getContext(),
                                    helper.getView(R.id.iv_icon), item.member.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                            TextView view = helper.getView(R.id.tv_role);
                            view.setVisibility(View.VISIBLE);
                            view.setText(getContext().getString(R.string.admin));
                            view.setBackgroundResource(R.drawable.shape_ffaa22_7);
                        }
                    }
                }
            };
            secondRecyclerView.setAdapter(secondMemberAdapter);
            // Clicks on second-list rows go to onSecondMemberClick, which has no body.
            secondMemberAdapter.setOnItemClickListener((adapter, view, position) -> onSecondMemberClick(adapter, view, position));
        }
    }

    // 第二个列表的点击暂不处理
    public static void onSecondMemberClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
