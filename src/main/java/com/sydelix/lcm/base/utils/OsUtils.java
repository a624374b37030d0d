/*
 * Collects app, system and device details from PackageManager, Build, Configuration,
 * TelephonyManager, TimeZone and ActivityManager. Each method is a static read that keeps no
 * cached state.
 */
package com.sydelix.lcm.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app, system and device facts that the SDK reports.
 */
public class OsUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package yields "" rather than an exception.
            return "";
        }
    }

    public static String getAppName(Context context) {
        // String.valueOf gives a plain String even when the label is a styled CharSequence.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to the JVM default locale when the configuration has none; toString gives
        // forms such as en_US.
        return locale == null ? Locale.getDefault().toString() : locale.toString();
    }

    /**
     * The name of the mobile network operator, "" without one.
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator name both end up as "".
        String carrier = tm == null ? null : tm.getNetworkOperatorName();
        return carrier == null ? "" : carrier;
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The offset from UTC now, in seconds.
     */
    public static int getTimeZoneOffset() {
        // getOffset includes daylight saving at the current instant, e.g. UTC+8 gives 28800000 ms
        // / 1000 = 28800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name; on newer Android versions getRunningServices
        // lists only the app's own services.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
