/*
 * Starts an activity by action within this app's own package, after checking with PackageManager
 * that an activity there handles the intent, and reports whether it started.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

/**
 * 在本应用包内按action启动Activity
 */
public class IntentUtils {
    public static boolean startActivity(Context context, String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        PackageManager pm = context.getPackageManager();
        // Resolving first means an action with no matching activity returns false instead of
        // reaching startActivity.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        if (resolveInfo != null) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
