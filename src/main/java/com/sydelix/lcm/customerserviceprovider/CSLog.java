package com.sydelix.lcm.customerserviceprovider;

import android.util.Log;

import com.sydelix.lcm.base.utils.LCMLog;

/**
 * The customer service screens' log: silent unless the SDK's debug log is on (see LCMLog).
 */
public class CSLog {
    public static void d(String tag, String msg) {
        if (LCMLog.getDebugEnable()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LCMLog.getDebugEnable()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LCMLog.getDebugEnable()) {
            Log.e(tag, msg);
        }
    }
}
