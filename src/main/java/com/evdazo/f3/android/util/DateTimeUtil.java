package com.evdazo.f3.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * A time as people say it: 刚刚 within a minute, N分钟前 within an hour, N小时前 within a
     * day, then the date ("MM-dd HH:mm" this year, "yyyy-MM-dd" before).
     */
    public static String getFriendlyDate(long millis) {
        // A time in the future gives a negative gap, so it reads 刚刚.
        long ago = System.currentTimeMillis() - millis;
        if (ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago < 60 * 60 * 1000L) {
            // Whole minutes, rounded down: 119 seconds ago shows as 1分钟前.
            return ago / (60 * 1000L) + "分钟前";
        }
        if (ago < 24 * 60 * 60 * 1000L) {
            return ago / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Beyond a day, only the calendar year decides the pattern. Two days ago across the new
        // year shows the full date.
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
