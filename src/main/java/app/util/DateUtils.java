/*
 * Converts between epoch times, formatted strings and durations, and reads the device's time-zone
 * offset. Each method builds its own SimpleDateFormat per call, so no formatter is shared between
 * threads. The many format and parse overloads all funnel into formatDate, formatMillis or
 * parseDateToMillis. Only formatDate passes its input through toMillis, which accepts seconds or
 * milliseconds. formatDate and parseDateToMillis log failures through JobManager and return null
 * or 0 instead of throwing.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import job.JobManager;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static final String TAG = "m";

    public static String formatDate(String format, long dateTime) {
        String formatDate = null;
        // Example: 1500 has fewer than 13 digits, so it is treated as seconds and becomes 1500000
        // ms before formatting.
        long dtTime = toMillis(dateTime);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = new Date(dtTime);
            formatDate = sdf.format(date);
        } catch (Exception e) {
            // An invalid pattern lands here too, and the method then returns null.
            JobManager.logError(TAG, "getCustomStyleDate: 时间转换异常", e);
        }
        return formatDate;
    }

    /***
     * yy-MM-dd HH:mm
     */
    public static String formatShortDateTime(long time) {
        // Unlike formatDate, this takes the input as milliseconds directly, without the seconds
        // check.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static long parseDateToMillis(String strTime, String format) {
        long dateTime = 0;

        // Null or empty text returns 0, the same value as unparsable text, so the result alone
        // can't tell the two cases apart.
        if (TextUtils.isEmpty(strTime)) {
            return dateTime;
        }

        // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
        // over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        try {
            Date logTime = sdf.parse(strTime);
            dateTime = logTime.getTime();
        } catch (ParseException e) {
            JobManager.logError(TAG, "getMillsByStringDateTime: ", e);
            dateTime = 0;
        }

        return dateTime;
    }

    public static String getCurrentDate(String format) {
        // A null or empty pattern falls back to yyyy-MM-dd. The same fallback applies in
        // formatMillis.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    public static String formatMillis(long dateTime, String format) {

        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(dateTime));
    }

    /**
     * 时区偏移量（秒）
     */
    public static long getTimeZoneOffsetSeconds() {
        int[] hham = getTimeZoneOffsetHoursMinutes();

        // The hour's sign is carried onto the minutes. For [-5, 30] the result is (-300 - 30) * 60
        // = -19800 seconds, and for [5, 30] it is 19800.
        if (hham[0] > 0) {
            return (hham[0] * 60 + hham[1]) * 60;
        } else {
            return (hham[0] * 60 - hham[1]) * 60;
        }
    }

    /**
     * 秒数或者毫秒数
     */
    public static long toMillis(long dateTime) {
        // Values with more than 12 decimal digits are taken as milliseconds and returned
        // unchanged; shorter values are taken as seconds, so 1500 becomes 1500000.
        if (String.valueOf(dateTime).length() > 12) {
            return dateTime;
        } else {
            return dateTime * 1000L;
        }
    }

    //计算时间戳时间
    public static String formatDuration(int time) {
        // Splits a count of seconds into hours, minutes and seconds. For example, 3725 gives h=1,
        // m=2, s=5.
        int h = time / 3600;
        int m = 0;
        int s = 0;
        int temp = time % 3600;
        if (temp != 0) {
            m = temp / 60;
            if (temp % 60 != 0) {
                s = temp % 60;
            }
        }
        // The branches zero-pad each part below 10 to two digits. 3725 reaches the plain h < 10
        // branch and yields "01:02:05", while 37230 reaches the final branch as "10:20:30". Hours
        // above 99 keep all their digits.
        if (h >= 10 && m >= 10 && s < 10) {
            return h + ":" + m + ":0" + s;
        } else if (h >= 10 && m < 10 && s >= 10) {
            return h + ":0" + m + ":" + s;
        } else if (h < 10 && m >= 10 && s >= 10) {
            return "0" + h + ":" + m + ":" + s;
        } else if (h >= 10 && m < 10) {
            return h + ":0" + m + ":0" + s;
        } else if (h < 10 && m >= 10) {
            return "0" + h + ":" + m + ":0" + s;
        } else if (h < 10 && s >= 10) {
            return "0" + h + ":0" + m + ":" + s;
        } else if (h < 10) {
            return "0" + h + ":0" + m + ":0" + s;
        } else {
            return h + ":" + m + ":" + s;
        }
    }


    /**
     * 获取当前时区的时区偏移量
     */
    public static int[] getTimeZoneOffsetHoursMinutes() {
        int[] result = {0, 0}; // [hours,minutes]
        String displayName;

        Locale locale = Locale.getDefault();

        // The calendar's zone does not matter here. getTime() is the current instant, and the
        // formatter below renders it in the default time zone, so the "Z" text is the default
        // zone's current offset, daylight saving included, such as "+0800".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), locale);

        Date date = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("Z", locale);

        displayName = sdf.format(date);

        if (!TextUtils.isEmpty(displayName)) {

            displayName = displayName.toLowerCase(locale);
            int index;

            int plusIndex = displayName.indexOf("+");
            int minusIndex = displayName.indexOf("-");
            // For "+0530" the text after the sign is "0530", which gives 5 hours and 30 minutes.
            if (plusIndex >= 0) {
                displayName = displayName.substring(plusIndex + 1);

                if (displayName.length() >= 2) {
                    result[0] = Integer.parseInt(displayName.substring(0, 2));
                }

                if (displayName.length() >= 4) {
                    index = displayName.indexOf(":");
                    if (index >= 0) {
                        result[1] = Integer.parseInt(displayName.substring(index + 1, 5));
                    } else {
                        result[1] = Integer.parseInt(displayName.substring(2, 4));
                    }
                }
            } else if (minusIndex >= 0) {
                // For "-0330" only the hours are negated, giving [-3, 30].
                // getTimeZoneOffsetSeconds then applies the sign to the minutes.
                displayName = displayName.substring(minusIndex + 1);

                if (displayName.length() >= 2) {
                    result[0] = Integer.parseInt(displayName.substring(0, 2)) * -1;
                }

                if (displayName.length() >= 4) {
                    result[1] = Integer.parseInt(displayName.substring(2, 4));
                }
            }
        }

        return result;
    }

    /**
     * Unlike the overloads below, this one goes through formatDate, so it accepts seconds as well
     * as milliseconds and returns null on a bad pattern.
     */
    public static String formatDate(long dateTime, String format) {
        return formatDate(format, dateTime);
    }

    /**
     * This overload and the others down to millisToString treat the value as milliseconds; they
     * differ only in name or argument order.
     */
    public static String format(long dateTime, String format) {
        return formatMillis(dateTime, format);
    }

    public static String format(String format, long dateTime) {
        return formatMillis(dateTime, format);
    }

    public static String formatMillis(String format, long dateTime) {
        return formatMillis(dateTime, format);
    }

    public static String formatTime(long dateTime, String format) {
        return formatMillis(dateTime, format);
    }

    public static String millisToString(long dateTime, String format) {
        return formatMillis(dateTime, format);
    }

    /**
     * Both parse aliases return 0 for null, empty or unparsable text.
     */
    public static long parseMillis(String strTime, String format) {
        return parseDateToMillis(strTime, format);
    }

    public static long toMillis(String strTime, String format) {
        return parseDateToMillis(strTime, format);
    }

    /**
     * The span between two times in the given unit (1000 * 60 = minutes).
     */
    public static long getTimeSpan(long millis1, long millis2, long unit) {
        // Integer division truncates, so a 150000 ms gap with unit 60000 gives 2. A unit of 0
        // throws ArithmeticException.
        return Math.abs(millis1 - millis2) / unit;
    }

    /**
     * The day of the week in Chinese ("星期一"…), which the callers match on.
     */
    public static String getWeekDay(long dateTime) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(dateTime));
    }

}
