package com.sydelix.lcm.application;

import com.sydelix.allianceutils.MobageAllianceApplication;
import com.sydelix.lcm.sdk.SDKApplication;

/**
 * The app's Application (named in the manifest): the channel's Application, which also starts the
 * SDK with the app.
 */
public class LCMApplication extends MobageAllianceApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        new SDKApplication(this, 0, false, 0, 0, null).onCreate();
    }
}
