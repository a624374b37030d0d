package com.sydelix.lcm.track;

import com.sydelix.lcm.base.utils.LCMLog;

/**
 * Log of the purchase tracking; prints only while LCMLog's debug output is on.
 */
public class TrackLog {

    public static void d(String tag, String msg) {
        LCMLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LCMLog.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LCMLog.e(tag, msg, tr);
    }
}
