package com.sydelix.lcm.customerserviceprovider.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Chat times, in seconds as the server sends them.
 */
public class DataUtils {
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The time of day for a message of today, else the date and time, in the device's formats.
     */
    public static String formateTime(Context context, long seconds) {
        Date date = new Date(seconds * 1000);
        String time = DateFormat.getTimeFormat(context).format(date);
        if (android.text.format.DateUtils.isToday(date.getTime())) {
            return time;
        }
        return DateFormat.getDateFormat(context).format(date) + " " + time;
    }
}
