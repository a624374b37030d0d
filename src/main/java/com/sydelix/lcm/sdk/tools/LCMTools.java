package com.sydelix.lcm.sdk.tools;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SDK's debug tool screen, opened by copying "lcmsdktools" in debug mode.
 */
public class LCMTools extends Activity {
    private static Activity sActivity;

    /**
     * The open tool screen, or null.
     */
    public static Activity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
    }

    @Override
    protected void onDestroy() {
        sActivity = null;
        super.onDestroy();
    }
}
