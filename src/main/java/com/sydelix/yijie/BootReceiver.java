/*
 * Reacts to package-added broadcasts by passing the installed package's name, without its
 * "package:" prefix, to the install listener of the YijieUtility singleton, if one is set. Other
 * actions are only logged.
 */
package com.sydelix.yijie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydelix.alliance.utils.AllianceMLog;

public class BootReceiver extends BroadcastReceiver {


    private static final String TAG = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        AllianceMLog.i(TAG, intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();
            AllianceMLog.i(TAG, "安装的包名：" + packageName);
            // For example, "package:a.b.c" loses its eight-character prefix and becomes "a.b.c".
            if(packageName.startsWith("package:")){
                packageName = packageName.substring(8);
            }
            if (YijieUtility.getInstance().getOnInstallPayPluginListener() != null) {
                YijieUtility.getInstance().getOnInstallPayPluginListener().onInstalledSucces(packageName);
            }
        }
    }

}
