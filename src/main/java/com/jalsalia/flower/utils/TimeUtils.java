/*
 * Date patterns, millisecond durations and helpers pinned to Beijing time (GMT+8). format renders
 * epoch milliseconds with a pattern in GMT+8. formatTimeInterval renders a duration as a time of
 * day in the device's zone. getTimeOfToday and getTimeOfServer give the epoch milliseconds for an
 * hour and minute on the current or server date, both read in GMT+8.
 */
package com.jalsalia.flower.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /*
     日期字符串格式
     */
    public static final String DATE_FORMATE_DEFAULT = "yyyy-MM-dd";
    public static final String DATE_FORMATE_YEAR_MONTH_DAY = "yy/MM/dd";
    public static final String DATE_FORMATE_MONTH_DAY = "MM-dd";
    public static final String DATE_FORMAT_REPORT = "dd/MM/yy:hh:mm:ss";
    public static final String DATE_FORMATE_NO_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMATE_HOUR_MINUTE_SECOND = "HH:mm:ss";
    public static final String DATE_FORMATE_HOUR_MINUTE_SECOND2 = "H小时m分s秒";
    public static final String DATE_FORMATE_HOUR_MINUTE = "HH:mm";
    public static final String DATE_FORMATE_ALL = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMATE_TRANSACTION = "dd/MM/yyyy, hh:mm";
    public static final String DATE_FORMATE_ALL_WITH_MILLI = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATE_FORMATE_DAY_HOUR_MINUTE = "MM/dd HH:mm";
    public static final String BEIJING_TIMEZONE = "GMT+08:00";

    /**
     * Durations are in milliseconds and computed as long, so none overflow; MONTH is a fixed 30
     * days.
     */
    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    public static final long WEEK = 7 * DAY;
    public static final long HALF_MONTH = 15 * DAY;
    public static final long MONTH = 30 * DAY;
    /**
     * This zone is shared by every helper here except formatTimeInterval.
     */
    public static final TimeZone timeZone = TimeZone.getTimeZone(BEIJING_TIMEZONE);

    /**
     * <p>
     * 返回北京时区下当前时间的毫秒数
     */
    public static long timeSince1970() {
        // The zone only changes the calendar's fields; the returned epoch milliseconds are the
        // same as the device clock's.
        Calendar calendar = Calendar.getInstance(timeZone);
        return calendar.getTimeInMillis();
    }


    public static String format(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd");
    }


    public static String format(long milliseconds, String dateFormate) {

        SimpleDateFormat formater = null;
        String datePattern = DATE_FORMATE_DEFAULT;

        // A null or empty pattern falls back to yyyy-MM-dd. A new formatter is built on each call,
        // since SimpleDateFormat is not thread-safe.
        if (!TextUtils.isEmpty(dateFormate))
            datePattern = dateFormate;
        formater = new SimpleDateFormat();
        formater.applyPattern(datePattern);
        // Output is in GMT+8 whatever the device zone, so 0 ms with the default pattern gives
        // "1970-01-01".
        formater.setTimeZone(timeZone);

        Date d = new Date();
        d.setTime(milliseconds);

        return formater.format(d);
    }

    /**
     * <p>
     * 倒计时计算， 默认格式：HH:mm:ss
     */
    public static String formatTimeInterval(long millisecondsElapsed) {
        return formatTimeInterval(millisecondsElapsed, DATE_FORMATE_HOUR_MINUTE_SECOND);
    }

    /**
     * <p>
     * 倒计时计算，按dateFormate格式化
     */
    public static String formatTimeInterval(long millisecondsElapsed, String dateFormate) {
        // The duration is added to today's midnight in the device zone, so 3725000 ms gives
        // "01:02:05". A duration of 24 hours or more wraps: 90000000 ms gives "01:00:00".
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 00);
        c.set(Calendar.MINUTE, 00);
        c.set(Calendar.SECOND, 00);
        c.set(Calendar.MILLISECOND, 00);
        c.setTimeInMillis(c.getTimeInMillis() + millisecondsElapsed);
        SimpleDateFormat formater = new SimpleDateFormat();
        formater.applyPattern(dateFormate);
        Date d = new Date();
        d.setTime(c.getTimeInMillis());
        return formater.format(d);
    }

    /**
     * @param hour   必须在0~23之间
     * @param minute 必须在0~59之间
     */
    public static long getTimeOfToday(int hour, int minute) {

        Calendar calendar = Calendar.getInstance(timeZone);
        // Calendar is lenient by default, so out-of-range values roll over; for example, hour 24
        // gives 00:00 of the next GMT+8 day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeOfServer(Date serverDate, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(timeZone);
        // serverDate's instant is read in GMT+8, so a time of 17:00 UTC already falls on the next
        // day, and hour and minute are applied to that day.
        calendar.setTime(serverDate);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
