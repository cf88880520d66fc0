/*
 * Creates a new meeting from a title, time zone, start and end time, lock and mute switches and a
 * member list; submit sends it through presenter.createMeetingForUser. Time zones load in
 * initData, and showDisplays preselects one. The member list starts with the current user as admin
 * and is replaced by whatever InviteV2Activity returns on request 200. A start can only be picked
 * after a zone, and an end only after a start, from an eight-choice list. On success,
 * showMeetingDetail opens BMTransInfoActivity for the new meeting and closes this screen.
 */
package com.calvolio.org.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.bm.MemberReq;
import com.calvolio.corelib.entity.bm.ParticipatorBody;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.orgSession.BMMemberBean;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.org.R;

import app.util.DateUtils;

import dialog.ListDialog;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.meeting.presenter.MeetingPresenter;

import app.dialog.common.GmtSelectDialog;

import user.AppEnvironment;

import app.util.DecimalMath;

import views.BMIntroView;

@Route(path = "/business/createv2")
public class BMCreateV2Activity extends BaseActivity<MeetingPresenter> implements BMIntroView {
    public TextView meetingTitleView;
    public TextView gmtView;
    public TextView startTimeView;
    public TextView endTimeView;
    public SwitchButton lockSwitch;
    public SwitchButton muteSwitch;
    public RecyclerView memberList;
    public BaseQuickAdapter<BMMemberItem, BaseViewHolder> memberAdapter;

    /**
     * Form state read by submit. startTime and endTime are epoch milliseconds, with 0 meaning not
     * set; an empty title falls back to the title hint.
     */
    public String title;
    public long startTime = 0;
    public long endTime = 0;
    public Display timeZone;
    public List<Display> timeZoneList = new ArrayList<>();

    /**
     * Grouped members as exchanged with InviteV2Activity. The adapter shows them flattened into a
     * single list of BMMemberItem.
     */
    public List<BMMemberBean> memberBeans;

