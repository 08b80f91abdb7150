/*
 * Converts between epoch milliseconds, calendar dates and weekday indexes through
 * Calendar.getInstance, which works in the default time zone. getMillisToday goes from now to a
 * date and back to that date's midnight; weekday indexes come from finding Calendar's DAY_OF_WEEK
 * value in a Monday-first table.
 */
package com.sonyericsson.walkmate.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates in the phone's local time zone. A date is {year, month (1 to 12), day of month}; days of
 * the week run from 0 (Monday) to 6 (Sunday).
 */
public class DateUtils {

    /**
     * The position in this table is the weekday index, so Calendar's own numbering, which starts
     * at SUNDAY, is turned into Monday 0 to Sunday 6.
     */
    private static final int[] DAY_OF_WEEK = {
        Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
        Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    public static long getMillisNow() {
        return System.currentTimeMillis();
    }

    /**
     * Local midnight that starts today.
     */
    public static long getMillisToday() {
        int[] date = convertMillisToDate(getMillisNow());
        // Going through the date and back drops the time of day.
        return convertDateToMillis((short) date[0], (byte) date[1], (byte) date[2]);
    }

    public static int getDayOfWeekToday() {
        return convertMillisToDayOfWeek(getMillisNow());
    }

    public static int[] convertMillisToDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        // Calendar months count from JANUARY, so March, for example, comes out as 3.
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) - Calendar.JANUARY + 1,
                c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Local midnight that starts that date.
     */
    public static long convertDateToMillis(short year, byte month, byte day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, Calendar.JANUARY + month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        // getInstance starts at the current moment, so every time field is cleared to get
        // midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    public static int convertMillisToDayOfWeek(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        int day = c.get(Calendar.DAY_OF_WEEK);
        int i = 0;
        // The loop ends because DAY_OF_WEEK gives one of the seven table values; SUNDAY, for
        // example, is found at index 6.
        while (DAY_OF_WEEK[i] != day) {
            i++;
        }
        return i;
    }
}
