/*
 * Compares and formats times given as epoch milliseconds. The comparisons turn both times into
 * Calendar fields in the default time zone. The formatting follows the device's date and time
 * settings through the given Context.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Calendar comparisons and the device's time and date formats.
 */
public final class TimeUtilZm {
    private TimeUtilZm() {
    }

    public static boolean isSameDate(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Both fields must match; the same day of year in two different years fails the year test.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Month numbers repeat every year, so the year is compared as well.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /** Calendar years from second to first. */
    public static int yearsBetween(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Only the year fields are subtracted, so 31 December to 1 January of the next year counts
        // as 1, and a first earlier than second gives a negative count.
        return a.get(Calendar.YEAR) - b.get(Calendar.YEAR);
    }

    public static String formatMonthDay(Context context, long time) {
        // FORMAT_NO_YEAR leaves the year out, giving month and day only.
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public static String formatFullDate(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static String formatTime(Context context, long time) {
        // getTimeFormat follows the device's 12- or 24-hour setting.
        return DateFormat.getTimeFormat(context).format(time);
    }

    public static String formatDate(Context context, long time) {
        return DateFormat.getDateFormat(context).format(time);
    }
}
