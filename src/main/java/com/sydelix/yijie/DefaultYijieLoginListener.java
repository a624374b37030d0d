/*
 * Default reaction to SDK login events. Success forwards the user map built in initial() to the
 * game's login-complete listener with true. Failure finishes the activity and exits the process.
 * Logout notifies the shared logout listener through Utils with true and no data.
 */
package com.sydelix.yijie;

import android.app.Activity;

import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.Utils;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;

public class DefaultYijieLoginListener implements YijieLoginListener {

    private final static String TAG = DefaultYijieLoginListener.class.getSimpleName();

    @Override
    public void onLoginFailed(Activity activity, String message, Object obj) {
        AllianceMLog.d(TAG, "onLoginFailed");
        AllianceMLog.d(TAG, "String:" + message);
        AllianceMLog.d(TAG, "Object:" + obj);
        activity.finish();
        System.exit(0);

    }

    @Override
    public void onLoginSuccess(Activity activity, SFOnlineUser sfuser, Object object,
                               HashMap<String, String> map,
                               MobageAllianceLoginCompleteListener listener) {
        AllianceMLog.i(TAG, "onLoginSuccess");

        // listener is the one passed to initial(), and the map's keys come from the login callback
        // there.
        listener.onLoginComplete(true, map);

    }

    @Override
    public void onLogout(Activity activity, Object object) {
        AllianceMLog.d(TAG, "onLogout");
        AllianceMLog.d(TAG, "logout:" + object);

        Utils.callLogoutListener(true, null);
    }
}
