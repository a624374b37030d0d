package com.sydelix.lcm.application;

import android.app.Application;
import android.content.Intent;

/**
 * The base of the SDK's application object: a plain object beside the real Application, which
 * creates it and calls its onCreate from its own (see LCMApplication).
 */
public abstract class DeNAApplication {
    private final Application application;

    public DeNAApplication(Application application, int buildCode, boolean forceCrashReport, long initStartTime,
                           long appCreateTime, Intent startupIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onCreate() {
    }
}
