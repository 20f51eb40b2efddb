package com.miletor.meteringdevice.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示: the server sends times as "yyyy-MM-dd HH:mm:ss" (a demand's estimated date as
 * "yyyy-MM-dd HH:mm").
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static Date parse(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe.
            // parse(String) stops at the end of the pattern and ignores any text after it, so
            // "yyyy-MM-dd" also reads "2020-01-02 10:00:00" as 2020-01-02.
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String time, String in, String out) {
        Date date = parse(time, in);
        return date == null ? "" : new SimpleDateFormat(out).format(date);
    }

    /**
     * 距离现在多久: 刚刚, N分钟前, N小时前, N天前, then the date itself.
     */
    public static String dateTimeDistance(String time) {
        Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return "";
        }
        // A time in the future makes this negative, so it also shows 刚刚.
        long distance = System.currentTimeMillis() - date.getTime();
        if (distance < MINUTE) {
            return "刚刚";
        } else if (distance < HOUR) {
            return distance / MINUTE + "分钟前";
        } else if (distance < DAY) {
            return distance / HOUR + "小时前";
        } else if (distance < 30 * DAY) {
            return distance / DAY + "天前";
        }
        // At 30 days or more, only the date is shown.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** yyyy-MM-dd */
    public static String getMyYYMMDDStr(String time) {
        return format(time, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    /** yyyy.MM.dd, for a task's period "begin-end" */
    public static String getMyYYMMDDStrTask(String time) {
        return format(time, "yyyy-MM-dd", "yyyy.MM.dd");
    }

    /** yyyy-MM-dd of a demand's estimated date */
    public static String getMyYYMMDDStrDeman(String time) {
        return format(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
    }

    /**
     * Whole days from now until the time (negative once it has passed).
     */
    public static long getDistanceCurrentTime(String time) {
        Date date = parse(time, "yyyy-MM-dd");
        // The date parses to local midnight and the division truncates toward zero. At 10:00,
        // tomorrow is 14 h away and gives 0, the day after gives 1, and today gives 0 too.
        return date == null ? 0 : (date.getTime() - System.currentTimeMillis()) / DAY;
    }
}
