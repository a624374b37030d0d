/*
 * Default reaction to SDK initialisation: success starts the SDK login flow, whose result goes to
 * the login listener registered in initial(), and failure finishes the activity and ends the
 * process with status 0.
 */
package com.sydelix.yijie;

import android.app.Activity;

import com.sydelix.alliance.utils.AllianceMLog;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class DefaultYijieInitListener implements YijieInitListener {

    private final static String TAG = DefaultYijieInitListener.class.getSimpleName();

    @Override
    public void onInitFailed(Activity activity, String message, String ext) {
        AllianceMLog.i(TAG, "init failed");
        AllianceMLog.i(TAG, "s1:" + message);
        AllianceMLog.i(TAG, "s2:" + ext);
        activity.finish();
        System.exit(0);

    }

    @Override
    public void onInitSuccess(Activity activity, String message, String ext) {
        AllianceMLog.i(TAG, "init success");
        AllianceMLog.i(TAG, "s1:" + message);
        AllianceMLog.i(TAG, "s2:" + ext);
        SFOnlineHelper.login(activity, "Login");
    }
}
