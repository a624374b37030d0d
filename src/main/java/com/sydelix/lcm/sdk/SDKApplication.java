package com.sydelix.lcm.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydelix.lcm.base.BaseApplication;
import com.sydelix.lcm.base.utils.LCMAppInfoUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.http.session.Session;
import com.sydelix.lcm.sdk.tools.LCMToolsSpUtil;
import com.sydelix.lcm.sdk.user.User;
import com.sydelix.lcm.socialprovider.SocialProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK application.
 */
public class SDKApplication extends BaseApplication {

    /**
     * TAG.
     */
    private static final String TAG = SDKApplication.class.getSimpleName();
    /**
     * LCMToolsSpUtil.
     */
    private static LCMToolsSpUtil envSpUtils = null;

    /**
     * store social provider.
     */
    private static Map<String, SocialProvider> socialProviderMap = new HashMap<String, SocialProvider>();
   /**
     * current user.
     */
    private static User user;

    /**
     * get current user
     * @return return current user object
     */
    public static User getUser_2() {
        return user;
    }

    /**
     * set current user and its lid.
     *
     * @param user user, may be null
     */
    public static void setUser(User user) {
        SDKApplication.user = user;
        // The lid follows the user, and a null user clears it.
        if (user != null)
            setLid(String.valueOf(user.getUserId()));
        else
            setLid(null);
    }

    /**
     * init SDKApplication.
     */
    public SDKApplication(Application context, int buildCode, boolean forceCrashReport,
                          long initStartTime, long appCreateTime, Intent startupIntent) {
        super(context, buildCode, forceCrashReport, initStartTime, appCreateTime, startupIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "LCMApplication onCreate");
        // envSpUtils stays null until the application's onCreate has run.
        envSpUtils = new LCMToolsSpUtil(getApplication());
        LCMAppInfoUtils.loadAppInfo(getApplication());
    }

    /**
     * clear.
     *
     * @param context context.
     */
    public static void clear(Context context) {
        Map<String, String> appInfoMap = LCMAppInfoUtils.loadAppInfo(context);
        if (appInfoMap != null && !appInfoMap.isEmpty()) {
            appInfoMap.clear();
        }
        // Resets the session token, region, sandbox flag, store info, product and providers. The
        // user is cleared through setUser, which also clears the lid.
        Session.getInstance().setLcmAccessToken(null);
        setRegion(null);
        setSandbox(false);
        setStoreInfoMap(null);
        setProductId(null);
        LCMLog.d(TAG, "Clear social provider!");
        socialProviderMap.clear();
        setUser(null);
    }

    /**
     * add SocialProvider.
     *
     * @param key    provider tag
     * @param socialProvider soical provider instance
     */
    public static void putSocialProvider(String key, SocialProvider socialProvider) {
        // The first provider registered under a key wins. Later puts with the same key are ignored
        // until clear empties the map.
        if (!socialProviderMap.containsKey(key)) {
            socialProviderMap.put(key, socialProvider);
        }
    }

    /**
     * get social provider list.
     *
     * @return social provider list
     */
    public static Map<String, SocialProvider> getAllSocialProviders() {
        // This is the live map, not a copy, so changes made by callers alter the registry.
        return socialProviderMap;
    }

}
