/*
 * Shows an existing meeting's basic information. For an admin, while the meeting is in its
 * preparing state, it also lets them change the title, time zone and start and end times. initView
 * reads the MeetingDetail that createIntent put in the intent, and fillDetail copies it into the
 * form fields and views. Taps go through onClick to the title editor (request 100, answered in
 * onActivityResult), the time pickers and the time zone dialog. submit validates the form and
 * calls presenter.editMeeting; success comes back in showEditedMeeting, which posts a BMBusData
 * event on EventBus and closes the screen.
 */
package com.calvolio.org.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.org.R;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.meeting.presenter.MeetingPresenter;

import app.dialog.common.GmtSelectDialog;

import app.util.CommonUtils;

import views.BMIntroView;

/**
 * 基本信息
 */
public class BMBasicInfoActivity extends BaseActivity<MeetingPresenter> implements BMIntroView {
    /**
     * fillDetail shows the editable views (gmtView, startTimeView, endTimeView, timeLayout,
     * bottomLayout) and the read-only ones (gmtShowView, timeView) as opposite sets, so only one
     * set is visible at a time.
     */
    public TextView meetingTitleView;
    public TextView gmtView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView timeView;
    public TextView gmtShowView;
    public RelativeLayout bottomLayout;
    public LinearLayout timeLayout;

    //data
    public MeetingDetail meetingDetail;
    /**
     * Working copy of the form, which submit reads instead of meetingDetail. startTime and endTime
     * are epoch milliseconds, and 0 means not set.
     */
    public String title;
    public long startTime = 0;
    public long endTime = 0;
    public Display timeZone;
    /**
     * showDisplays fills this list; while it is empty, a time zone tap loads it instead of opening
     * the dialog.
     */
    public List<Display> timeZoneList = new ArrayList<>();

