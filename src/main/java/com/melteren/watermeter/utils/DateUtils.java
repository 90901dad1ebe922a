/*
 * Static helpers that convert between java.util.Date, Calendar and text in a few fixed patterns,
 * mainly "yyyy-MM-dd", "yyyy-MM-dd HH:mm" and "yyyy-MM". They also compare parsed strings with the
 * current clock and shift dates by days, weeks or months. Each method builds its own
 * SimpleDateFormat and Calendar, so calls share no formatter or calendar state. Parse failures are
 * caught and printed, and each method then picks its own result: false, 0, the input string, or
 * the current date in place of the bad input. Some helpers build on others: getWeeksFromTimeRange
 * uses daysBetween, getWeekRangeOfTheYear and getDateAfterWeek, and isNextMonthBeforeNow uses
 * getNextMonthDay and getMothFirstDayFromStr.
 */
package com.melteren.watermeter.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * 对 日期 进行 n 天的加减
     *
     * @param day
     * @return
     */
    public static String calculateDate(int day) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across month and year ends, and a negative day goes back: from
        // 2024-12-30, day 3 gives "2025-01-02".
        calendar.add(Calendar.DATE, day);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String result = formatter.format(calendar.getTime());
        return result;
    }

    /**
     * 比较要 创建的 日历是否大于 当前时间大于则返回true
     *
     * @param time
     * @return
     */
    public static boolean isAfterNow(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // A "yyyy-MM-dd" string parses to midnight at the start of that day, so today's date
            // gives false; only tomorrow or later gives true.
            date = format.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e1) {
            // Unparsable input returns false, the same answer as a past date.
            e1.printStackTrace();
            return false;
        }
        Date nowDate = new Date();
        return date.after(nowDate);
    }

    public static boolean isBeforNow(String time) {
        Date date = null;
        // The minute pattern needs a time part, so a date-only string such as "2024-05-15" throws
        // ParseException and gives false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            date = format.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Date nowDate = new Date();

        return date.before(nowDate);
    }

    public static boolean isBetween(String time1, String time2) {
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            date1 = format.parse(time1);
            date2 = format.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Date nowDate = new Date();
        // Both ends are strict: the result is true only while now lies strictly between them. If
        // time1 is not earlier than time2, it is always false.
        return date1.before(nowDate) && date2.after(nowDate);
    }

    /**
     * 当前时间加 10 分钟
     *
     * @return
     */
    public static String addMinute() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //10 分钟后
        calendar.add(Calendar.MINUTE, 10);
        // Seconds are dropped in the output, so 09:55:40 plus 10 minutes formats as "... 10:05".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String result = formatter.format(calendar.getTime());
        return result;
    }

    public static String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String getTodayStr() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static int[] getTodayIntArrays() {
        String time = getTodayStr();
        // The three parts of "yyyy-MM-dd" become year, month and day, and parseInt drops leading
        // zeros: "2024-05-07" gives {2024, 5, 7}. The month stays 1-based as printed, unlike
        // Calendar.MONTH.
        String[] timeArray = time.split("-");
        int[] result = new int[3];
        result[0] = Integer.parseInt(timeArray[0]);
        result[1] = Integer.parseInt(timeArray[1]);
        result[2] = Integer.parseInt(timeArray[2]);
        return result;
    }

    public static boolean isLastNow(String stringTime1) {
        Date date1 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            date1 = format.parse(stringTime1);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Date nowDate = new Date();

        // Same parse as isBeforNow with the opposite test: the result is true only when the time
        // is strictly after now, and false on a parse failure.
        return date1.after(nowDate);
    }

    public static boolean isBeforToday(String stringTime) {
        Date date1 = null;
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date nowDate = new Date();
        String today = format2.format(nowDate);
        // Today's midnight is built as text and parsed with the same minute pattern as the input.
        // Only times strictly before today's start return true; any time today, including 00:00,
        // returns false.
        today = today + " 00:00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            date1 = format.parse(stringTime);
            Date date2 = format.parse(today);
            return date1.before(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 得到当前系统时间
     *
     * @return
     */
    public static String getYYYY_MM_DD() {
        Date ks = new Date();
        String str = dateToString(ks);
        // The first ten characters of "yyyy-MM-dd HH:mm:ss" are the date part.
        str = str.substring(0, 10);

        return str;
    }

    public static String dateToString(java.util.Date time) {
        // No Locale is given here, so the default locale's formatting symbols apply.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ctime = formatter.format(time);

        return ctime;
    }

    public static String dateToString(java.util.Date time, int k) {
        // KK is the hour 0–11, and "a" appends the AM/PM marker of the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss a");
        String ctime = formatter.format(time);
        return ctime;
    }

    /**
     * 得到指定日期的前一天
     *
     * @param timeStr
     * @return
     */
    public static String getSpecifiedDayBefore(String timeStr) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            // With "yy", a year of more than two digits is taken literally, so "2024-03-01" parses
            // as 2024. An exactly two-digit year such as "24" is placed in the formatter's default
            // century window.
            date = new SimpleDateFormat("yy-MM-dd").parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the input string is returned unchanged.
            return timeStr;
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // The lenient calendar turns day 0 into the last day of the previous month: "2024-03-01"
        // gives "2024-02-29".
        c.set(Calendar.DATE, day - 1);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }

    /**
     * 得到指定日期的后一天
     *
     * @param timeStr
     * @return
     */
    public static String getSpecifiedDayAfter(String timeStr) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return timeStr;
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Day 32 rolls into the next month: "2024-01-31" gives "2024-02-01".
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayAfter;
    }

    /**
     * 从字符串获取该月第一天
     *
     * @param dateStr
     * @return
     */
    public static String getMothFirstDayFromStr(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            // Unparsable input falls back to the current date, so the result is the first day of
            // the current month.
            date = new Date();
            e.printStackTrace();
        }
        gc.setTime(date);
        // "2024-05-17" gives "2024-05-01".
        gc.set(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(gc.getTime());
    }

    public static String getMothLastDayFromStr(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        gc.setTime(date);
        // The steps go to the next month, then its first day, then back one day: 2024-01-31 →
        // 2024-02-29 → 2024-02-01 → "2024-01-31".
        // Resetting to day 1 after the month step keeps a clamped day from shifting the result.
        gc.add(Calendar.MONTH, 1);
        gc.set(Calendar.DAY_OF_MONTH, 1);
        gc.add(Calendar.DATE, -1);
        return sdf.format(gc.getTime());
    }

    /**
     * 取得月第一天
     *
     * @param date
     * @return
     */
    public static String getMothFirstDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        gc.set(Calendar.DAY_OF_MONTH, 1);
        String day_first = sdf.format(gc.getTime());
        // Appends a start-of-day time to the date, as in "2024-05-01 00:00:00".
        StringBuffer str = new StringBuffer().append(day_first).append(" 00:00:00");
        day_first = str.toString();
        return day_first;
    }

    /**
     * 取得月最后一天
     *
     * @param date
     * @return
     */
    public static String getMothLastDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        // The same next-month, first-day, minus-one-day steps as getMothLastDayFromStr are used
        // here; 2023-02-10 gives "2023-02-28 23:59:59".
        gc.add(Calendar.MONTH, 1);
        gc.set(Calendar.DAY_OF_MONTH, 1);
        gc.add(Calendar.DATE, -1);
        String day_last = sdf.format(gc.getTime());
        StringBuffer str = new StringBuffer().append(day_last).append(" 23:59:59");
        day_last = str.toString();
        return day_last;
    }


    /**
     * 获取上个月日期
     *
     * @param dateStr
     * @return
     */
    public static String getPreMonthDay(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        // Calendar.add clamps the day to the shorter month: "2024-03-31" gives "2024-02-29".
        calendar.add(Calendar.MONTH, -1);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取下个月日期
     *
     * @param dateStr
     * @return
     */
    public static String getNextMonthDay(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        // The day is clamped the same way: "2024-01-31" gives "2024-02-29", and "2024-12-15" gives
        // "2025-01-15".
        calendar.add(Calendar.MONTH, 1);
        return sdf.format(calendar.getTime());
    }

    //从指定日期偏移 countWeek 周，再取该周的星期 whichDay 对应的日期
    public static String dateToWeek(String weekDate, int countWeek, int whichDay) {
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(weekDate);//初始日期
            c.setTime(date);
        } catch (ParseException e) {
            // After a parse failure the calendar still holds the current time, so the offset is
            // taken from now.
            e.printStackTrace();
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周的开始
        int week = countWeek * 7;
        c.add(Calendar.DATE, week);//偏移 countWeek 周
        // Setting DAY_OF_WEEK picks that day within the Monday-first week, so Sunday (1) gives the
        // Sunday after that week's Monday. For 2024-05-15, countWeek 1 gives 2024-05-22; whichDay
        // 2 then gives "2024-05-20" and whichDay 1 gives "2024-05-26".
        c.set(Calendar.DAY_OF_WEEK, whichDay);//1为星期天，2为星期一，3为星期二...7为星期六
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(c.getTime());
        return date;
    }


    //获取指定日期是该年的第几周
    public static int getWeekOfTheYear(String weekDate) {
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(weekDate);//初始日期
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Weeks start on Monday here, but the minimum days in the first week still come from the
        // default locale, so the numbers for days near New Year depend on it.
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周的开始
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Returns the year a week belongs to, given its WEEK_OF_YEAR. A December day that falls in
     * week 1 belongs to the next year, so 2024-12-30 gives 2025. A January day in week 52 or 53
     * belongs to the previous year.
     */
    private static int weekYearOf(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        if (c.get(Calendar.MONTH) == Calendar.DECEMBER && week == 1) return year + 1;
        if (c.get(Calendar.MONTH) == Calendar.JANUARY && week >= 52) return year - 1;
        return year;
    }

    public static String getPreviousWeekOfTheYearStr(String weekDate) {
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(weekDate);//初始日期
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周的开始
        //退回一周，跨年时年份和周数一起变化
        c.add(Calendar.WEEK_OF_YEAR, -1);
        // Builds "<week year>年第<week>周". From 2025-01-01 (week 1), going back one week lands on
        // 2024-12-25, giving "2024年第52周".
        StringBuffer str = new StringBuffer()
                .append(weekYearOf(c))
                .append("年第")
                .append(c.get(Calendar.WEEK_OF_YEAR))
                .append("周");
        return str.toString();
    }

    public static String getWeekOfTheYearStr(String weekDate) {
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(weekDate);//初始日期
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周的开始
        // Same text as getPreviousWeekOfTheYearStr, without the one-week shift.
        StringBuffer str = new StringBuffer()
                .append(weekYearOf(c))
                .append("年第")
                .append(c.get(Calendar.WEEK_OF_YEAR))
                .append("周");
        return str.toString();
    }

    public static String getPreviousMonthOfTheYearStr(String weekDate) {
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(weekDate);//初始日期
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周的开始
        //退回一个月，跨年时年份一起变化
        c.add(Calendar.MONTH, -1);
        // Calendar.MONTH is 0-based, so 1 is added and the result padded to two digits: going back
        // from "2024-01-15" gives "2023年12月".
        StringBuffer str = new StringBuffer()
                .append(c.get(Calendar.YEAR))
                .append("年")
                .append(String.format("%02d", c.get(Calendar.MONTH) + 1))
                .append("月");
        return str.toString();
    }

    public static String getMonthOfTheYearStr(String weekDate) {
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(weekDate);//初始日期
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周的开始
        // Unparsable input leaves the calendar at now, so the text names the current month.
        StringBuffer str = new StringBuffer()
                .append(c.get(Calendar.YEAR))
                .append("年")
                .append(String.format("%02d", c.get(Calendar.MONTH) + 1))
                .append("月");
        return str.toString();
    }

    //判断 nowMonth 的下个月是否早于 beginMonth 所在月的第一天
    public static boolean isNextMonthBeforeNow(String nowMonth, String beginMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nextMonth = DateUtils.getNextMonthDay(nowMonth);
        String nextMonthDayStart = DateUtils.getMothFirstDayFromStr(beginMonth);
        try {
            // Both helper results are always valid "yyyy-MM-dd" strings, because the helpers fall
            // back to today on bad input. Example: "2024-03-10" moves to "2024-04-10", which is
            // before "2024-06-01" (from "2024-06-20"), so the result is true; equal or later gives
            // false.
            if (sdf.parse(nextMonth).before(sdf.parse(nextMonthDayStart))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static String getWeekRangeOfTheYear(Date date) {
        // The range shows only month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String startWeek;
        String endWeek;
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        c.setTime(date);
        c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周的开始
        StringBuffer str = new StringBuffer()
                .append(c.get(Calendar.YEAR))
                .append("年第")
                .append(c.get(Calendar.WEEK_OF_YEAR))
                .append("周");
        c.add(Calendar.DATE, 0);
        // Monday and Sunday of the same Monday-first week. For 2024-05-15 the range reads
        // "(05-13~05-19)".
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        startWeek = sdf.format(c.getTime());
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        endWeek = sdf.format(c.getTime());
        return str.toString()
                + "(" + startWeek
                + "~" + endWeek + ")";
    }

    public static ArrayList<String> getWeeksFromTimeRange(String begin, String end) {

        ArrayList<String> result = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date beginTime = sdf.parse(begin);
            Date endTime = sdf.parse(end);
            int days = daysBetween(beginTime, endTime);
            // The day count is rounded up to whole weeks: 10 days gives 2, 14 gives 2, and 0 gives
            // 0, so equal begin and end dates give an empty list.
            int weeks = days % 7 == 0 ? days / 7 : days / 7 + 1;
            System.out.println(weeks);
            Date temp = beginTime;
            // Steps seven days at a time from begin and labels the week holding each step. For
            // 2024-05-15 to 2024-05-25, the weeks of 05-15 and 05-22 are added.
            for (int i = 0; i < weeks; i++) {
                result.add(getWeekRangeOfTheYear(temp));
                temp = getDateAfterWeek(temp);
                if (endTime.before(temp)) break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reversed so the latest week comes first; if parsing fails before anything is added, the
        // list is empty.
        Collections.reverse(result);
        return result;
    }

    public static ArrayList<String> getMonthsFromTimeRange(String begin, String end) {
        ArrayList<String> result = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            beginCalendar.setTime(sdf.parse(begin));
            // Begin is pinned to day 1 and end to day 2 of its month, so the loop includes the end
            // month. "2024-11" to "2025-01" gives "2024年11月", "2024年12月" and "2025年1月", with the
            // month unpadded.
            beginCalendar.set(beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH), 1);
            endCalendar.setTime(sdf.parse(end));
            endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), 2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If begin's month is after end's, the loop never runs and the list is empty.
        while (beginCalendar.before(endCalendar)) {
            result.add(format.format(beginCalendar.getTime()));
            beginCalendar.add(Calendar.MONTH, 1);
        }
        return result;
    }

    /**
     * 获得下个星期的日期
     *
     * @param date
     * @return
     */
    public static Date getDateAfterWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Day overflow rolls into the next month and the time of day is kept: 2024-05-28 gives
        // 2024-06-04.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 7);
        return c.getTime();
    }

    /**
     * 两个时间之间相差距离多少天
     *
     * @param smdate 时间参数 1
     * @param bdate  时间参数 2
     * @return 相差天数
     * @throws ParseException
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and re-parsing through "yyyy-MM-dd" drops the time of day, so calendar dates
        // are counted, not 24-hour spans.
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // Integer division, with a negative result when bdate is earlier: 2024-05-15 18:00 to
        // 2024-05-20 08:00 gives 5.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    public static boolean daysOfMonthBefore(String monthDay1, String monthDay2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            // parse reads only the leading "yyyy-MM" and ignores the rest, so full dates are
            // compared by month: "2024-05-31" vs "2024-06-01" gives true, and two days in one
            // month give false.
            return format.parse(monthDay1).before(format.parse(monthDay2));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String FormatString(String input) {
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
        // "yyyy-M-d" accepts one- or two-digit parts and the output is zero-padded: "2024-5-7"
        // gives "2024-05-07". Unparsable input is returned unchanged.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-M-d");
        String result = input;
        Date date = null;
        try {
            date = inFormat.parse(result);
            result = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getYesterdayStr() {
        Calendar cd = Calendar.getInstance();
        cd.add(Calendar.DATE, -1);//减一天
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        // The day step crosses month ends: on 2024-03-01 the result is "2024-02-29".
        String day_begin = simpleDateFormat1.format(cd.getTime());
        return day_begin;
    }

    public static String FormatDateStringToString(String input, String pattern1, String pattern2) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is not caught here.
        SimpleDateFormat departFormat = new SimpleDateFormat(pattern1);
        SimpleDateFormat patterm = new SimpleDateFormat(pattern2);
        String arriveTime = input;
        Date date = null;
        try {
            date = departFormat.parse(arriveTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns the input as given, not reformatted.
            return arriveTime;

        }
        return patterm.format(date);
    }

    public static boolean isBetweenAweek(String time1, String time2) {
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1 = format.parse(time1);
            date2 = format.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The difference is time1 minus time2 in whole days. The result is true only when time1 is
        // exactly 6 days after time2: ("2024-05-19", "2024-05-13") gives true, the reverse order
        // gives -6 and false, and an unparsable input gives 0 and false.
        int between = date1 != null && date2 != null ? (int) ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24)) : 0;
        return between == 6;
    }

    /**
     * 判断两个时间的大小
     *
     * @param time1
     * @param time2
     * @return
     */
    public static int compare_date(String time1, String time2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dt1 = df.parse(time1);
            Date dt2 = df.parse(time2);
            // Returns 1, -1 or 0 by day. An unparsable input also returns 0, the same as equal
            // dates.
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

}
