package com.misania.apk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the playback calendar and time bar.
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd" and "HH:mm:ss" (either may carry spaces around it) as one Date; null when they do
     * not parse.
     */
    public static Date getDateByYearAndTime(String date, String time) {
        if (date == null || time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date.trim() + " " + time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The number of days of a month (month 1..12).
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "MMM yyyy" in English, e.g. "Mar 2024". */
    public static String formatEnglishMMMYY(Date date) {
        return new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(date);
    }
}
