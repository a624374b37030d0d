/*
 * Runs one runtime permission request at a time and reads the device identifiers for the session.
 * registerPermissions asks only for what is missing. It parks the requested map, the missing list
 * and the listener in static fields and shows the info dialog. The activity must forward
 * onRequestPermissionsResult here; that method works out the granted set, clears the request and
 * calls the listener. onDestroy drops the dialog and any open request. The identifier getters
 * return AsyncJobs wrapping values that are already read, with null turned into "".
 */
package com.sydelix.lcm.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.sydelix.lcm.permission.async.AsyncJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions and the device identifiers that need them. An identifier that the device
 * or a missing permission withholds is "", never an error: the session flow ends the app on one.
 */
public class PermissionUtils {
    /**
     * Request code that marks this class's result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0x1c3;

    private static Dialog sInfoDialog;
    /**
     * These static fields hold a single open request; a second registerPermissions with missing
     * permissions replaces them, and the earlier listener is not called.
     */
    private static Map<String, Boolean> sPendingPermissions;
    private static OnRegisterPermissionListener sPendingListener;
    private static List<String> sMissingPermissions;

    public interface OnRegisterPermissionListener {
        void onRegisterPermissionsComplete(String... permissions);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dialog that explains the permissions; it shows while they are asked for.
     */
    public static void setPermissionInfoDialog(Dialog dialog) {
        sInfoDialog = dialog;
    }

    /**
     * Asks for those of the permissions (the map's keys) that are not granted yet, then tells the
     * listener which of them are granted. With none to ask for it answers at once.
     */
    public static void registerPermissions(Activity activity, Map<String, Boolean> permissions,
                                           OnRegisterPermissionListener listener) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions.keySet()) {
            if (!checkPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Everything is already granted, so the listener gets every key before
            // registerPermissions returns, and no dialog shows.
            listener.onRegisterPermissionsComplete(permissions.keySet().toArray(new String[0]));
            return;
        }
        sPendingPermissions = permissions;
        sMissingPermissions = missing;
        sPendingListener = listener;
        if (sInfoDialog != null) {
            sInfoDialog.show();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, and results arriving after onDestroy has cleared the
        // listener, are ignored.
        if (requestCode != REQUEST_CODE || sPendingListener == null) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        // Walks the whole requested map, not only the asked subset, so permissions granted earlier
        // are reported too. Example: with keys CAMERA and PHONE, where CAMERA was already granted
        // and PHONE is asked and denied, the result is [CAMERA]; if PHONE is granted, the result
        // holds both.
        for (String permission : sPendingPermissions.keySet()) {
            boolean asked = false;
            // Bounded by both arrays, because the system can return them empty when the request is
            // interrupted.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permissions[i].equals(permission)) {
                    asked = true;
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
            // A permission that was missing but is absent from the result, as with empty arrays,
            // counts as denied; one that was granted before counts as granted.
            if (!asked && !sMissingPermissions.contains(permission)) {
                granted.add(permission);
            }
        }
        OnRegisterPermissionListener listener = sPendingListener;
        // Cleared before the listener runs, so a listener that starts a new registerPermissions
        // does not have its new request wiped out afterwards.
        sPendingListener = null;
        sPendingPermissions = null;
        if (sInfoDialog != null && sInfoDialog.isShowing()) {
            sInfoDialog.dismiss();
        }
        // The listener receives only the granted permissions; denied ones are left out rather than
        // flagged.
        listener.onRegisterPermissionsComplete(granted.toArray(new String[0]));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static AsyncJob<String> getIMEI(Activity activity) {
        try {
            // getDeviceId throws SecurityException without the phone-state permission, which the
            // catch turns into "", and a null ID becomes "" as well.
            return AsyncJob.wrapper(orEmpty(telephony(activity).getDeviceId()));
        } catch (RuntimeException e) {
            return AsyncJob.wrapper("");
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static AsyncJob<String> getIMSI(Activity activity) {
        try {
            return AsyncJob.wrapper(orEmpty(telephony(activity).getSubscriberId()));
        } catch (RuntimeException e) {
            return AsyncJob.wrapper("");
        }
    }

    @SuppressLint("HardwareIds")
    public static AsyncJob<String> getMacAddress(Activity activity) {
        try {
            // A missing WifiManager or connection info ends in a NullPointerException, which also
            // yields "".
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return AsyncJob.wrapper(orEmpty(wifi.getConnectionInfo().getMacAddress()));
        } catch (RuntimeException e) {
            return AsyncJob.wrapper("");
        }
    }

    /**
     * "WIFI", "MOBILE" and so on, "" when offline.
     */
    public static AsyncJob<String> getNetworkType(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName gives the system's name for the type, such as "WIFI" or "MOBILE"; with no
        // active network the result is "". Unlike NetworkUtils, this reports no mobile generation.
        return AsyncJob.wrapper(info == null ? "" : orEmpty(info.getTypeName()));
    }

    @SuppressLint("HardwareIds")
    public static AsyncJob<String> getAndroidId(Context context) {
        // Reading ANDROID_ID needs no runtime permission; a null value becomes "".
        return AsyncJob.wrapper(orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * Drops the dialog and a request that is still open, which belong to the ending activity.
     */
    public static void onDestroy(Activity activity) {
        if (sInfoDialog != null && sInfoDialog.isShowing()) {
            sInfoDialog.dismiss();
        }
        // The dialog reference is dropped as well, so a new activity has to set its own dialog
        // through setPermissionInfoDialog.
        sInfoDialog = null;
        sPendingListener = null;
        sPendingPermissions = null;
    }

    private static TelephonyManager telephony(Activity activity) {
        return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
