// Stand-in for jzxiang pickerview's Type (which fields the time picker shows).
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
