/*
 * Gates android.util.Log output by level through static flags. Warnings and errors stay on, while
 * debug and info start off and are switched together by init. init takes the lcm_debug_mode value
 * from a private SharedPreferences file when that value is non-empty, and otherwise the manifest's
 * debugLog meta-data boolean.
 */
package com.sydelix.lcm.logservice.aliyun.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class Logz {

    /**
     * Until init runs, d and i calls are dropped.
     */
    private static boolean debug = false;
    private static boolean info = false;
    private static boolean warning = true;

    private static final String DEBUG_CONFIG_NAME = "dena_lcm_debug_log.cfg";
    private static final String DEBUG_MODE = "lcm_debug_mode";

    private static boolean error = true;

    public static void d(String tag, String msg) {
        if(debug)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable){
        if(debug)
            Log.d(tag, msg, throwable);
    }


    public static void i(String tag, String msg) {
        if(info)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable){
        if(info)
            Log.i(tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        if(warning)
            Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable){
        if(warning)
            Log.w(tag, msg, throwable);
    }


    public static void e(String tag, String msg) {
        if(error)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable){
        if(error)
            Log.e(tag, msg, throwable);
    }

    public static void init(Context context) {
        // A stored preference overrides the manifest. parseBoolean gives true only for "true" in
        // any letter case, so "yes" or "1" turn debug off.
        String value = context.getSharedPreferences(DEBUG_CONFIG_NAME, Context.MODE_PRIVATE).getString(DEBUG_MODE,"");
        boolean isDebug = false;
        try {
            if(!TextUtils.isEmpty(value)){
                isDebug = Boolean.parseBoolean(value);
                Log.e("LCMLog", "debug mode:"+isDebug);
            }else{
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if(appInfo!=null && appInfo.metaData!=null){
                    // A missing debugLog key reads as false.
                    isDebug = appInfo.metaData.getBoolean("debugLog");
                } else {
                    Log.e("LCMLog", "no meta-data 'debugLog' set, please check your AndroidManifest.xml");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LCMLog", "no debug log");
        }

        // Reached on every path, so a failed lookup sets debug and info off even if an earlier
        // init had turned them on.
        debug = isDebug; info = isDebug;
    }
}
