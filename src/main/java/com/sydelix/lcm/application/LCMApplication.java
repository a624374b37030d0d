package com.sydelix.lcm.application;

import android.app.Application;

import com.sydelix.lcm.sdk.SDKApplication;

/**
 * The app's Application (named in the manifest): it starts the SDK with the app.
 */
public class LCMApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new SDKApplication(this, 0, false, 0, 0, null).onCreate();
    }
}
