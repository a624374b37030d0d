/*
 * Wraps the account and authorization HTTP endpoints behind one shared instance. Each public
 * method gets its endpoint URL from AuthApiConst, sends a GET or POST through HttpHelper, logs the
 * exchange, and hands the raw or parsed reply to its own listener interface. The social-account
 * calls post social_type, social_account and social_info. switchUser and resetUser turn the reply
 * into before and after User objects plus an access token. getStoreType first collects app and
 * device fields asynchronously into one query string, and only then sends its request; an
 * LCMException caught while a call is being prepared is logged and the listener is not called.
 */
package com.sydelix.lcm.sdk.authorize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.sydelix.lcm.base.utils.LCMAppInfoUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.exception.LCMException;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.permission.PermissionUtils;
import com.sydelix.lcm.permission.async.AsyncJob;
import com.sydelix.lcm.permission.async.Callback;
import com.sydelix.lcm.permission.async.Func;
import com.sydelix.lcm.sdk.LCMSDK;
import com.sydelix.lcm.sdk.SDKApplication;
import com.sydelix.lcm.sdk.social.SocialInfo;
import com.sydelix.lcm.sdk.user.IdBean;
import com.sydelix.lcm.sdk.user.User;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LCMAuthorizationTask {
    /**
     * Created lazily by getInstance; it keeps the Context from the first call for every later use.
     */
    private static LCMAuthorizationTask mInstance;
    /**
     * Used for app-info lookups, the package name and permission checks; getStoreType also casts
     * it to Activity.
     */
    private Context mContext;
    private android.os.Handler handler;

    private static final String TAG = LCMAuthorizationTask.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the first
     * getInstance call must come from a thread that has one.
     */
    private LCMAuthorizationTask(Context context) {
        this.mContext = context;
        handler = new android.os.Handler();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.getLooper();
                }
            });
        }
    }

    /**
     * Sends the finished query. HTTP failures reach the listener as they are.
     */
    private void doGetStoreType(String url, final GetStoreTypeListener listener) {
        LCMLog.i(TAG, "getStoreType request/url=" + url);
        // The query is already part of url, so no separate params are passed; the response string
        // reaches the listener unparsed.
        HttpHelper.obtain().get(url, null, new IHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LCMLog.i(TAG, "getStoreType response:" + result);
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpError error) {
                LCMLog.e(TAG, "getStoreType error" + error);
                listener.onError(error);
            }
        });
    }

    /**
     * Lazy singleton with no locking; the context argument only takes effect on the first call,
     * and later calls return the existing instance whatever context they pass.
     */
    public static LCMAuthorizationTask getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LCMAuthorizationTask(context);
        }
        return mInstance;
    }

    public void getAllUserIds(final GetAllUserIdsListener listener) {
        try {
            final String url = AuthApiConst.getGetAllUserIdsApi();
            LCMLog.i(TAG, "getAllUserIds request/url=" + url);
            // A non-2xx or transport failure goes to onFailure; any reply that reaches onSuccess
            // ends in listener.onSuccess, even if parsing fails.
            HttpHelper.obtain().get(url, null, new IHttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    LCMLog.i(TAG, "getAllUserIds response:" + result);
                    List<IdBean> list = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-array "lids" gives null, which the loop condition
                        // treats like an empty array, so the listener gets an empty list.
                        JSONArray array = jsonObject.optJSONArray("lids");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            String json = array.getString(i);
                            list.add(IdBean.parseFromJson(json));
                        }
                    } catch (JSONException e) {
                        LCMLog.e(TAG, "json error", e);
                    }
                    listener.onSuccess(list);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "getAllUserIds error", error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "getAllUserIds failed", e);
        }
    }

    public void getLinkInfo(final GetLinkInfoListener listener) {
        try {
            String url = AuthApiConst.getGetLinkInfoApi();
            LCMLog.i(TAG, "getLinkInfo request/url=" + url);
            HttpHelper.obtain().get(url, null, new IHttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    LCMLog.i(TAG, "getLinkInfo response:" + result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "getLinkInfo error" + error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "getLinkInfo failed", e);
        }
    }

    /**
     * Builds a query string in one shared StringBuilder, then appends device identifiers through a
     * chain of async jobs, and sends the request only when the chain finishes. The first parameter
     * starts with "?", so params must be appended to the bare endpoint URL. The casts to Activity
     * below require the context passed to the first getInstance call to be an Activity.
     */
    public void getStoreType(final GetStoreTypeListener listener) {
        try {
            final String storeTypeUrl = AuthApiConst.getGetStoreTypeApi();
            final StringBuilder params = new StringBuilder();

            // Two-letter ISO language of the default locale, for example "en"; it is sent as
            // deviceLanguage only if non-empty.
            String localeLanguage = Locale.getDefault().getLanguage();

            String storeTypeValue = LCMAppInfoUtils.loadAppInfo(mContext)
                    .get(LCMSDK.AppInfoKeyEnum.STORETYPE);

            params.append("?bundleId=");
            // Package name and signature are URL-encoded, and the encoding can throw the
            // UnsupportedEncodingException caught at the end; the other values are appended as
            // they are.
            params.append(Utils.encodeUrl(Utils.getPackageName(mContext)));

            params.append("&signatureSHA1=");
            params.append(Utils.encodeUrl(SDKApplication.getSignatureSHA1()));

            String affcodeStr = LCMAppInfoUtils.loadAppInfo(mContext)
                    .get(LCMSDK.AppInfoKeyEnum.AFFCODE);
            // A missing affcode still sends the key, with an empty value ("&affcode=").
            if (affcodeStr == null) {
                affcodeStr = "";
            }
            params.append("&affcode=");
            params.append(affcodeStr);

            params.append("&appVersion=");
            // StringBuilder writes a null app-info value as the text "null", which applies to
            // appVersion and productId.
            params.append(LCMAppInfoUtils.loadAppInfo(mContext)
                    .get(LCMSDK.AppInfoKeyEnum.APPVERSION));

            params.append("&sdkVersion=");
            // A fixed SDK version string compiled into the code.
            params.append("RC9.6.3");

            params.append("&productId=");
            params.append(LCMAppInfoUtils.loadAppInfo(mContext)
                    .get(LCMSDK.AppInfoKeyEnum.PRODUCTID));
            // storeType and deviceLanguage are optional and left out entirely when empty.
            if (!TextUtils.isEmpty(storeTypeValue)) {
                params.append("&storeType=");
                params.append(storeTypeValue);
            }
            if (!TextUtils.isEmpty(localeLanguage)) {
                params.append("&deviceLanguage=");
                params.append(localeLanguage);
            }

            AsyncJob<String> imeiJob = null;
            // With READ_PHONE_STATE granted the chain is IMEI, then IMSI, then MAC address.
            // Without it the chain starts at the MAC address. Android ID is added last in both
            // cases.
            boolean isReadPhoneStatePermissionGranted = PermissionUtils.checkPermission(mContext, "android.permission.READ_PHONE_STATE");
            if (isReadPhoneStatePermissionGranted) {
                // Each flatMap step appends the previous job's result to params and returns the
                // next job, so parameters appear in chain order.
                imeiJob = PermissionUtils.getIMEI((Activity) mContext).flatMap(new Func<String, AsyncJob<String>>() {
                    @Override
                    public AsyncJob<String> call(String s) {
                        // Empty or null identifiers are skipped, so their keys never reach the
                        // query.
                        if (!TextUtils.isEmpty(s)) {
                            params.append("&imei=");
                            params.append(s);
                        }
                        return PermissionUtils.getIMSI((Activity) mContext);
                    }
                }).flatMap(new Func<String, AsyncJob<String>>() {
                    @Override
                    public AsyncJob<String> call(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            params.append("&imsi=");
                            params.append(s);
                        }
                        return PermissionUtils.getMacAddress((Activity) mContext);
                    }
                });
            } else {
                // With no permission there is no imei or imsi step, and this job's result is the
                // MAC address handled by the flatMap below.
                imeiJob = PermissionUtils.getMacAddress((Activity) mContext);
            }

            // Whichever branch ran, the job's value here is the MAC address.
            imeiJob.flatMap(new Func<String, AsyncJob<String>>() {
                @Override
                public AsyncJob<String> call(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        params.append("&mac=");
                        params.append(s);
                    }
                    return PermissionUtils.getAndroidId(mContext);
                }
            }).start(new Callback<String>() {
                @Override
                public void onResult(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        params.append("&androidid=");
                        params.append(s);
                    }
                    // Success path: adds the Android ID if any and sends the request with
                    // everything gathered.
                    doGetStoreType(storeTypeUrl + params.toString(), listener);
                }

                @Override
                public void onError(Exception e) {
                    // An error in any step still sends the request, with only the parameters
                    // appended before the failing step.
                    doGetStoreType(storeTypeUrl + params.toString(), listener);
                }
            });

        } catch (LCMException e) {
            LCMLog.e(TAG, "getStoreType failed", e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts all three SocialInfo fields; the reply arrives already parsed as a JSONObject through
     * JsonCallBack.
     */
    public void linkAccount(SocialInfo socialInfo, final LinkAccountListener listener) {
        try {
            String url = AuthApiConst.getLinkAccountApi();
            // Keys in this map are the exact field names the endpoint receives.
            Map<String, Object> params = new HashMap<>();
            params.put("social_type", socialInfo.getSocialType());
            params.put("social_account", socialInfo.getSocialAccount());
            params.put("social_info", socialInfo.getSocialInfo());
            LCMLog.i(TAG, "linkAccount url: " + url);
            HttpHelper.obtain().post(url, params, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    LCMLog.i(TAG, "linkAccount response:" + result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "linkAccount error", error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "linkAccount failed", e);
        }
    }

    /**
     * Same three fields as linkAccount, sent to the link-or-load endpoint; the JSON reply is
     * passed through unchanged.
     */
    public void linkOrLoadAccount(SocialInfo socialInfo, final LinkOrLoadAccountListener listener) {
        try {
            String url = AuthApiConst.getLinkOrLoadAccountApi();
            Map<String, Object> params = new HashMap<>();
            params.put("social_type", socialInfo.getSocialType());
            params.put("social_account", socialInfo.getSocialAccount());
            params.put("social_info", socialInfo.getSocialInfo());
            LCMLog.i(TAG, "linkOrLoadAccount url: " + url);
            HttpHelper.obtain().post(url, params, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    LCMLog.i(TAG, "linkOrLoadAccount response:" + result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "linkOrLoadAccount error", error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "linkAccount failed", e);
        }
    }

    /**
     * Same request shape as linkAccount, sent to the load-account endpoint.
     */
    public void loadAccount(SocialInfo socialInfo, final LoadAccountListener listener) {
        try {
            String url = AuthApiConst.getLoadAccountApi();
            Map<String, Object> params = new HashMap<>();
            params.put("social_type", socialInfo.getSocialType());
            params.put("social_account", socialInfo.getSocialAccount());
            params.put("social_info", socialInfo.getSocialInfo());
            LCMLog.i(TAG, "loadAccount url: " + url);
            HttpHelper.obtain().post(url, params, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    LCMLog.i(TAG, "loadAccount response:" + result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "loadAccount error", error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "loadAccount failed", e);
        }
    }

    /**
     * Posts an empty body; the reply carries the users before and after the reset and a new access
     * token.
     */
    public void resetUser(final ResetUserListener listener) {
        try {
            String url = AuthApiConst.getResetUserApi();
            LCMLog.i(TAG, "resetUser request/url=" + url);
            // A raw HashMap is used here, unlike the typed maps in the other calls.
            HttpHelper.obtain().post(url, new HashMap(), new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    LCMLog.i(TAG, "resetUser response:" + result);
                    // Missing or non-object user fields give null Users rather than an error.
                    JSONObject jsonBefore = result.optJSONObject("userInfoBefore");
                    JSONObject jsonAfter = result.optJSONObject("userInfoAfter");
                    // optString returns "" when accessToken is absent, so the listener gets an
                    // empty string, not null.
                    String accessToken = result.optString("accessToken");
                    User userBefore = jsonBefore == null ? null : User.parseFromJson(jsonBefore.toString());
                    User userAfter = jsonAfter == null ? null : User.parseFromJson(jsonAfter.toString());
                    listener.onSuccess(userBefore, userAfter, accessToken);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "resetUser error", error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "resetUser failed", e);
        }
    }

    /**
     * Sends only the target lid; the reply is read the same way as in resetUser, as before and
     * after Users plus a token.
     */
    public void switchUser(String targetLid, final SwitchUserListener listener) {
        try {
            String url = AuthApiConst.getSwitchUserApi();
            Map<String, Object> params = new HashMap<>();
            params.put("targetLid", targetLid);
            LCMLog.i(TAG, "switchUser url: " + url);
            HttpHelper.obtain().post(url, params, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    LCMLog.i(TAG, "switchUser response:" + result);
                    JSONObject jsonBefore = result.optJSONObject("userInfoBefore");
                    JSONObject jsonAfter = result.optJSONObject("userInfoAfter");
                    String accessToken = result.optString("accessToken");
                    User userBefore = jsonBefore == null ? null : User.parseFromJson(jsonBefore.toString());
                    User userAfter = jsonAfter == null ? null : User.parseFromJson(jsonAfter.toString());
                    listener.onSuccess(userBefore, userAfter, accessToken);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "switchUser error", error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "switchUser failed", e);
        }
    }

    /**
     * Only social_type is sent, so one unlink removes the link for that social type.
     */
    public void unlinkAccount(SocialInfo socialInfo, final UnlinkAccountListener listener) {
        try {
            String url = AuthApiConst.getUnlinkAccountApi();
            Map<String, Object> params = new HashMap<>();
            params.put("social_type", socialInfo.getSocialType());
            LCMLog.i(TAG, "unlinkAccount url: " + url);
            HttpHelper.obtain().post(url, params, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    LCMLog.i(TAG, "unlinkAccount response:" + result);
                    // The reply body is logged but not passed on; success carries no data.
                    listener.onSuccess();
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "unlinkAccount error", error);
                    listener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "unlinkAccount failed", e);
        }
    }
    /**
     * Success carries nothing; errors carry the HttpError from the HTTP layer.
     */
    public interface UnlinkAccountListener {
        void onSuccess();

        void onError(HttpError error);
    }

    /**
     * Either User may be null when the reply omits it; accessToken is never null but may be empty.
     */
    public interface SwitchUserListener {
        void onSuccess(User userBefore, User userAfter, String accessToken);

        void onError(HttpError error);
    }

    public interface ResetUserListener {
        void onSuccess(User userBefore, User userAfter, String accessToken);

        void onError(HttpError error);
    }

    public interface LoadAccountListener {
        void onSuccess(JSONObject result);

        void onError(HttpError error);
    }

    public interface LinkOrLoadAccountListener {
        void onSuccess(JSONObject result);

        void onError(HttpError error);
    }

    public interface LinkAccountListener {
        void onSuccess(JSONObject result);

        void onError(HttpError error);
    }

    public interface GetLinkInfoListener {
        void onSuccess(String result);

        void onError(HttpError error);
    }

    /**
     * The list is never null, but may be empty or hold only the entries parsed before a JSON
     * error.
     */
    public interface GetAllUserIdsListener {
        void onSuccess(List<IdBean> list);

        void onError(HttpError error);
    }

    /**
     * result is the raw response text of the store-type request.
     */
    public interface GetStoreTypeListener {
        void onSuccess(String result);

        void onError(HttpError error);
    }
}
