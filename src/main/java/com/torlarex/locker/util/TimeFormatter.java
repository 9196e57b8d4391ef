/*
 * Formats a timestamp as clock text that follows the device's 12- or 24-hour setting, adding a
 * suffix from resources in 12-hour mode. init loads the localized suffixes; until it runs, they
 * are the literal AM and PM.
 */
package com.torlarex.locker.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.torlarex.locker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Utility class that provides formatting of time.
 */
public class TimeFormatter {

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");

    private static String amPostfix = "AM";
    private static String pmPostfix = "PM";

    public static void init(Context context) {
        Resources res = context.getResources();
        amPostfix = res.getString(R.string.time_postfix_am);
        pmPostfix = res.getString(R.string.time_postfix_pm);
    }

    /**
     * @param timeInMillis The timestamp
     * @return A formatted string like "HH:MM" or "HH:MM AM"
     */
    public static synchronized String formatTime(Context context, long timeInMillis) {
        final boolean is24Hours = DateFormat.is24HourFormat(context);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The shared formatter is re-patterned on every call, which is why the method is
        // synchronized. Example: 13:05 gives "13:05" in 24-hour mode and "01:05 PM" otherwise.
        timeFormat.applyPattern(is24Hours ? "HH:mm" : "hh:mm");
        String formattedTime = timeFormat.format(calendar.getTime());
        if (!is24Hours) {
            formattedTime += " " + (hour < 12 ? amPostfix : pmPostfix);
        }
        return formattedTime;
    }
}
