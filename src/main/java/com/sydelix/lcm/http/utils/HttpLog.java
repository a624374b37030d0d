package com.sydelix.lcm.http.utils;

import com.sydelix.lcm.base.utils.LCMLog;

/**
 * Log of the HTTP layer; prints only while LCMLog's debug output is on.
 */
public class HttpLog {

    public static void v(String tag, String msg) {
        LCMLog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        LCMLog.d(tag, msg);
    }
}
