/*
 * Supplies the log events with the carrier name and a coarse network generation. getNetworkType
 * reads the active network from ConnectivityManager and maps a mobile subtype to a generation
 * label.
 */
package com.sydelix.lcm.logservice.aliyun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sydelix.lcm.base.utils.OsUtils;

/**
 * The network facts that the log events carry.
 */
public class NetworkUtils {

    /**
     * The mobile network operator's name, "" without one.
     */
    public static String getOperatorType(Context context) {
        return OsUtils.getCarrier(context);
    }

    /**
     * "WIFI", "2G", "3G", "4G" or "5G" for the connected network, "NONE" without one.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected network that is not mobile, such as Ethernet, is reported as "WIFI".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "WIFI";
        }
        // The subtypes listed first count as 2G, LTE as 4G and NR as 5G. Every other subtype,
        // including an unknown one, falls to 3G; for example, HSPA gives "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }
}
