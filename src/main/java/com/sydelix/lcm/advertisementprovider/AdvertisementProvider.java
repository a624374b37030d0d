package com.sydelix.lcm.advertisementprovider;

import android.app.Activity;

import com.sydelix.lcm.base.utils.LCMLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * An advertising/attribution service named by the advType of auth/initNew's "advs". Its
 * implementation is the class com.sydelix.lcm.advertisementprovider.[advType in lower case].[advType]AP
 * with a public (Activity) constructor; getInstance answers null when it is not in the build,
 * and the SDK then leaves that service out.
 */
public abstract class AdvertisementProvider {
    private static final String TAG = AdvertisementProvider.class.getSimpleName();
    private static final Map<String, AdvertisementProvider> insMap = new HashMap<String, AdvertisementProvider>();

    public static synchronized AdvertisementProvider getInstance(Activity activity, String advType) {
        if (!insMap.containsKey(advType)) {
            AdvertisementProvider provider = null;
            try {
                String className = AdvertisementProvider.class.getPackage().getName() + "."
                        + advType.toLowerCase(Locale.US) + "." + advType + "AP";
                provider = (AdvertisementProvider) Class.forName(className).getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                LCMLog.w(TAG, "No advertisement provider for " + advType + ": " + e);
            }
            insMap.put(advType, provider);
        }
        return insMap.get(advType);
    }

    public abstract void init(Activity activity, JSONObject params);

    public abstract void onRegister(String userId);

    public abstract void onLogin(String userId);

    public abstract void trackEvent(Activity activity, String event, JSONObject params);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);
}
