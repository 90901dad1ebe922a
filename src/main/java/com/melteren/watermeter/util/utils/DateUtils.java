/*
 * Converts between date strings, millisecond timestamps and Chinese weekday names. Each method
 * builds its own SimpleDateFormat on every call, so no formatter is shared between threads, and
 * all formatting follows the default locale and time zone.
 */
package com.melteren.watermeter.util.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Reparses date with srcPattern and writes it out with dstPattern; for example, going from
     * "yyyyMMdd" to "yyyy-MM-dd" inserts the dashes. A string that does not parse prints the stack
     * trace and yields an empty string.
     */
    public static String getDate(String date, String srcPattern, String dstPattern) {
        SimpleDateFormat srcSDF = new SimpleDateFormat(srcPattern, Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat(dstPattern, Locale.getDefault());
        String time = "";
        try {
            Date d = srcSDF.parse(date);
            time = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * A stored birthday (a millisecond stamp or yyyy-MM-dd) as milliseconds; 0 if it does not
     * parse.
     */
    public static long formatUserInfoTime(String date) {
        try {
            // An all-digit string is taken as a millisecond stamp; an empty string fails this
            // match, then fails parsing, and returns 0.
            if (date.matches("\\d+")) {
                return Long.parseLong(date);
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getTime(long timeStamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // SimpleDateFormat accepts a Number here and reads it as milliseconds since the epoch.
        return sdf.format(timeStamp);
    }

    /**
     * Exactly one of the seven checks matches, so the result is a single full name such as 星期一.
     */
    public static String getWeek(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        String mWay = "";
        //获取指定日期转换成星期几
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) mWay = mWay + "星期日";
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) mWay = mWay + "星期一";
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) mWay = mWay + "星期二";
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) mWay = mWay + "星期三";
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) mWay = mWay + "星期四";
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) mWay = mWay + "星期五";
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) mWay = mWay + "星期六";
        return mWay;
    }


    /**
     * Works like getWeek, but takes a yyyyMMdd string and returns the short 周 form; a string that
     * does not parse returns an empty string.
     */
    public static String getWeekday(String date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        Date myDate = null;
        try {
            myDate = sf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String mWay = "";
        Calendar c = Calendar.getInstance();
        c.setTime(myDate);
        // 获取指定日期转换成星期几
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            mWay = mWay + "周日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            mWay = mWay + "周一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            mWay = mWay + "周二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            mWay = mWay + "周三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            mWay = mWay + "周四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            mWay = mWay + "周五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            mWay = mWay + "周六";
        }
        return mWay;
    }

    /**
     * Formats a millisecond stamp as the local date and time, down to the second.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

}