    /**
     * The extra key is the MeetingDetail simple class name, the same key initView reads back, so
     * both places must use it.
     */
    public static Intent createIntent(Context context, MeetingDetail meetingDetail) {
        Intent intent = new Intent(context, BMBasicInfoActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_basic_info;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.session_info);
        bindViews();
        // bindViews must run before fillDetail, because fillDetail writes into the bound views.
        // fillDetail also expects a non-null detail with a time zone and an observer.
        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        fillDetail(meetingDetail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public MeetingPresenter createPresenter() {
        return new MeetingPresenter(this);
    }

    /**
     * Replaces the cached zone list with the loaded one and opens the picker straight away,
     * completing the first time zone tap. Picking a zone updates gmtView and timeZone only;
     * gmtShowView keeps its old text.
     */
    @Override
    public void showDisplays(List<Display> billDisList) {
        timeZoneList.clear();
        timeZoneList.addAll(billDisList);
        GmtSelectDialog dialog = GmtSelectDialog.newInstance(timeZoneList, new GmtSelectDialog.OnGmtSelectedListener() {
            @Override
            public void onGmtSelected(Display gmt) {
                gmtView.setText(gmt.display);
                timeZone = gmt;
            }
        });
        dialog.show(getSupportFragmentManager(), "gmtDialog");
    }

    @Override
    public void showJoinResult(ApplyResult<BMObserver> bmObserverApplyResult) {

    }

    /**
     * Runs after editMeeting succeeds. The -1 code and the updated detail go out to EventBus
     * subscribers before the screen closes.
     */
    @Override
    public void showEditedMeeting(MeetingDetail meetingDetail) {
        this.meetingDetail = meetingDetail;
        EventBus.getDefault().post(new BMBusData(-1, meetingDetail));
        finish();
    }

    @Override
    public void showMeetingDetail(MeetingDetail meetingDetail) {

    }

    public final void bindViews() {
        meetingTitleView = findViewById(R.id.tv_title);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        timeView = findViewById(R.id.tv_time);
        gmtView = findViewById(R.id.tv_gmt);
        gmtShowView = findViewById(R.id.tv_gmt_show);
        bottomLayout = findViewById(R.id.rela_bottom);
        timeLayout = findViewById(R.id.ll_time);
    }

    /**
     * Request code 100 matches the title editor launched from onClick. The new title comes back
     * under the RESULT_STR extra and is only sent when submit runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                title = data.getStringExtra("RESULT_STR");
                meetingTitleView.setText(title);
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_title) {
            // Title editing needs an admin and a meeting that has not ended, which is a wider
            // condition than the preparing state fillDetail requires for the other fields.
            if (meetingDetail != null && meetingDetail.observer.admin && !meetingDetail.isEndByHintId()) {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.create_session), title, 100), 100);
            }
        } else if (id == R.id.tv_start_time) {
            showTimePicker(1, getString(R.string.session_start_time), startTime);
        } else if (id == R.id.tv_end_time) {
            showTimePicker(2, getString(R.string.session_end_time), endTime);
        } else if (id == R.id.tv_gmt) {
            // With an empty list the first tap only starts loading, and showDisplays() opens
            // the dialog.
            if (timeZoneList != null && timeZoneList.size() > 0) {
                showTimeZoneDialog();
            } else {
                presenter.loadDisplays();
            }
        } else if (id == R.id.tv_create) {
            submit();
        }
    }

    public final void fillDetail(MeetingDetail meetingDetail) {
        title = meetingDetail.title;
        timeZone = meetingDetail.timeZone;
        // Both times are parsed with the same pattern the pickers format with, so the view text
        // and the millisecond fields describe the same moment.
        startTime = DateUtils.parseMillis(meetingDetail.openingStartAt, "yyyy-MM-dd HH:mm");
        endTime = DateUtils.parseMillis(meetingDetail.openingDeadlineAt, "yyyy-MM-dd HH:mm");

        meetingTitleView.setText(title);
        gmtShowView.setText(timeZone.display);
        gmtView.setText(timeZone.display);
        startTimeView.setText(meetingDetail.openingStartAt);
        endTimeView.setText(meetingDetail.openingDeadlineAt);
        timeView.setText(CommonUtils.mergeTextWithSeparator("-", meetingDetail.openingStartAt, meetingDetail.openingDeadlineAt));

        // Only an admin of a meeting in its preparing state gets the editable set; everyone else
        // sees the merged read-only time range and zone.
        if (this.meetingDetail.observer.admin && this.meetingDetail.isPrepareByHintId()) {
            gmtView.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            gmtShowView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            gmtView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            gmtShowView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
        }
    }

    // type 1 picks the start time, type 2 the end time
    public final void showTimePicker(int type, String label, long initTime) {
        // The start picker allows times from 5 minutes after now up to 365 days later. The end
        // picker allows times from 3 minutes after the current startTime up to 3 days after that.
        // The 3600L literal keeps the products in long: 24 * 3600 * 365 * 1000 is 31,536,000,000,
        // which is beyond the int range.
        long maxTime;
        long minTime;
        if (type == 1) {//日期、时间
            minTime = System.currentTimeMillis() + 5 * 60 * 1000;
            maxTime = 24 * 3600L * 365 * 1000 + minTime;//365天
        } else {//时间
            minTime = startTime + 3 * 60 * 1000;
            maxTime = 24 * 3600L * 3 * 1000 + minTime;//3天
        }

        // An unset time (0) opens the wheel at the earliest allowed moment instead of at the
        // epoch.
        initTime = (initTime == 0) ? minTime : initTime;

        // The callback passes the chosen milliseconds back to onTimePicked with the same type, so
        // one dialog setup serves both fields.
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
     * Stores the chosen milliseconds and shows them in the yyyy-MM-dd HH:mm form that submit
     * sends. Picking a new start leaves endTime as it was, so a start later than the end is only
     * caught by submit.
     */
    private void onTimePicked(int type, TimePickerDialog timePickerView, long millSeconds) {
        if (type == 1) {
            startTime = millSeconds;
            startTimeView.setText(DateUtils.formatMillis(millSeconds, "yyyy-MM-dd HH:mm"));
        } else if (type == 2) {
            endTime = millSeconds;
            endTimeView.setText(DateUtils.formatMillis(millSeconds, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Opens the same dialog as showDisplays, used when the zone list is already cached.
     */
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

    public final void submit() {
        // The checks run in order and stop at the first failure with a toast: title, zone, both
        // times set, then start strictly before end.
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.pls_input_title));
            return;
        }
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

        // The times are sent as view text, not as the millisecond fields, so startTimeView and
        // endTimeView must always hold the formatted value of startTime and endTime.
        presenter.editMeeting(meetingDetail.meetingId, title, startTimeView.getText().toString(),
                endTimeView.getText().toString(), timeZone.id);
    }
}
