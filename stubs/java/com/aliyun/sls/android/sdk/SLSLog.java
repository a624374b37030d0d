// Stand-in for the Aliyun log service's Android SDK (not served): its switch for its own log.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    static boolean enabled;

    /** The client then logs each upload and its answer (tag "SLSLog"). */
    public static void enableLog() {
        enabled = true;
    }
}
