package com.sydelix.lcm.socialprovider.facebook;

import android.app.Activity;

import com.facebook.FacebookSignIn;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.socialprovider.SocialProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook (socialType "facebook"): its account is the user id of the Facebook sign-in.
 */
public class SPFacebookUtil extends SocialProvider {

    public SPFacebookUtil(Activity activity) {
    }

    @Override
    public void getSocialAccount(Activity activity, String appId, final OnGetSocialAccount listener) {
        FacebookSignIn.logIn(activity, new FacebookSignIn.Callback() {
            @Override
            public void onSuccess(String userId, String name) {
                try {
                    listener.onSuccess(new JSONObject().put("userId", userId).put("name", name));
                } catch (JSONException e) {
                    listener.onError(LCMError.ErrorType.AUTH_SOCIAL_ACCOUNT_ERROR.getErrorCode(), e.toString());
                }
            }

            @Override
            public void onCancel() {
                listener.onError(LCMError.ErrorType.AUTH_SOCIAL_ACCOUNT_ERROR.getErrorCode(), "Facebook sign-in cancelled");
            }
        });
    }
}
