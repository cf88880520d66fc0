/*
 * Lets the user order interpreters for one language group of a business meeting. initView unpacks
 * the MeetingDetail, the group index and the chosen ids from the Intent and prefills the form.
 * initData reads those same fields to ask the presenter for the service levels of the group's
 * language pair. Presenter callbacks fill the level grid and the industry list, and the pickers
 * and list dialogs write the chosen level, industry and times into shared fields, each choice
 * re-evaluating whether Create is enabled. submitSubscribe turns the form into a BMSubReq, and
 * showSubscribeResult carries the reply through a confirm dialog to the next screen.
 */
package com.calvolio.org.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.my.BMSubReq;
import com.calvolio.org.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import config.AppUrls;
import dialog.ListDialog;
import app.dialog2.ServiceEndTipsDialog;
import app.dialog2.SubConfirmDialog;
import app.meeting.presenter.SubscribePresenter;
import views.SubscribeView;
import com.jzxiang.pickerview.data.Type;
import app.util.DateUtils;
import app.util.DecimalMath;

/**
 * Business meeting Subscribe:业务会议下单
 */
public class BMTransSubscribeActivity extends BaseActivity<SubscribePresenter>
        implements SubscribeView {

    @BindView(R.id.tv_tips_click)
    public TextView mTvGmtShow;

    @BindView(R.id.tv_meeting_title)
    public TextView mTvMeetingTitle;

    @BindView(R.id.tv_trans_lng)
    public TextView mTvTransLng;

    @BindView(R.id.tv_trans_mode)
    public TextView mTvTransMode;

    @BindView(R.id.rv_trans_lv)
    public RecyclerView mRvTransLv;

    @BindView(R.id.tv_start_time)
    public TextView mTvStartTime;

    @BindView(R.id.tv_end_time)
    public TextView mTvEndTime;

    @BindView(R.id.tv_industry)
    public TextView mTvIndustry;

    @BindView(R.id.tv_consume_money)
    public TextView mTvConsumeMoney;

    @BindView(R.id.tv_create)
    public TextView mTvCreate;

    /**
     * Built on the first showServiceSlpus call and reused by later calls.
     */
    public BaseQuickAdapter<Display, BaseViewHolder> tagAdapter;
    /**
     * selectedLevel and selectedIndustry start from the detail in updateViews and then change
     * through the level grid and the industry dialog. Create is enabled only when both are
     * non-null.
     */
    public Display selectedLevel;
    public Display selectedIndustry;
    /**
     * Pattern of the detail's openingStartAt and openingDeadlineAt strings, used to turn them into
     * epoch milliseconds.
     */
    public String dateFormat = "yyyy-MM-dd HH:mm:ss";
    public List<Display> industryList = new ArrayList<>();
    public ArrayList<Display> levelList = new ArrayList<>();
    public MeetingDetail meetingDetail;
    public int groupId;
    public String choiceIds;
    /**
     * Epoch milliseconds, where 0 means unset; the end-time button refuses to open while startTime
     * is 0. updateViews sets startTime from the detail but leaves endTime at 0.
     */
    public long startTime = 0;
    public long endTime = 0;

    /**
     * The extra keys match the ones initView reads back. groupId selects which language group of
     * the detail this order is for.
     */
    public static Intent newIntent(Activity activity, MeetingDetail meetingDetail, int groupId, String choiceIds) {
        Intent intent = new Intent(activity, BMTransSubscribeActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        intent.putExtra("group_id", groupId);
        intent.putExtra("choice_ids", choiceIds);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_trans_subscribe;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on initView having already set meetingDetail and groupId. The pair is the two
        // language ids joined by a double arrow, so ids en and fr give "en⇔fr".
        Display sourceDis = meetingDetail.getSourceLng(groupId);
        Display targetDis = meetingDetail.getTargetLng(groupId);
        String languagePair = sourceDis.id + "\u21d4" + targetDis.id;
        presenter.loadServiceSlpus(languagePair, choiceIds);

    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.subscribe_trans_er);

        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        groupId = getIntent().getIntExtra("group_id", 0);
        choiceIds = getIntent().getStringExtra("choice_ids");

        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift if it is
        // shown later.
        mTvConsumeMoney.setVisibility(View.INVISIBLE);
        mRvTransLv.setLayoutManager(new GridLayoutManager(this, 3));

        updateViews();
    }

    @Override
    public SubscribePresenter createPresenter() {
        return new SubscribePresenter(this);
    }

    /**
     * Refills the industry list in place and re-marks the entry whose id matches the current
     * choice, then opens the dialog. The industry button requests this list only while it is
     * empty, so one fetched list is reused afterwards.
     */
    @Override
    public void showServiceDisplays(ArrayList<Display> displays) {
        industryList.clear();
        industryList.addAll(displays);
        if (selectedIndustry != null) {
            for (Display display : industryList) {
                display.selected = TextUtils.equals(selectedIndustry.id, display.id);
            }
        }
        showIndustryDialog();
    }

    @Override
    public void showErrorCode(int errCode) {
        super.showErrorCode(errCode);
        // On top of the base handling, code 10514 also opens ServiceEndTipsDialog with no texts
        // and a listener that overrides nothing.
        if (errCode == 10514) {
            ServiceEndTipsDialog serviceEndTipsDialog = ServiceEndTipsDialog.newInstance(null, null, new ServiceEndTipsDialog.ServiceEndListener() {
            });
            serviceEndTipsDialog.show(getSupportFragmentManager(), "BMServiceEndTipsDialog");
        }
    }

    @Override
    public void showServiceSlpus(ArrayList<Display> slpus) {
        // Uses the same in-place refill and reselection by id as the industry list, so a level
        // chosen before a reload stays highlighted if the new list still has its id.
        levelList.clear();
        levelList.addAll(slpus);
        if (selectedLevel != null) {
            for (Display display : levelList) {
                display.selected = TextUtils.equals(selectedLevel.id, display.id);
            }
        }
        if (tagAdapter == null) {
            tagAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.bm_item_tag, levelList) {
                @Override
                public void convert(BaseViewHolder helper, Display item) {
                    // A selected tile gets the selected background state and the theme text color,
                    // and the others get c_2D3C5A.
                    helper.getView(R.id.item_level_root).setSelected(item.selected);
                    //noinspection deprecation
                    helper.setText(R.id.item_level_tv, item.display)
                            .setTextColor(R.id.item_level_tv,
                                    item.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
                }
            };
            mRvTransLv.setAdapter(tagAdapter);
            tagAdapter.setOnItemClickListener((adapter, view, position) -> onLevelItemClick(adapter, view, position));
        } else {
            tagAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_industry,
            R.id.tv_tips_click, R.id.tv_create})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                //Start Time
                showStartTimePicker(1, getString(R.string.start_time), startTime);
                break;
            case R.id.tv_end_time:
                //End Time
                if (startTime == 0) {
                    showToast(getString(R.string.pl_set_start_time));
                    return;
                }
                showEndTimePicker(startTime);
                break;
            case R.id.tv_industry:
                // Industry type
                if (industryList == null || industryList.size() == 0) {
                    presenter.loadServiceDisplays();
                } else {
                    showIndustryDialog();
                }
                break;
            case R.id.tv_tips_click:
                // tips
                MyWebviewActivity.start(this, AppUrls.getTipsUrl());
                break;
            case R.id.tv_create:
                // Create
                submitSubscribe();
                break;
        }
    }

    /**
     * Does nothing unless both a level and an industry are chosen, the same rule that enables the
     * Create button. An end cleared by a new start asks for the time instead of sending.
     */
    public final void submitSubscribe() {
        if (selectedLevel == null || selectedIndustry == null) return;
        if (TextUtils.isEmpty(mTvEndTime.getText())) {
            showToast(getString(R.string.pls_set_session_time));
            return;
        }
        BMSubReq bmSubReq = new BMSubReq();
        bmSubReq.meetingId = meetingDetail.meetingId;
        bmSubReq.originalLanguage = meetingDetail.getSourceLng(groupId).id;
        bmSubReq.spLanguage = meetingDetail.getTargetLng(groupId).id;
        bmSubReq.spLevels = selectedLevel.id;
        bmSubReq.spIndustries = selectedIndustry.id;
        bmSubReq.spInner = "0";
        bmSubReq.groupId = groupId + "";
        bmSubReq.slpuIdsChosen = choiceIds + "";
        bmSubReq.timeZone = meetingDetail.timeZone != null ? meetingDetail.timeZone.id : "";
        bmSubReq.openingStart = mTvStartTime.getText().toString();
        bmSubReq.openingDeadline = mTvEndTime.getText().toString();
        presenter.submitMeetingSubscribe(bmSubReq);
    }

    /**
     * Single choice: tapping an unselected tile clears every flag, marks that tile and stores it,
     * while tapping the selected one changes nothing. Create is re-evaluated in both cases.
     */
    private void onLevelItemClick(BaseQuickAdapter adapter, View view, int position) {
        Display display = (Display) adapter.getData().get(position);
        if (!display.selected) {
            for (Display level : levelList) {
                level.selected = false;
            }
            display.selected = true;
            selectedLevel = display;
            adapter.notifyDataSetChanged();
        }
        mTvCreate.setEnabled(!(selectedLevel == null || selectedIndustry == null));
    }

    private void onTimePicked(int type, TimePickerDialog timePickerDialog, long millseconds) {
        // A new start clears the end, both the field and its text, because the end options were
        // measured from the old start. submitSubscribe then asks for the time again.
        if (type == 1) {
            startTime = millseconds;
            mTvStartTime.setText(DateUtils.millisToString(millseconds, "yyyy-MM-dd HH:mm"));
            endTime = 0;
            mTvEndTime.setText("");
        } else if (type == 2) {
            endTime = millseconds;
            mTvEndTime.setText(DateUtils.millisToString(millseconds, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * For type 1 the range runs from the meeting's opening start to 14 minutes before its
     * deadline, so an 18:00 deadline allows starts up to 17:46. Otherwise it runs from one minute
     * after startTime to the deadline. With no current value the wheel opens at the earliest
     * allowed time for type 1 and at the latest one for other types.
     */
    public final void showStartTimePicker(int type, String title, long currentTime) {
        long min = 0;
        long max = 0;
        if (type == 1) {
            min = DateUtils.toMillis(meetingDetail.openingStartAt, dateFormat);
            max = DateUtils.toMillis(meetingDetail.openingDeadlineAt, dateFormat) - 14 * 60 * 1000L;
        } else {
            min = startTime + 60 * 1000L;
            max = DateUtils.toMillis(meetingDetail.openingDeadlineAt, dateFormat);
        }
        if (currentTime == 0) {
            currentTime = type == 1 ? min : max;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                .setCallBack((pickerDialog, millseconds) -> onTimePicked(type, pickerDialog, millseconds))
                .setCancelStringId(getString(R.string.cancel)).setSureStringId(getString(R.string.confirm))
                .setTitleStringId(title).setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month)).setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour)).setMinuteText(getString(R.string.min))
                .setCyclic(false).setMinMillseconds(min).setMaxMillseconds(max)
                .setCurrentMillseconds(currentTime).setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.ALL).setWheelItemTextNormalColor(getResources().getColor(R.color.clr_text_h2))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color)).setWheelItemTextSize(12).build();
        timePickerDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Lists end times rather than opening a wheel. longTime is the gap from start to deadline in
     * milliseconds, and option i lands at start plus i half hours, labelled i times 0.5 hours. For
     * example, start 09:00 and deadline 10:40 give a 100-minute gap and options 09:30 (0.5), 10:00
     * (1) and 10:30 (1.5).
     */
    public final void showEndTimePicker(long startTime) {
        List<Display> endTimes = new ArrayList<>();
        long maxLongTime = DateUtils.toMillis(meetingDetail.openingDeadlineAt, dateFormat);
        long longTime = DecimalMath.subtractDecimalAsLong(maxLongTime + "", startTime + "");
        // one option per half hour between the start and the deadline
        long timeLavel = longTime / (30 * 60 * 1000L);
        if (timeLavel > 0) {
            for (long i = 1; i < timeLavel + 1; i++) {
                Display displayItem = new Display();
                long itemFormateTime = DecimalMath.addDecimalAsLong(DecimalMath.multiplyDecimalAsLong(i + "", 30 * 60 * 1000 + "") + "", startTime + "");
                String itemFormatTimeStr = DateUtils.formatMillis("HH:mm", itemFormateTime);
                displayItem.display = itemFormatTimeStr + "  ("
                        + DecimalMath.toPlainNumber(DecimalMath.multiplyDecimal("0.5", i + ""))
                        + getString(R.string.wd_hours) + ")";
                // The id keeps the raw epoch milliseconds so the selection listener can parse it
                // back into endTime.
                displayItem.id = itemFormateTime + "";
                endTimes.add(displayItem);
            }
            // A leftover of more than one minute adds the deadline itself, labelled with the whole
            // gap in hours to two decimals. In the example the 10-minute rest adds 10:40 with
            // 100/60 hours. A leftover of one minute or less is dropped, so the last half-hour
            // mark becomes the latest end.
            if (longTime % (30 * 60 * 1000L) > 1 * 60 * 1000L) {
                Display displayItem = new Display();
                String displayMaxTimeStr = DateUtils.formatMillis("HH:mm", maxLongTime);
                displayItem.display = displayMaxTimeStr + "  ("
                        + DecimalMath.toPlainNumber(DecimalMath.divideDecimal(longTime + "", 60 * 60 * 1000 + "", 2))
                        + getString(R.string.wd_hours) + ")";
                displayItem.id = maxLongTime + "";
                endTimes.add(displayItem);
            }
        } else {
            // When the gap is under half an hour the deadline is the only option, so a 20-minute
            // gap gives one entry labelled 20/60 hours.
            Display displayItem = new Display();
            String displayMaxTimeStr = DateUtils.formatMillis("HH:mm", maxLongTime);
            displayItem.display = displayMaxTimeStr + "  ("
                    + DecimalMath.toPlainNumber(DecimalMath.divideDecimal(longTime + "", 60 * 60 * 1000 + "", 2))
                    + getString(R.string.wd_hours) + ")";
            displayItem.id = maxLongTime + "";
            endTimes.add(displayItem);
        }

        ListDialog listDialog = ListDialog.newInstance(getString(R.string.end_time), endTimes
                , new ListDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Display display) {
                        endTime = Long.parseLong(display.id);
                        mTvEndTime.setText(DateUtils.millisToString(endTime, "yyyy-MM-dd HH:mm"));
                    }
                });
        listDialog.show(getSupportFragmentManager(), "listDialog");
    }

    /**
     * Marks only the entry whose id matches the pick, so reopening the dialog shows the current
     * choice.
     */
    public final void showIndustryDialog() {
        ListDialog listDialog = ListDialog.newInstance(getString(R.string.industry_type), industryList
                , new ListDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Display display) {
                        mTvIndustry.setText(display.display);
                        selectedIndustry = display;
                        for (Display display1 : industryList) {
                            display1.selected = TextUtils.equals(selectedIndustry.id, display1.id);
                        }
                        mTvCreate.setEnabled(!(selectedLevel == null || selectedIndustry == null));
                    }
                });
        listDialog.show(getSupportFragmentManager(), "listDialog");
    }

    @Override
    public void showSubscribeResult(DurationReportRsp durationReportRsp, BMSubReq bmSubReq) {
        // After the confirm dialog reports a result, this posts a BM_GET_DETAIL event and opens
        // TransFilterActivity with the meeting, the new order number and the group. It then closes
        // BMLngPagesActivity and this screen.
        SubConfirmDialog.newInstance(durationReportRsp.orderNo, choiceIds, durationReportRsp, bmSubReq, new SubConfirmDialog.ConfirmResultListener() {
            @Override
            public void onResult(int type, String orderNo) {
                showToast(getString(R.string.pay_success));
                EventBus.getDefault().post(new BMBusData(BMBusData.BM_GET_DETAIL));

                startActivity(TransFilterActivity.newIntent(BMTransSubscribeActivity.this, meetingDetail.meetingId,
                        orderNo, groupId));

                ActivityUtils.finishActivity(BMLngPagesActivity.class);
                //remove current page
                finish();
            }
        }).show(getSupportFragmentManager(), "subConfirmDialog");
    }

    /**
     * Does nothing without a detail. The text fields and the preselected level and industry are
     * filled only when the detail has a time zone, but Create is re-evaluated in every case.
     */
    public final void updateViews() {
        if (meetingDetail == null) return;
        if (meetingDetail.timeZone != null) {
            mTvGmtShow.setText(meetingDetail.timeZone.display);
            mTvMeetingTitle.setText(meetingDetail.title);
            if (meetingDetail.multiPartyMode == 0) {
                mTvTransMode.setText(getString(R.string.mode_jiao));
            } else if (meetingDetail.multiPartyMode == 1) {
                mTvTransMode.setText(getString(R.string.mode_tong));
            }
            //service lng
            if (meetingDetail.getServiceLng(groupId) != null)
                mTvTransLng.setText(meetingDetail.getServiceLng(groupId).display);

            // Preselects this group's level and industry from the detail, so an order can be sent
            // without touching either list.
            selectedLevel = meetingDetail.getTransTransLv(groupId);
            selectedIndustry = meetingDetail.getTransIndustry(groupId);
            //industry
            if (selectedIndustry != null)
                mTvIndustry.setText(selectedIndustry.display);

            //start And end time
            startTime = DateUtils.toMillis(meetingDetail.openingStartAt, dateFormat);
            // Server times carry seconds, and keeping the first 16 characters drops the ":ss" part
            // to match the "yyyy-MM-dd HH:mm" text the pickers write. These texts, not startTime
            // or endTime, are what submitSubscribe sends.
            if (meetingDetail.openingStartAt.length() > 16)
                mTvStartTime.setText(meetingDetail.openingStartAt.substring(0, 16));
            else
                mTvStartTime.setText(meetingDetail.openingStartAt);

            if (meetingDetail.openingDeadlineAt.length() > 16)
                mTvEndTime.setText(meetingDetail.openingDeadlineAt.substring(0, 16));
            else
                mTvEndTime.setText(meetingDetail.openingDeadlineAt);

        }
        mTvCreate.setEnabled(!(selectedLevel == null || selectedIndustry == null));
    }

}
