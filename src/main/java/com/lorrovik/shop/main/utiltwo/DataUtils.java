/*
 * Compares yyyy-MM-dd date strings and classifies a date as today, yesterday or a weekday name.
 * Each parse reads only the leading yyyy-MM-dd, so any trailing time text is ignored. The parsed
 * date is midnight in the default time zone.
 */
package com.lorrovik.shop.main.utiltwo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期字符串工具
 */
public class DataUtils {

    /**
     * 比较两个 yyyy-MM-dd 日期：a 在 b 之后返回 1，之前返回 -1，相同或无法解析返回 0
     */
    public static int compare_date(String date1, String date2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** day 为 yyyy-MM-dd 开头的日期时间，是否今天 */
    public static boolean IsToday(String day) throws ParseException {
        return daysBeforeToday(day) == 0;
    }

    /** 是否昨天 */
    public static boolean IsYesterday(String day) throws ParseException {
        return daysBeforeToday(day) == 1;
    }

    /** 返回星期几，例如“星期一” */
    public static String getWeek(String day) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(day));
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1 on the index.
        return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Date parseDay(String day) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(day);
    }

    private static long daysBeforeToday(String day) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(day));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Today's midnight minus the date's midnight: yesterday gives 86,400,000 ms, so 1. Dates
        // in the future give negative counts, so they are neither today nor yesterday.
        long diff = today.getTimeInMillis() - c.getTimeInMillis();
        // Rounding absorbs the one-hour difference of a day that crosses a daylight saving change.
        return Math.round(diff / (24d * 60 * 60 * 1000));
    }
}
