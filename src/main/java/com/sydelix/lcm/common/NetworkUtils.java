/*
 * Answers whether the device has a connected network. It does so through one process-wide instance
 * made on the first call to getInstance, and later calls ignore their context and return that same
 * instance.
 */
package com.sydelix.lcm.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkUtils mInstance;

    private final Context mContext;

    private NetworkUtils(Context context) {
        // Keeps the application context rather than the caller's, so the shared, never-released
        // instance does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized NetworkUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkUtils(context);
        }
        return mInstance;
    }

    /**
     * Whether the device has a connected network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network instead of failing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