    //data
    public int userId;//管理员Id

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_create_v2;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        ARouter.getInstance().inject(this);
        showTitleResource(R.string.create_session);
        bindViews();
        initMemberList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loading at start lets showDisplays() preselect a default zone before the first tap.
        presenter.loadDisplays();
    }

    @Override
    public MeetingPresenter createPresenter() {
        return new MeetingPresenter(this);
    }

    /**
     * Replaces the zone list and selects the entry whose id is Asia/Shanghai. If several entries
     * match, the last one wins. If none match, timeZone stays as it was, which is null on the
     * first load. No dialog opens here, so a tap made while the list was empty needs to be
     * repeated.
     */
    @Override
    public void showDisplays(List<Display> billDisList) {
        timeZoneList.clear();
        timeZoneList.addAll(billDisList);
        for (Display display : timeZoneList) {
            if (TextUtils.equals("Asia/Shanghai", display.id)) {
                gmtView.setText(display.display);
                timeZone = display;
            }
        }
    }

    @Override
    public void showJoinResult(ApplyResult<BMObserver> bmObserverApplyResult) {

    }

    @Override
    public void showEditedMeeting(MeetingDetail meetingDetail) {

    }

    /**
     * Runs when creation succeeds, with the created meeting's detail, which is handed on to
     * BMTransInfoActivity.
     */
    @Override
    public void showMeetingDetail(MeetingDetail meetingDetail) {
        showToast(getString(R.string.operate_successful));
        startActivity(BMTransInfoActivity.newCreateIntent(this, meetingDetail, true));
        finish();
    }

    /**
     * Seeds the member list with the signed-in user in role 0, the role that the row renders with
     * an admin badge, wrapped in a single BMMemberBean.
     */
    public final void initMemberList() {
        UserSimpleInfo user = AppEnvironment.getInstance().getUserInfo();
        userId = user.userId;
        List<BMMemberItem> list = new ArrayList<>();
        list.add(new BMMemberItem(new UserSimpleInfo(
                userId, user.nickName, user.avatar), 0, 0));
        memberBeans = new ArrayList<>();
        memberBeans.add(new BMMemberBean(0, list));

        memberList.setLayoutManager(new LinearLayoutManager(BMCreateV2Activity.this,
                LinearLayoutManager.HORIZONTAL, false));
        memberList.setHasFixedSize(true);
        memberAdapter = new BaseQuickAdapter<BMMemberItem, BaseViewHolder>(R.layout.item_hor_member, list) {
            @Override
            public void convert(BaseViewHolder holder, BMMemberItem item) {
                ImageLoader2.getLoader().loadImage(getContext(),
                        holder.getView(R.id.iv_icon),
                        item.member.avatar,
                        R.drawable.ic_default_avatar,
                        R.drawable.ic_default_avatar);
                TextView roleView = holder.getView(R.id.tv_role);
                // The badge is hidden first because view holders are reused; without this, a
                // non-admin row could keep the admin badge from an earlier row.
                roleView.setVisibility(View.GONE);
                if (item.role == 0) {
                    roleView.setVisibility(View.VISIBLE);
                    roleView.setText(getContext().getString(R.string.admin));
                    roleView.setBackgroundResource(R.drawable.shape_0891f7_7);
                }
            }
        };
        memberList.setAdapter(memberAdapter);
    }

    public final void bindViews() {
        meetingTitleView = findViewById(R.id.tv_title);
        gmtView = findViewById(R.id.tv_gmt);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        lockSwitch = findViewById(R.id.sb_lock);
        muteSwitch = findViewById(R.id.sb_mute);
        memberList = findViewById(R.id.rv_member);

        // The hint holds a default title built from the user's nickname; onClick and submit use it
        // when no title has been entered.
        meetingTitleView.setHint(getString(R.string.scheduled_meetings, AppEnvironment.getInstance().getUserInfo().nickName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns the edited title; request 200 returns the invited member groups from
        // InviteV2Activity.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    title = data.getStringExtra("RESULT_STR");
                    meetingTitleView.setText(title);
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    showLoading();
                    List<BMMemberBean> memberBeanList =
                            (List<BMMemberBean>) data.getSerializableExtra(BMMemberBean.class.getSimpleName());
                    // A missing or empty result leaves the current members untouched. Otherwise
                    // the groups replace memberBeans, and their items are flattened into the
                    // adapter, skipping null item lists.
                    if (memberBeanList != null && !memberBeanList.isEmpty()) {
                        if (!memberBeans.isEmpty()) {
                            memberBeans.clear();
                        }
                        memberBeans.addAll(memberBeanList);
                        List<BMMemberItem> bmMemberList = new ArrayList<>();
                        for (BMMemberBean memberBean : memberBeans) {
                            if (memberBean.items != null) {
                                bmMemberList.addAll(memberBean.items);
                            }
                        }
                        memberAdapter.setList(bmMemberList);
                    }
                    hideLoading();
                }
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_title) {
            if (TextUtils.isEmpty(title)) {
                // Seeding title with the hint makes the editor open on the default title instead
                // of a blank field.
                title = meetingTitleView.getHint().toString();
            }
            startActivityForResult(EditActivity.createIntent(this, getString(R.string.create_session),
                    title, 100), 100);
        } else if (id == R.id.tv_gmt) {
            if (timeZoneList != null && timeZoneList.size() > 0) {
                showTimeZoneDialog();
            } else {
                // With an empty list the tap only reloads it. This showDisplays() doesn't
                // open the dialog, so another tap is needed.
                presenter.loadDisplays();
            }
        } else if (id == R.id.tv_start_time) {
            // A zone must be chosen before a start time, and a start before an end, so the form is
            // filled in that order.
            if (timeZone == null) {
                showToast(getString(R.string.gmt_pl_select));
                return;
            }
            showTimePicker(1, getString(R.string.session_start_time), startTime);
        } else if (id == R.id.tv_end_time) {
            if (startTime == 0) {
                showToast(getString(R.string.pl_set_start_time));
                return;
            }
            showEndTimeDialog(startTime);
        } else if (id == R.id.iv_add) {
            // The current groups are passed to the invite screen; its result returns in
            // onActivityResult under request 200.
            startActivityForResult(InviteV2Activity.newAdminIntent(this, memberBeans,
                    AppEnvironment.getInstance().getUserIdString()), 200);
        } else if (id == R.id.tv_create) {
            submit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (memberBeans != null) {
            memberBeans.clear();
            memberBeans = null;
        }
        if (memberAdapter != null) {
            memberAdapter = null;
        }
    }

    public final void submit() {
        if (timeZone == null) {
            showToast(getString(R.string.gmt_pl_select));
            return;
        }
        if (startTime == 0 || endTime == 0) {
            showToast(getString(R.string.pls_set_session_time));
            return;
        }
        if (startTime >= endTime) {
            showToast(getString(R.string.session_time_error));
            return;
        }

        List<ParticipatorBody> participators = new ArrayList<>();
        List<MemberReq> members = new ArrayList<>();

        // Each adapter row that has a member becomes a MemberReq stamped with the current time,
        // and all of them are grouped into one ParticipatorBody with 0. With no rows,
        // participators stays empty and Gson serialises it as an empty JSON array.
        List<BMMemberItem> datas = memberAdapter.getData();
        if (!datas.isEmpty()) {
            for (BMMemberItem item : datas) {
                if(item.member != null) {
                    members.add(new MemberReq(
                            item.member.userId, item.role, item.source, System.currentTimeMillis()));
                }
            }
            participators.add(new ParticipatorBody(0, members));
        }

        if (TextUtils.isEmpty(title)) {
            // Same hint fallback as in onClick, for when the title editor was never opened.
            title = meetingTitleView.getHint().toString();
        }
        // The lock and mute switches are sent as ON or OFF strings, and participators as a JSON
        // string.
        presenter.createMeetingForUser(title, startTimeView.getText().toString(), endTimeView.getText().toString(),
                timeZone.id, lockSwitch.isChecked() ? "ON" : "OFF", muteSwitch.isChecked() ? "ON" : "OFF",
                new Gson().toJson(participators));
    }

    private void showTimeZoneDialog() {
        GmtSelectDialog dialog = GmtSelectDialog.newInstance(timeZoneList, new GmtSelectDialog.OnGmtSelectedListener() {
            @Override
            public void onGmtSelected(Display gmt) {
                gmtView.setText(gmt.display);
                timeZone = gmt;
            }
        });
        dialog.show(getSupportFragmentManager(), "gmtDialog");
    }

    // type 1 picks the start time, type 2 the end time
    public final void showTimePicker(int type, String label, long initTime) {
        long maxTime;
        long minTime;
        if (type == 1) {//日期、时间
            minTime = System.currentTimeMillis() + 10 * 60 * 1000;
            maxTime = 24 * 3600L * 365 * 1000 + minTime;//365天
        } else {//时间
            minTime = startTime + 3 * 60 * 1000;
            maxTime = 24 * 3600L * 3 * 1000 + minTime;//3天
        }

        // An unset time (0) opens the wheel at the earliest allowed moment.
        initTime = (initTime == 0) ? minTime : initTime;

        TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millSeconds) -> onTimePicked(type, timePickerView, millSeconds))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId(label)
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.min))
                .setCyclic(false)  //循环
                .setMinMillseconds(minTime)  //最小时间
                .setMaxMillseconds(maxTime)    //最大时间
                .setCurrentMillseconds(initTime);  //初始时间
        builder.setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.clr_text_h2))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12);

        builder.build().show(getSupportFragmentManager(), "");
    }

    /**
     * Picking a new start clears endTime and its text, because end choices are offsets from the
     * start and an old end could now fall before it.
     */
    private void onTimePicked(int type, TimePickerDialog timePickerView, long millSeconds) {
        if (type == 1) {
            startTime = millSeconds;
            startTimeView.setText(DateUtils.formatMillis(millSeconds, "yyyy-MM-dd HH:mm"));
            endTime = 0;
            endTimeView.setText("");
        } else if (type == 2) {
            endTime = millSeconds;
            endTimeView.setText(DateUtils.formatMillis(millSeconds, "yyyy-MM-dd HH:mm"));
        }
    }

    // offers end times in half-hour steps from 0.5 to 4 hours after the start
    public final void showEndTimeDialog(long startTime) {
        // For i from 1 to 8, the end is startTime + i * 1,800,000 ms, computed through DecimalMath
        // on strings. For example, i = 3 gives startTime + 5,400,000 ms, labelled with its HH:mm
        // time and 1.5 hours. The milliseconds are stored as the Display id so the listener can
        // parse them back.
        List<Display> displayList = new ArrayList<>();
        for (long i = 1; i < 9; i++) {
            Display display = new Display();
            long endTime = DecimalMath.addDecimalAsLong(""
                    + DecimalMath.multiplyDecimalAsLong("" + i, "1800000"), "" + startTime);
            display.display = DateUtils.format("HH:mm", endTime)
                    + "  (" + DecimalMath.toPlainNumber(DecimalMath.multiplyDecimal("0.5", "" + i))
                    + getString(R.string.wd_hours) + ")";
            display.id = "" + endTime;
            displayList.add(display);
        }

        ListDialog.OnItemSelectedListener spinnerPickEvent = new ListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Display display) {
                // Sets endTime directly and shows it in the yyyy-MM-dd HH:mm form that submit
                // sends.
                endTime = Long.parseLong(display.id);
                endTimeView.setText(DateUtils.formatMillis(endTime, "yyyy-MM-dd HH:mm"));
            }
        };

        ListDialog.newInstance(getString(R.string.session_end_time), displayList, spinnerPickEvent).show(getSupportFragmentManager(), "listDialog");
    }
}
