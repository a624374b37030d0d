package com.sydelix.lcm.socialprovider;

import android.app.Activity;
import android.content.Intent;

import com.sydelix.lcm.base.utils.LCMLog;

import java.util.Locale;

import org.json.JSONObject;

/**
 * A social network whose account can be linked to the LCM user, named by its socialType. Its
 * implementation is the class com.sydelix.lcm.socialprovider.[socialType in lower case].SP[socialType
 * with its first letter in upper case]Util (e.g. wechat.SPWeChatUtil for "weChat") with a public
 * (Activity) constructor; getInstance answers null when there is none, which its callers report as
 * an error.
 */
public abstract class SocialProvider {
    private static final String TAG = SocialProvider.class.getSimpleName();

    public interface OnGetSocialAccount {
        /**
         * account holds at least "userId".
         */
        void onSuccess(JSONObject account);

        void onError(int errorCode, String errorMsg);
    }

    public static SocialProvider getInstance(Activity activity, String socialType) {
        try {
            String className = SocialProvider.class.getPackage().getName() + "."
                    + socialType.toLowerCase(Locale.US) + ".SP" + socialType.substring(0, 1).toUpperCase(Locale.US)
                    + socialType.substring(1) + "Util";
            return (SocialProvider) Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LCMLog.w(TAG, "No social provider for " + socialType + ": " + e);
            return null;
        }
    }

    public abstract void getSocialAccount(Activity activity, String appId, OnGetSocialAccount listener);

    /** The activity's results and lifecycle, for a provider that needs them; none of this build's does. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
