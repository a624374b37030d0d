/*
 * Holds a user's profile (id, location fields and store account) and runs the account operations
 * that load, link, link-or-load and unlink a social login against the server through
 * LCMAuthorizationTask. The public load and link methods check their arguments, resolve a
 * SocialProvider (cached in SDKApplication's provider map), fetch the social account, and write
 * its userId and JSON into the SocialInfo. They then hand off to a private do* method that sends
 * the request and turns the JSON reply into User objects via Gson and into callback arguments. The
 * load paths also store the access token in Session and the current user in SDKApplication, and a
 * "oneTimeCode" social type skips the provider step.
 */
package com.sydelix.lcm.sdk.user;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.http.session.Session;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.sdk.SDKApplication;
import com.sydelix.lcm.sdk.authorize.LCMAuthorizationTask;
import com.sydelix.lcm.sdk.social.SocialInfo;
import com.sydelix.lcm.socialprovider.SocialProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are filled by parseFromJson, where Gson matches JSON keys to these field names, so
 * renaming a field changes which key it reads.
 */
public class User {
    private long userId;
    private String city;
    private String stateprov;
    private String country;
    private String region;
    private StoreAccount storeAccount;
    private static final String TAG = "User";

    /**
     * Gson can build the object through this no-argument constructor before it sets the fields
     * from the JSON.
     */
    public User() {
        super();
    }

