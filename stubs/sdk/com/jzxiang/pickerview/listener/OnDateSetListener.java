// Stand-in for jzxiang pickerview's OnDateSetListener (the chosen time, epoch milliseconds).
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
