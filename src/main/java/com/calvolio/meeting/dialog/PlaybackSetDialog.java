/*
 * Bottom sheet for choosing a playback start time and end time. onAttach copies both times from
 * the arguments, and initView shows each one that is positive. A tap on either time label opens a
 * date-and-time picker, whose result goes through onTimeSelected into startMillis or endMillis and
 * the matching label. The confirm tap checks the range and hands it to the static listener before
 * closing. onResume reapplies the window layout each time the dialog returns to the foreground.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.calvolio.meeting.R;

import app.util.DateUtils;

public class PlaybackSetDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_start_time)
    public TextView mTvStartime;
    @BindView(R.id.tv_end_time)
    public TextView mTvEndTime;
    @BindView(R.id.tv_confirm)
    public TextView confirmText;

    /**
     * Static and shared across instances; nothing in this class assigns it, so callers must set it
     * before confirm can report anything.
     */
    public static TimeRangeListener listener;
    /**
     * Epoch milliseconds. 0 means no time has been chosen yet, and it is also what the arguments
     * yield when a key is missing.
     */
    public long startMillis = 0;
    public long endMillis = 0;

    public interface TimeRangeListener {
        void onTimeRangeSelected(long startMillis, long endMillis);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_playback_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        confirmText.setEnabled(true);
        // A zero value leaves the label showing its layout text.
        if (startMillis > 0) {
            mTvStartime.setText(DateUtils.format(startMillis, "yyyy/MM/dd HH:mm"));
        }
        if (endMillis > 0) {
            mTvEndTime.setText(DateUtils.format(endMillis, "yyyy/MM/dd HH:mm"));
        }
    }

    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                // A tap outside the sheet closes it.
                getDialog().setCanceledOnTouchOutside(true);
                // 去除padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                // 放在最底部
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // 设置内容高度
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // 设置弹出窗体动画效果
                params.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 获取创建fragement的bundle数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys must be exactly "startMill" and "endMill"; any other name leaves the value
            // at 0.
            startMillis = bundle.getLong("startMill");
            endMillis = bundle.getLong("endMill");
        }
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                // The first argument tags the picker: 1 writes the start time and 2 writes the end
                // time.
                showTimePicker(1, getString(R.string.session_start_time), startMillis);
                break;

            case R.id.tv_end_time:
                showTimePicker(2, getString(R.string.session_end_time), endMillis);
                break;

            case R.id.tv_confirm:
                // Requires a chosen start that is strictly before the end. Example: start 1000
                // with end 1000 fails, and so does start 0. Start 1000 with end 0 also fails,
                // since 1000 >= 0.
                if (startMillis <= 0 || startMillis >= endMillis) {
                    showToast(getString(R.string.end_time_no_start_time));
                    return;
                }
                // Without a listener the range is not reported and the dialog stays open.
                if (listener != null) {
                    listener.onTimeRangeSelected(startMillis, endMillis);
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new picker on each call and shows it through this dialog's child fragment manager,
     * which ties the picker to this dialog's lifecycle.
     */
    public final void showTimePicker(final int type, String title, long millis) {
        // The picker opens on millis when it is positive and on the current time otherwise, and
        // offers year through minute with no wrap-around.
        TimePickerDialog mDialogHMAll = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millis1) -> onTimeSelected(type, timePickerView, millis1))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId(title)
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.min))
                .setCyclic(false)
                .setCurrentMillseconds(millis > 0 ? millis : System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12).build();
        mDialogHMAll.show(getChildFragmentManager(), "TimePickerDialog");
    }

    /**
     * Any type other than 1 or 2 is ignored. The picked value is stored without checks, and the
     * order of the two times is tested only on confirm.
     */
    private void onTimeSelected(int type, TimePickerDialog timePickerView, long millis) {
        if (type == 1) {
            startMillis = millis;
            mTvStartime.setText(DateUtils.format(millis, "yyyy/MM/dd HH:mm"));
        } else if (type == 2) {
            endMillis = millis;
            mTvEndTime.setText(DateUtils.format(millis, "yyyy/MM/dd HH:mm"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

}