    public User(long userId, String city, String stateprov, String country, String region, StoreAccount storeAccount) {
        this.userId = userId;
        this.city = city;
        this.stateprov = stateprov;
        this.country = country;
        this.region = region;
        this.storeAccount = storeAccount;
    }
    /**
     * Sends the link-or-load request and decides from the reply which one the server did. A
     * non-zero "code" is treated as a link, a zero code with a non-empty access token as a load,
     * and anything else as an error with no data.
     */
    private void doLCMLinkOrLoad(final Activity activity, final SocialInfo socialInfo, final LinkOrLoadAccountCallback linkOrLoadAccountCallback) {
        final LCMAuthorizationTask authorizationTask = LCMAuthorizationTask.getInstance(activity);
        authorizationTask.linkOrLoadAccount(socialInfo, new LCMAuthorizationTask.LinkOrLoadAccountListener() {
            @Override
            public void onSuccess(JSONObject json) {
                LCMLog.d(TAG, "linkOrLoadAccount onSuccess. response: "+json);
                int code = 0;
                User userAfter = null;
                User userBefore = null;
                String accessToken = null;
                // Combined JSON passed to the callback as socialAccountJSON: "serverInfo" is the
                // raw reply, "socialInfo" is the provider JSON saved earlier, and "socialAccount"
                // is the server's message.
                HashMap<String, Object> jsonMap = new HashMap<String, Object>();
                jsonMap.put("serverInfo", json);
                try {
                    // If the saved social info can't be parsed as a JSON object, the exception is
                    // caught and the key is left out, so the reply is still delivered.
                    jsonMap.put("socialInfo", new JSONObject(socialInfo.getSocialInfo()));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                if (json != null) {
                    // optInt gives 0 when "code" is missing or not a number, so 0 stands for "no
                    // code". optString gives "" for a missing token, which is why the token is
                    // later tested with TextUtils.isEmpty rather than against null.
                    code = json.optInt("code");
                    String message = json.optString("message");
                    JSONObject userInfoBefore = json.optJSONObject("userInfoBefore");
                    JSONObject userInfoAfter = json.optJSONObject("userInfoAfter");
                    accessToken = json.optString("accessToken");
    
                    if (userInfoBefore != null) {
                        userBefore = parseFromJson(userInfoBefore.toString());
                    }
                    if (userInfoAfter != null) {
                        userAfter = parseFromJson(userInfoAfter.toString());
                    }
                    jsonMap.put("socialAccount", message);
                }
                // The map's nested JSONObject values stay objects here, so the string reads like
                // {"serverInfo":{...},"socialInfo":{...},"socialAccount":"..."}.
                JSONObject jsonObject = new JSONObject(jsonMap);
                LCMLog.i(TAG, "jsonObject:" + jsonObject.toString());
                
                
                // Example: {"code":200,"message":"ok"} goes down the link path, while
                // {"accessToken":"abc","userInfoAfter":{...}} has code 0 and a token, so it takes
                // the load path. On the link path both branches pass a null error, so a caller
                // must read "code" inside serverInfo to tell success from failure.
                if (code != 0) {
                    LCMLog.d(TAG, "linkOrLoadAccount success. It's a LINK process.");
                    if (code == 200) {
                        LCMLog.d(TAG, "Link process success.");
                        linkOrLoadAccountCallback.onComplete(socialInfo.getSocialType(), jsonObject.toString(), userAfter, userBefore, accessToken, null);
                    } else {
                        LCMLog.d(TAG, "Link process failed. response:" + json);
                        linkOrLoadAccountCallback.onComplete(socialInfo.getSocialType(), jsonObject.toString(), userAfter, userBefore, accessToken, null);
                    }
                }else if(!TextUtils.isEmpty(accessToken)){
                    LCMLog.d(TAG, "linkOrLoadAccount success. It's a LOAD process.");
                    if(!TextUtils.isEmpty(accessToken)){
                        // The token and user are stored before the callback runs, so code inside
                        // the callback already sees the new session and current user.
                        Session.getInstance().setLcmAccessToken(accessToken);
                        SDKApplication.setUser(userAfter);
                    }
                    linkOrLoadAccountCallback.onComplete(socialInfo.getSocialType(), jsonObject.toString(), userAfter, userBefore, accessToken, null);
                } else {
                    LCMLog.e(TAG, "linkOrLoadAccount: neither a link nor a load. response:" + json);
                    // Only this branch and onError send null data. Every branch above passes the
                    // social type, the combined JSON and the parsed users.
                    linkOrLoadAccountCallback.onComplete(null, null, null, null, null, new LCMError(LCMError.ErrorType.AUTH_LINKORLOAD_ACCOUNT_ERROR));
                }

            }

            @Override
            public void onError(HttpError error) {
                LCMLog.e(TAG, "linkOrLoadAccount error", error);
                // Clears the provider data written by the public method, so the SocialInfo carries
                // none of it after a failed request.
                socialInfo.setSocialAccount(null);
                socialInfo.setSocialInfo(null);
                linkOrLoadAccountCallback.onComplete(null, null, null, null, null,new LCMError(error, LCMError.ErrorType.AUTH_LINKORLOAD_ACCOUNT_ERROR));
            }
        });
    }

    /**
     * Sends the load request and, on any success reply, makes its result the current session.
     * Unlike doLCMLinkOrLoad it checks neither a code nor the token.
     */
    private void doLCMLoad(final Activity activity, final SocialInfo socialInfo, final LoadAccountCallback loadAccountCallback) {
        final LCMAuthorizationTask authorizationTask = LCMAuthorizationTask.getInstance(activity);
        authorizationTask.loadAccount(socialInfo, new LCMAuthorizationTask.LoadAccountListener() {

            @Override
            public void onSuccess(JSONObject json) {
                String accessToken = null;
                User user = null;
                User userBefore = null;
                if (json != null) {
                    JSONObject userInfoBefore = json.optJSONObject("userInfoBefore");
                    JSONObject userInfoAfter = json.optJSONObject("userInfoAfter");
                    accessToken = json.optString("accessToken");
                    userBefore = userInfoBefore == null ? null : parseFromJson(userInfoBefore.toString());
                    user = userInfoAfter == null ? null : parseFromJson(userInfoAfter.toString());
                }
                // Runs for every success reply. A null body gives a null token and user, and a
                // reply without "accessToken" gives "" (optString), so either way the previous
                // token and user are overwritten.
                Session.getInstance().setLcmAccessToken(accessToken);
                SDKApplication.setUser(user);

                loadAccountCallback.onComplete(user, userBefore, accessToken, null);
            }

            @Override
            public void onError(HttpError error) {
                LCMLog.e(TAG, "loadAccount error", error);
                loadAccountCallback.onComplete(null, null, null, new LCMError(error, LCMError.ErrorType.AUTH_LOAD_ACCOUNT_ERROR));
            }
        });
    }

    /**
     * Sends the link request and reports the combined JSON built the same way as in
     * doLCMLinkOrLoad. No User is parsed and Session is left unchanged.
     */
    private void doLCMLink(Activity activity, final SocialInfo socialInfo, final LinkAccountCallback linkAccountCallback) {
        final LCMAuthorizationTask authorizationTask = LCMAuthorizationTask.getInstance(activity);
        authorizationTask.linkAccount(socialInfo, new LCMAuthorizationTask.LinkAccountListener() {
            @Override
            public void onSuccess(JSONObject json) {
                HashMap<String, Object> jsonMap = new HashMap<String, Object>();
                jsonMap.put("serverInfo", json);
                try {
                    jsonMap.put("socialInfo", new JSONObject(socialInfo.getSocialInfo()));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                LCMLog.i(TAG, "doLCMLink response:" + json);
                int code = 0;
                if (json != null) {
                    code = json.optInt("code");
                    String message = json.optString("message");
                    jsonMap.put("socialAccount", message);
                }
                JSONObject jsonObject = new JSONObject(jsonMap);
                LCMLog.i(TAG, "account:" + jsonObject.toString());
                // Code 200 and every other code, including 0 from a missing or null body, reach
                // the callback with a null error. Only a transport failure (onError) sets an
                // LCMError.
                if (code == 200) {
                    LCMLog.d(TAG, "linkAccount success");
                    linkAccountCallback.onComplete(socialInfo.getSocialType(), jsonObject.toString(), null);
                } else {
                    LCMLog.d(TAG, "linkAccount failed. response:" + json);
                    linkAccountCallback.onComplete(socialInfo.getSocialType(), jsonObject.toString(), null);
                }
            }

            @Override
            public void onError(HttpError error) {
                LCMLog.e(TAG, "linkAccount error", error);
                socialInfo.setSocialAccount(null);
                socialInfo.setSocialInfo(null);
                linkAccountCallback.onComplete(null, null, new LCMError(error, LCMError.ErrorType.AUTH_LINK_ACCOUNT_ERROR));
            }
        });
    }

    /**
     * Reports true only when the task calls onSuccess. The SocialInfo is passed as given, without
     * any provider lookup.
     */
    private void doLCMUnlink(Activity activity, SocialInfo socialInfo, final UnlinkAccountCallback unlinkAccountCallback) {
        final LCMAuthorizationTask authorizationTask = LCMAuthorizationTask.getInstance(activity);
        authorizationTask.unlinkAccount(socialInfo, new LCMAuthorizationTask.UnlinkAccountListener() {
            @Override
            public void onSuccess() {
                unlinkAccountCallback.onComplete(true, null);
            }

            @Override
            public void onError(HttpError error) {
                LCMLog.e(TAG, "unlinkAccount error", error);
                unlinkAccountCallback.onComplete(false, new LCMError(error, LCMError.ErrorType.AUTH_UNLINK_ACCOUNT_ERROR));
            }
        });
    }

    /**
     * Gson sets each field whose name matches a key, ignores unknown keys and leaves missing ones
     * at their defaults, so {"city":"X"} yields userId 0 and null for the other fields. Malformed
     * JSON makes Gson throw JsonSyntaxException, which isn't caught here.
     */
    public static User parseFromJson(String json) {

        LCMLog.d(TAG, "parseFromJson json=" + json);
        GsonBuilder gsonb = new GsonBuilder();
        // 服务端传的日期格式为yyyy-MM-dd'T'hh:mm:ss
        gsonb.setDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Gson gson = gsonb.create();

        User user = gson.fromJson(json, User.class);
        return user;
    }

    public String getCity() {
        return city;
    }


    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }


    public String getStateprov() {
        return stateprov;
    }

    public StoreAccount getStoreAccount() {
        return storeAccount;
    }

    public long getUserId() {
        return userId;
    }

    public void setStateprov(String stateprov) {
        this.stateprov = stateprov;
    }

    public void setStoreAccount(StoreAccount storeAccount) {
        this.storeAccount = storeAccount;
    }

    @Override
    public String toString() {
        // Meant for logs: values are not quoted, so the result isn't valid JSON, and storeAccount
        // is printed through its own toString.
        return "{userId:" + userId + ", city:" + city + ", stateprov:" + stateprov + ", country:" + country + ", region:" + region
                + ", storeAccount:" + storeAccount + "}";
    }

    /**
     * Flow: check arguments, resolve the provider, fetch the social account, then doLCMLoad. Each
     * failure before the request reports through the callback with null data and an LCMError
     * naming the step that failed.
     */
    public void loadAccount(final Activity activity, final SocialInfo socialInfo, final LoadAccountCallback loadAccountCallback) {
        LCMLog.d(TAG, "Invoke loadAccount()");
        if (activity != null && socialInfo != null && loadAccountCallback != null) {
            LCMLog.d(TAG, socialInfo.toString());

            // The constant is compared first, so a null social type goes to the provider path
            // instead of throwing.
            if ("oneTimeCode".equals(socialInfo.getSocialType())) {
                // LCM auto login do not need get social account.
                doLCMLoad(activity, socialInfo, loadAccountCallback);
            } else {

                SocialProvider tempSocialProvider = null;
                // Without an Application object the provider is created for this call only and
                // isn't cached. Otherwise the shared map is used, and a new provider is stored
                // only when creation succeeded, so a failed creation is tried again on the next
                // call.
                if (activity.getApplication() == null) {
                    tempSocialProvider = SocialProvider.getInstance(activity, socialInfo.getSocialType());
                } else {
                    if (SDKApplication.getAllSocialProviders().containsKey(socialInfo.getSocialType())) {
                        tempSocialProvider = SDKApplication.getAllSocialProviders().get(socialInfo.getSocialType());
                    } else {
                        LCMLog.d("======getSocialType()", socialInfo.getSocialType());
                        tempSocialProvider = SocialProvider.getInstance(activity, socialInfo.getSocialType());
                        if (tempSocialProvider != null)
                            SDKApplication.putSocialProvider(socialInfo.getSocialType(), tempSocialProvider);
                    }
                }
                if (tempSocialProvider == null) {
                    LCMLog.e(TAG, "socialProvider is null.Skip loadAccount.");
                    loadAccountCallback.onComplete(null, null, null,new LCMError(LCMError.ErrorType.INIT_SOCIAL_PROVIDER_ERROR));
                    return;
                }
                // A null app id is sent as "" so the provider always gets a non-null string.
                tempSocialProvider.getSocialAccount(activity,(socialInfo.getSocialAppId() == null) ? "" : socialInfo.getSocialAppId(), 
                        new SocialProvider.OnGetSocialAccount() {

                    @Override
                    public void onSuccess(JSONObject socialJson) {
                        Log.d(TAG, "loadAccount/getSocialAccount success. socialJson=" + socialJson);

                        // Both values must be set before doLCMLoad because the authorization task
                        // sends this SocialInfo. A missing "userId" is stored as "" (optString),
                        // not null.
                        socialInfo.setSocialAccount(socialJson.optString("userId"));

                        socialInfo.setSocialInfo(socialJson.toString());
                        doLCMLoad(activity, socialInfo, loadAccountCallback);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LCMLog.e(TAG, "loadAccount/getSocialAccount error. errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                        loadAccountCallback.onComplete(null, null, null, new LCMError(errorCode, errorMsg, LCMError.ErrorType.AUTH_SOCIAL_ACCOUNT_ERROR));
                    }
                });
            }

        } else {
            // A null activity or socialInfo gets PARAMETER_ERROR through the callback. With a null
            // callback there is nowhere to report, so only the log line remains.
            String errorText = "activity & socialInfo & callback can not be null";
            Log.e(TAG, "loadAccount error. errorMsg: " + errorText);
            if (loadAccountCallback != null) {
                loadAccountCallback.onComplete(null, null, null, new LCMError(LCMError.ErrorType.PARAMETER_ERROR));
            }
        }
    }



    /**
     * Same provider resolution and social-account fetch as loadAccount, ending in doLCMLink. It
     * reports the social type and combined JSON instead of users and a token.
     */
    public void linkAccount(final Activity activity, final SocialInfo socialInfo, final LinkAccountCallback linkAccountCallback) {
        LCMLog.d(TAG, "Invoke linkAccount()");

        if (activity != null && socialInfo != null && linkAccountCallback != null) {

            LCMLog.d(TAG, socialInfo.toString());

            if ("oneTimeCode".equals(socialInfo.getSocialType())) {
                // LCM auto login do not need get social account.
                doLCMLink(activity, socialInfo, linkAccountCallback);
            } else
            {
                SocialProvider tempSocialProvider = null;
                if (activity.getApplication() == null) {
                    tempSocialProvider = SocialProvider.getInstance(activity, socialInfo.getSocialType());
                } else {
                    if (SDKApplication.getAllSocialProviders().containsKey(socialInfo.getSocialType())) {
                        tempSocialProvider = SDKApplication.getAllSocialProviders().get(socialInfo.getSocialType());
                    } else {
                        LCMLog.d("======getSocialType()", socialInfo.getSocialType());
                        tempSocialProvider = SocialProvider.getInstance(activity, socialInfo.getSocialType());
                        if (tempSocialProvider != null)
                            SDKApplication.putSocialProvider(socialInfo.getSocialType(), tempSocialProvider);
                    }
                }
                if (tempSocialProvider == null) {
                    LCMLog.e(TAG, "socialProvider is null.Skip linkAccount.");
                    linkAccountCallback.onComplete(null, null, new LCMError(LCMError.ErrorType.INIT_SOCIAL_PROVIDER_ERROR));
                    return;
                }
                tempSocialProvider.getSocialAccount(activity, socialInfo.getSocialAppId() == null ? "" : socialInfo.getSocialAppId(),
                        new SocialProvider.OnGetSocialAccount() {

                            @Override
                            public void onSuccess(JSONObject socialJson) {
                                Log.d(TAG, "linkAccount/getSocialAccount success. socialJson=" + socialJson);
                                // The full provider JSON kept here is parsed again in doLCMLink to
                                // fill the "socialInfo" key of the combined JSON.
                                socialInfo.setSocialAccount(socialJson.optString("userId"));
                                
                                socialInfo.setSocialInfo(socialJson.toString());
                                LCMLog.d(TAG, "doLCMLink >> socialInfo ");
                                doLCMLink(activity, socialInfo, linkAccountCallback);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                LCMLog.e(TAG, "linkAccount/getSocialAccount error. errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                                linkAccountCallback.onComplete(null, null, new LCMError(errorCode, errorMsg, LCMError.ErrorType.AUTH_SOCIAL_ACCOUNT_ERROR));
                            }
                        });
            }
        } else {
            String errorText = "activity & socialInfo & callback can not be null";
            Log.e(TAG, "linkAccount error. errorMsg: " + errorText);
            if (linkAccountCallback != null) {
                linkAccountCallback.onComplete(null, null, new LCMError(LCMError.ErrorType.PARAMETER_ERROR));
            }
        }
    }

    /**
     * Same steps as loadAccount and linkAccount, ending in doLCMLinkOrLoad. Each early failure
     * passes five nulls plus the LCMError, matching LinkOrLoadAccountCallback's argument order.
     */
    public void linkOrLoadAccount(final Activity activity, final SocialInfo socialInfo, final LinkOrLoadAccountCallback linkOrLoadAccountCallback) {

        LCMLog.d(TAG, "Invoke linkOrLoadAccount()");
        if (activity != null && socialInfo != null && linkOrLoadAccountCallback != null) {
            LCMLog.d(TAG, socialInfo.toString());

            if ("oneTimeCode".equals(socialInfo.getSocialType())) {
                // LCM auto login do not need get social account.
                doLCMLinkOrLoad(activity, socialInfo, linkOrLoadAccountCallback);
            } else {

                SocialProvider tempSocialProvider = null;
                if (activity.getApplication() == null) {
                    tempSocialProvider = SocialProvider.getInstance(activity, socialInfo.getSocialType());
                } else {
                    if (SDKApplication.getAllSocialProviders().containsKey(socialInfo.getSocialType())) {
                        tempSocialProvider = SDKApplication.getAllSocialProviders().get(socialInfo.getSocialType());
                    } else {
                        LCMLog.d("======getSocialType()", socialInfo.getSocialType());
                        tempSocialProvider = SocialProvider.getInstance(activity, socialInfo.getSocialType());
                        if (tempSocialProvider != null)
                            SDKApplication.putSocialProvider(socialInfo.getSocialType(), tempSocialProvider);
                    }
                }
                if (tempSocialProvider == null) {
                    LCMLog.e(TAG, "socialProvider is null.Skip linkOrLoadAccount.");
                    linkOrLoadAccountCallback.onComplete(null, null, null,null, null,new LCMError(LCMError.ErrorType.INIT_SOCIAL_PROVIDER_ERROR));
                    return;
                }
                tempSocialProvider.getSocialAccount(activity, (socialInfo.getSocialAppId() == null) ? "" : socialInfo.getSocialAppId(),
                        new SocialProvider.OnGetSocialAccount() {

                            @Override
                            public void onSuccess(JSONObject socialJson) {
                                Log.d(TAG, "linkOrLoadAccount/getSocialAccount success. socialJson=" + socialJson);
                                socialInfo.setSocialAccount(socialJson.optString("userId"));
                                socialInfo.setSocialInfo(socialJson.toString());
                                doLCMLinkOrLoad(activity, socialInfo, linkOrLoadAccountCallback);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                LCMLog.e(TAG, "linkOrLoadAccount/getSocialAccount error. errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                                linkOrLoadAccountCallback.onComplete(null, null, null,null, null,new LCMError(errorCode, errorMsg, LCMError.ErrorType.AUTH_SOCIAL_ACCOUNT_ERROR));
                            }
                        });
            }

        } else {
            String errorText = "activity & socialInfo & callback can not be null";
            Log.e(TAG, "linkOrLoadAccount error. errorMsg: " + errorText);
            if (linkOrLoadAccountCallback != null) {
                linkOrLoadAccountCallback.onComplete(null, null, null,null, null,new LCMError(LCMError.ErrorType.PARAMETER_ERROR));
            }
        }
        
        
    }

    /**
     * Needs no social-account fetch: after the null checks the request goes straight to
     * doLCMUnlink with the SocialInfo as the caller built it.
     */
    public void unlinkAccount(final Activity activity, final SocialInfo socialInfo, final UnlinkAccountCallback unlinkAccountCallback) {
        LCMLog.d(TAG, "Invoke loadAccount()");
        if (activity == null || socialInfo == null || unlinkAccountCallback == null) {
            String errorMsg = "activity & socialInfo & callback can not be null";
            Log.e(TAG, "UnlinkAccount error. errorMsg: " + errorMsg);
            if (unlinkAccountCallback != null) {
                unlinkAccountCallback.onComplete(false, new LCMError(LCMError.ErrorType.PARAMETER_ERROR));
            }
            return;
        }
        LCMLog.d(TAG, socialInfo.toString());
        doLCMUnlink(activity, socialInfo, unlinkAccountCallback);
    }

    /**
     * Fetches the server's list of linked social accounts and turns each entry of "socialList"
     * into a SocialInfo.
     */
    public void getLinkInfo(Activity activity, final GetLinkInfoCallback callback) {
        LCMLog.d(TAG, "Invoke getLinkInfo()");
        if (activity != null && callback != null) {
            final LCMAuthorizationTask authorizationTask = LCMAuthorizationTask.getInstance(activity);
            authorizationTask.getLinkInfo(new LCMAuthorizationTask.GetLinkInfoListener() {

                @Override
                public void onSuccess(String responseBody) {
                    LCMLog.d(TAG, "getLinkInfo success");
                    List<SocialInfo> slist = new ArrayList<SocialInfo>();
                    try {
                        JSONObject jsonObjectLink = new JSONObject(responseBody);
                        JSONArray socialList = jsonObjectLink.optJSONArray("socialList");
                        // Example: {"socialList":[{...},{...}]} yields two SocialInfo objects. A
                        // body without the array yields an empty list with no error, and the null
                        // check in the loop condition keeps a missing array from throwing.
                        for (int i = 0; socialList != null && i < socialList.length(); i++) {
                            slist.add(SocialInfo.parseFromJson(socialList.getJSONObject(i).toString()));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onComplete(null, new LCMError(LCMError.ErrorType.AUTH_GET_LINK_INFO_ERROR));
                        return;
                    }

                    callback.onComplete(slist, null);
                }

                @Override
                public void onError(HttpError error) {
                    LCMLog.e(TAG, "getLinkInfo error", error);
                    callback.onComplete(null, new LCMError(error, LCMError.ErrorType.AUTH_GET_LINK_INFO_ERROR));
                }
            });
        } else {
            String errorMsg = "activity & callback can not be null";
            LCMLog.e(TAG, "getLinkInfo error. errorMsg: " + errorMsg);
            if (callback != null) {
                callback.onComplete(null, new LCMError(LCMError.ErrorType.PARAMETER_ERROR));
            }
        }
    }

    /**
     * userAfter is the account as it is now and userBefore the one named "userInfoBefore" in the
     * reply. When error is set, all other arguments are null.
     */
    public interface LoadAccountCallback {
        void onComplete(User userAfter, User userBefore, String accessToken, LCMError error);

    }

    /**
     * socialAccountJSON is the combined string with serverInfo, socialInfo and socialAccount. On
     * error, every other argument is null.
     */
    public interface LinkOrLoadAccountCallback {
        void onComplete(String socialType, String socialAccountJSON, User userAfter, User userBefore, String accessToken, LCMError error);

    }

    /**
     * Receives the same combined string as the link-or-load callback, without users or a token. A
     * non-null error means the request or provider step failed.
     */
    public interface LinkAccountCallback {
        void onComplete(String socialType, String socialAccountJSON, LCMError error);

    }

    /**
     * success is true only after the unlink request succeeded, and it is then paired with a null
     * error.
     */
    public interface UnlinkAccountCallback {
        void onComplete(boolean success, LCMError error);

    }

    /**
     * On success the list may be empty but is never null. On error it is null.
     */
    public interface GetLinkInfoCallback {
        void onComplete(List<SocialInfo> socialInfo, LCMError error);

    }

}
