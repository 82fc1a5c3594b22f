/*
 * Static helpers that format millisecond timestamps, test whether a timestamp falls today,
 * yesterday or in the current year, step a "yyyy/MM/dd" string by one day, find month bounds, and
 * write elapsed durations as clock text. Every method builds its own Calendar or SimpleDateFormat,
 * so nothing is shared between calls and they need no particular order. Calendar and date-format
 * work uses the device's default time zone and locale, so the same timestamp can fall on a
 * different day on another device. The duration formatters use only integer division and
 * remainder, not calendars.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 将毫秒时间戳按指定格式转为日期字符串
     * @param time 毫秒时间戳
     * @param pattern 日期格式
     * @return 格式化后的日期
     */
    public static String convertTimestampDate(Long time,String pattern){
        Date date=new Date(time);
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String convertTimestampTime(Context context, Long time){
        Date date=new Date(time);
        // "hh" is the 12-hour clock (01 to 12) and "aa" is the AM/PM marker, whose text comes from
        // the default locale.
        SimpleDateFormat sdf=new SimpleDateFormat("hh:mm aa");
        return sdf.format(date);
    }

    /*计时器 格式时:分*/
    public static String secondToTime(long second) {
        // The leftover seconds are worked out but never shown. For example, 3725 gives hours 1 and
        // minutes 2, returned as "01:02". Minutes stay within 0 to 59, while hours above 99 just
        // make the field wider.
        long hours = second / 3600;//转换小时
        second = second % 3600;//剩余秒数
        long minutes = second / 60;//转换分钟
        second = second % 60;//剩余秒数

        if (hours > 0){
            return unitFormat(hours) + ":" + unitFormat(minutes);
        }
        return unitFormat(hours) + ":" + unitFormat(minutes);
    }

    /*计数器 00:00*/
    private static String unitFormat(long time) {
        String timeStr = null;
        // Only 0 to 9 get a leading zero. A negative value, which comes from a negative second
        // count, is printed as is, so -5 stays "-5".
        if(time >= 0 && time < 10) {
            timeStr = "0" + time;
        }else{
            timeStr = "" + time;
        }
        return timeStr;
    }

    /*是否是今天*/
    public static boolean isToday(Long time) {
        Calendar todayMaker = Calendar.getInstance();
        Calendar creatMaker = Calendar.getInstance();
        creatMaker.setTimeInMillis(time);
        // Year and day-of-year must both match, because the same day-of-year in another year would
        // otherwise pass.
        if (creatMaker.get(Calendar.YEAR) == todayMaker.get(Calendar.YEAR)) {
            if ((todayMaker.get(Calendar.DAY_OF_YEAR) - creatMaker.get(Calendar.DAY_OF_YEAR)) != 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /*是否是今年*/
    public static boolean isCurrentYear(Long time) {
        Calendar todayMaker = Calendar.getInstance();
        Calendar creatMaker = Calendar.getInstance();
        creatMaker.setTimeInMillis(time);
        // Only the year is compared, so any moment in the current year, past or future, returns
        // true.
        if (creatMaker.get(Calendar.YEAR) == todayMaker.get(Calendar.YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    /*是否是昨天*/
    public static boolean isYesterday(Long time) {
        Calendar todayMaker = Calendar.getInstance();
        todayMaker.add(Calendar.DAY_OF_YEAR, -1);
        Calendar creatMaker = Calendar.getInstance();
        creatMaker.setTimeInMillis(time);
        if (creatMaker.get(Calendar.YEAR) == todayMaker.get(Calendar.YEAR)) {
            // todayMaker holds yesterday, so year and day of year must both match. This also
            // covers a timestamp from December 31 when today is January 1.
            if ((todayMaker.get(Calendar.DAY_OF_YEAR) - creatMaker.get(Calendar.DAY_OF_YEAR)) != 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // 获取指定年月的第一天
    public static String getFirstDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // month is 1-based (1 to 12) but Calendar.MONTH is 0-based, so month 2 becomes field value
        // 1. The time of day is kept but not shown in "yyyy-MM-dd".
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH,cal.getMinimum(Calendar.DATE));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Log.e("getFirstDayOfMonth",sdf.format(cal.getTime()));
        return sdf.format(cal.getTime());
    }

    // 获取指定年月的最后一天
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Day is set to 1 before year and month change. Otherwise, when getActualMaximum resolves
        // the fields, a current day such as 31 would push a shorter target month into the next
        // month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // getActualMaximum gives the real length of the chosen month, 28 to 31, and counts leap
        // years for month 2.
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DATE));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Log.e("getLastDayOfMonth",sdf.format(cal.getTime()));
        return sdf.format(cal.getTime());
    }

    public static long convertStringToTimestamp(String strTime, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date=new Date();
        try {
            // On a parse failure the exception is only printed and date keeps its new Date()
            // value, so the current time is returned.
            date=sdf.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    @SuppressLint("SimpleDateFormat")
    //将毫秒数按pattern转为日期，“yyyy-MM-dd HH:mm”时分需要大写
    public static String convertTimestampToDate(Long time,String pattern){
        Date date=new Date(time);
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
    public static String getSpecifiedDayBefore(String day) {

        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd").parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);

        int Day = c.get(Calendar.DATE);
        // Calendar is lenient by default. Setting day 0 on the first of a month resolves to the
        // last day of the previous month, and on day 1 of month 1 it goes back into the previous
        // year.
        c.set(Calendar.DATE, Day - 1);

        String dayBefore = new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
        return dayBefore;
    }
    public static String getSpecifiedDayAfter(String day) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd").parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);

        int Day = c.get(Calendar.DATE);
        // Leniency also turns day 32 of a 31-day month into day 1 of the next month, and the last
        // day of month 12 into day 1 of the next year.
        c.set(Calendar.DATE, Day + 1);

        String dayAfter = new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
        return dayAfter;
    }


    /**
     * 重新设置时间 主要用于计时器
     * @param ms 毫秒数
     * @return 00:05:45
     */
    public static String reSetTime(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        // 345000 ms gives hour 0, minute 5 and second 45, formatted "00:05:45". Hours do not wrap
        // at 24, so 90000000 ms gives "25:00:00". Leftover milliseconds are dropped.
        int hour = (int) (ms / hh);
        int minute = (int) (ms % hh / mi);
        int second = (int) (ms % mi / ss);
        String h, m, s;
        h = hour < 10 ? "0" + hour : String.valueOf(hour);
        m = minute < 10 ? "0" + minute : String.valueOf(minute);
        s = second < 10 ? "0" + second : String.valueOf(second);
        return h + ":" + m + ":" + s;
    }
    /**
     * 重新设置时间 主要用于计时器
     * @param ms 毫秒数
     * @return 00小时05分45秒
     */
    public static String reSetStringTime(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        int hour = (int) (ms / hh);
        int minute = (int) (ms % hh / mi);
        int second = (int) (ms % mi / ss);
        String h, m, s;
        h = hour < 10 ? "0" + hour : String.valueOf(hour);
        m = minute < 10 ? "0" + minute : String.valueOf(minute);
        s = second < 10 ? "0" + second : String.valueOf(second);
        // This uses the same split as reSetTime but with unit labels instead of colons, so 345000
        // ms gives "00小时05分45秒".
        return h + "小时" + m + "分" + s + "秒";
    }
    /*重新设置秒后面还是秒*/
    public static String reSetTimeSecond(long ms) {
        if (ms == 0){
            return "0秒";
        }else {
            int ss = 1000;
            int mi = ss * 60;
            int hh = mi * 60;
            int dd = hh * 24;

            // Days are taken out first and each unit is then cut from the remainder. A unit whose
            // value is 0 is left out, but seconds are always added under a day, even when 0. So
            // 60000 ms gives "1分0秒", while 90061000 ms gives "1天1小时1分" with its 1 second dropped.
            int day = (int) (ms / dd);
            int hour = (int) (ms % dd / hh);
            int minute = (int) (ms % hh / mi);
            int second = (int) (ms % mi / ss);
            StringBuffer sb = new StringBuffer();
            sb.append((day > 0) ? day + "天" : "");
            sb.append((hour > 0) ? hour + "小时" : "");
            sb.append((minute > 0) ? minute + "分" : "");
            // 不足一天时才显示秒
            if (day <= 0){
                sb.append(second + "秒");
            }
            return sb.toString();
        }
    }
    /**
     * 两个毫秒时间戳是否在同一天
     * @param time1 毫秒时间戳
     * @param time2 毫秒时间戳
     * @return boolean
     */
    public static boolean isSameDay(long time1, long time2){
        // Both times are formatted as "yyyyMMdd" in the default time zone, so equal strings mean
        // the same local calendar day. Two times a minute apart across local midnight count as
        // different days.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String date1 = format.format(new Date(time1));
        String date2 = format.format(new Date(time2));
        if(date1.equals(date2)) return true;
        return false;
    }

}
