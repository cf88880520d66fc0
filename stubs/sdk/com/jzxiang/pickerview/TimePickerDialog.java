// Stand-in for jzxiang pickerview's TimePickerDialog: a dialog (built in code) with wheels for the
// fields of its Type between the min and max time; the sure button reports the chosen time to the
// OnDateSetListener in epoch milliseconds.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private Builder options = new Builder();
    private final List<NumberPicker> wheels = new ArrayList<>();
    private final List<Integer> wheelFields = new ArrayList<>();
    private final Calendar chosen = Calendar.getInstance();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        chosen.setTimeInMillis(clamp(options.current));
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(requireContext());
        Button cancel = new Button(requireContext());
        cancel.setText(options.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(requireContext());
        title.setText(options.title);
        title.setGravity(Gravity.CENTER);
        Button sure = new Button(requireContext());
        sure.setText(options.sure);
        sure.setTextColor(options.themeColor);
        sure.setOnClickListener(v -> {
            if (options.callBack != null) {
                options.callBack.onDateSet(this, clamp(chosen.getTimeInMillis()));
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);
        LinearLayout row = new LinearLayout(requireContext());
        row.setGravity(Gravity.CENTER);
        for (int field : shownFields(options.type)) {
            NumberPicker wheel = new NumberPicker(requireContext());
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                chosen.set(field, field == Calendar.MONTH ? newValue - 1 : newValue);
                refresh();
            });
            wheels.add(wheel);
            wheelFields.add(field);
            row.addView(wheel);
            TextView unit = new TextView(requireContext());
            unit.setText(unitText(field));
            row.addView(unit);
        }
        root.addView(row);
        dialog.setContentView(root);
        refresh();
        return dialog;
    }

    /** Keeps the chosen time within min/max and the wheels within the days of the month. */
    private void refresh() {
        chosen.setTimeInMillis(clamp(chosen.getTimeInMillis()));
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(options.min > 0 ? options.min : 0);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(options.max > 0 ? options.max : Long.MAX_VALUE / 4);
        for (int i = 0; i < wheels.size(); i++) {
            int field = wheelFields.get(i);
            NumberPicker wheel = wheels.get(i);
            int offset = field == Calendar.MONTH ? 1 : 0;
            int lo = field == Calendar.YEAR ? min.get(Calendar.YEAR) : chosen.getActualMinimum(field);
            int hi = field == Calendar.YEAR ? Math.min(max.get(Calendar.YEAR), min.get(Calendar.YEAR) + 200) : chosen.getActualMaximum(field);
            wheel.setMinValue(lo + offset);
            wheel.setMaxValue(hi + offset);
            wheel.setValue(chosen.get(field) + offset);
        }
    }

    private long clamp(long millis) {
        if (options.min > 0 && millis < options.min) {
            return options.min;
        }
        return options.max > 0 && millis > options.max ? options.max : millis;
    }

    private static int[] shownFields(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return new int[]{FIELDS[0], FIELDS[1], FIELDS[2]};
            case HOURS_MINS:
                return new int[]{FIELDS[3], FIELDS[4]};
            case MONTH_DAY_HOUR_MIN:
                return new int[]{FIELDS[1], FIELDS[2], FIELDS[3], FIELDS[4]};
            case YEAR_MONTH:
                return new int[]{FIELDS[0], FIELDS[1]};
            case YEAR:
                return new int[]{FIELDS[0]};
            default:
                return FIELDS;
        }
    }

    private String unitText(int field) {
        switch (field) {
            case Calendar.YEAR:
                return options.year;
            case Calendar.MONTH:
                return options.month;
            case Calendar.DAY_OF_MONTH:
                return options.day;
            case Calendar.HOUR_OF_DAY:
                return options.hour;
            default:
                return options.minute;
        }
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "Cancel";
        private String sure = "OK";
        private String title = "";
        private String year = "";
        private String month = "";
        private String day = "";
        private String hour = "";
        private String minute = "";
        private boolean cyclic = true;
        private long min;
        private long max;
        private long current = System.currentTimeMillis();
        private int themeColor = 0xFF0891F7;
        private Type type = Type.ALL;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String year) {
            this.year = year;
            return this;
        }

        public Builder setMonthText(String month) {
            this.month = month;
            return this;
        }

        public Builder setDayText(String day) {
            this.day = day;
            return this;
        }

        public Builder setHourText(String hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            this.minute = minute;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long min) {
            this.min = min;
            return this;
        }

        public Builder setMaxMillseconds(long max) {
            this.max = max;
            return this;
        }

        public Builder setCurrentMillseconds(long current) {
            this.current = current;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * The color is ignored in this stub, whose wheels are plain NumberPickers; the pickerview
         * library draws the unselected wheel items in it.
         */
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        /**
         * This color is ignored here too, while the library uses it for the selected item's text.
         */
        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        /**
         * The size is ignored here, while the library applies it to the wheel item text.
         */
        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.options = this;
            return dialog;
        }
    }
}
