/*
 * Launch activity that asks LCMSDK to register a fixed set of permissions, then opens AppActivity
 * and closes itself once the SDK's completion callback fires. New intents and permission-request
 * results are forwarded to LCMSDK.
 */
package com.sydelix.g13002001.denacn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sydelix.lcm.sdk.LCMSDK;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

    final static public String TAG = "Unity";

    /**
     * finish() runs after starting AppActivity, so this launcher leaves the back stack and Back
     * does not return to it.
     */
    private void startAppActivity() {
        Intent intent = new Intent(MainActivity.this, AppActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, Boolean> targetPerMap = new HashMap<String, Boolean>();
        targetPerMap.put(android.Manifest.permission.READ_PHONE_STATE, true);
        targetPerMap.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, true);
        targetPerMap.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        targetPerMap.put(android.Manifest.permission.READ_SMS, true);
        targetPerMap.put(android.Manifest.permission.SEND_SMS, true);
        // 调用注册权限接口
        LCMSDK.registerPermissions(this, targetPerMap, new LCMSDK.OnRegisterPermissionListener() {

            @Override
            public void onRegisterPermissionsComplete(String... permissions) {
                // The varargs array may arrive as null, so it is checked before logging.
                // AppActivity starts whatever permissions are reported.
                if (permissions != null) {
                    for (String str : permissions) {
                        Log.i(TAG, "str:" + str);
                    }
                }
                // 跳转程序主Activity
                startAppActivity();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onnewintent");
        super.onNewIntent(intent);
        LCMSDK.onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Does not call super. The result goes only to LCMSDK.
        LCMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
