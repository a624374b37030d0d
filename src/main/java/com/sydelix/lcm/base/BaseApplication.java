/*
 * Keeps process-wide session and store settings in static fields, exposed through static getters
 * and setters so any code in the process reads the same values. These include the lid, region,
 * store info map, customer-service URL and type, product id, sandbox flag, signature hash, repay
 * flag and first-link flag. On creation it starts logging, loads the resource helper, installs an
 * OkHttp-backed processor in the HTTP helper and starts the log service, in that order. It then
 * records an init event only when running in the app's main process.
 */
package com.sydelix.lcm.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sydelix.lcm.application.DeNAApplication;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.LogService;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.processor.OkHttpProcessor;

import java.util.List;
import java.util.Map;

public abstract class BaseApplication extends DeNAApplication {
    private static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Starts as false until setFirstToLinkOrLoad changes it; every static here lives for the whole
     * process, and each Android process of the app holds its own copy.
     */
    private static boolean isFirstToLinkOrLoad;
    private static String lid;
    private static String region;
    private static Map<String, String> storeInfoMap;
    private static String csUrl;
    private static String productId;
    private static boolean sandbox;
    private static int csType;
    private static String signatureSHA1;
    private static boolean repayFlag = false;

    /**
     * Passes the host Application, build code, crash-report flag, startup timings and startup
     * intent unchanged to the parent class.
     */
    public BaseApplication(Application context, int buildCode, boolean forceCrashReport, long initStartTime, long appCreateTime, Intent startupIntent) {
        super(context, buildCode, forceCrashReport, initStartTime, appCreateTime, startupIntent);
    }

    public static int getCsType() {
        return csType;
    }

    public static String getCsUrl() {
        return csUrl;
    }

    public static String getLid() {
        return lid;
    }

    /**
     * Scans the running processes for the entry whose pid matches and returns its name, or null if
     * no entry matches; onCreate compares the result with the package name.
     */
    private static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            try {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            } catch (Exception e) {
                // A failure while reading one entry is printed, and the scan moves on to the next
                // entry instead of aborting.
                e.printStackTrace();
                continue;
            }
        }
        return null;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getRegion() {
        return region;
    }

    public static boolean getRepayFlag() {
        return repayFlag;
    }

    public static boolean getSandbox() {
        return sandbox;
    }

    public static String getSignatureSHA1() {
        return signatureSHA1;
    }

    /**
     * Returns the stored map reference itself, so a caller's changes to it are seen by every other
     * reader.
     */
    public static Map<String, String> getStoreInfoMap() {
        return storeInfoMap;
    }

    public static boolean isFirstToLinkOrLoad() {
        return isFirstToLinkOrLoad;
    }

    public static void setCsType(int cType) {
        csType = cType;
    }

    public static void setCsUrl(String cUrl) {
        csUrl = cUrl;
    }

    public static void setFirstToLinkOrLoad(boolean firstToLinkOrLoad) {
        isFirstToLinkOrLoad = firstToLinkOrLoad;
    }

    public static void setLid(String lid) {
        BaseApplication.lid = lid;
    }

    public static void setProductId(String productId) {
        BaseApplication.productId = productId;
    }

    public static void setRegion(String region) {
        BaseApplication.region = region;
    }

    public static void setRepayFlag(boolean flag) {
        repayFlag = flag;
    }

    public static void setSandbox(boolean sandbox) {
        BaseApplication.sandbox = sandbox;
    }

    public static void setSignatureSHA1(String sha1) {
        signatureSHA1 = sha1;
    }

    public static void setStoreInfoMap(Map<String, String> storeInfoMap) {
        BaseApplication.storeInfoMap = storeInfoMap;
    }

    @Override
    public void onCreate() {
        // Parent setup runs first, so getApplication() is usable by the initializers below.
        super.onCreate();

        LCMLog.init(getApplication());

        // The returned instance is discarded; the call only makes sure the shared instance exists,
        // built from the application context.
        LCMResource.getInstance(getApplication());
        HttpHelper.obtain().init(new OkHttpProcessor());
        LogService.init(getApplication());

        // Only log the init event from the main process
        String packageName = getApplication().getPackageName();
        String processName = getProcessName(getApplication(), android.os.Process.myPid());
        // The main process is named exactly after the package, while extra processes carry a
        // suffix such as "pkg:remote", so they fail this check; a null process name also gives
        // false.
        if (packageName.equals(processName)) {
            LogService.logAppInitEvent();
        }
    }
}
