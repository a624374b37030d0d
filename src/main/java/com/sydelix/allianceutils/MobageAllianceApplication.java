/*
 * Extends the SFOnlineApplication base and lets callers swap in another Application object, which
 * getApplication then returns instead of this instance.
 */
package com.sydelix.allianceutils;

import android.app.Application;

import com.belsanex.cn.ganga.helper.SFOnlineApplication;

public class MobageAllianceApplication extends SFOnlineApplication
{
    private Application mApplication;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    public Application getApplication()
    {
        return mApplication != null ? mApplication : this;
    }

    public void setApplication(Application application)
    {
        mApplication = application;
    }
}
