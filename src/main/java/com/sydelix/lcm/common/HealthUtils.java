package com.sydelix.lcm.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.sdk.LCMSDK;

/**
 * The server's health answers: 503 (a notice, such as maintenance) and 504 (the session must end).
 */
public class HealthUtils {

    /**
     * Shows the server's message; OK closes it.
     */
    public static void healthTips(Activity activity, String msg) {
        dialog(activity, msg, null);
    }

    /**
     * Shows the server's message; OK logs the user out.
     */
    public static void forceLogout(Activity activity, String msg) {
        dialog(activity, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LCMSDK.logout();
            }
        });
    }

    private static void dialog(Activity activity, String msg, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(activity)
                .setTitle(LCMResource.getInstance(activity).getString("lcm_health_tips_title"))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, ok)
                .show();
    }
}
