/*
 * Compares a millisecond timestamp's calendar fields with the current time, both in the default
 * time zone and locale.
 */
package com.lorrovik.shop.util;

import java.util.Calendar;

/**
 * 时间戳（毫秒）所在日期的判断
 */
public class DateUtil {

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = toCalendar(time);
        // The year must match as well, so the same day of the year one year earlier does not count
        // as today.
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisMonth(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = toCalendar(time);
        // Same rule for months: the same month in another year is rejected.
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && c.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    public static boolean isThisYear(long time) {
        return toCalendar(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static Calendar toCalendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }
}
