package com.gartador.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing, in the device's zone. A formatter is made per call, so the methods
 * may run on any thread.
 */
public final class DateUtils {
    public static final String FORMAT_SHORT = "yyyy-MM-dd";
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /**
     * The date in the given pattern; "" for null.
     */
    public static String toString(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String toDateString(Date date) {
        return toString(date, FORMAT_SHORT);
    }

    public static String toDateTimeString(Date date) {
        return toString(date, FORMAT_LONG);
    }

    /**
     * Parses text in the pattern; fields may have fewer digits ("2024-3-7 9:5:00"). Null when the
     * text does not parse.
     */
    public static Date fromString(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Today at 00:00:00.000.
     */
    public static Date getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The earliest date the app deals in, 1970-01-01 00:00:00 local time: "everything" as a start.
     */
    public static Date getMinDate() {
        return fromString("1970-01-01 00:00:00", FORMAT_LONG);
    }
}
