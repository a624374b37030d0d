/*
 * Sends a device push token and a certificate id by POST, as a JSON body, to the SDK base API
 * followed by a fixed path. It reports the outcome through an OnUploadToken callback. A single
 * lazily created instance reads the base address once, when it is created. Both a failure to build
 * the body and a failed request reach onError with a message.
 */
package com.sydelix.lcm.sdk.push;

import android.app.Application;

import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenTask {

    private static final String API_UPLOAD_DEVICE_TOKEN_API = "/notification/tokenV2";

    private static UploadTokenTask mInstance;

    private static String TAG = UploadTokenTask.class.getSimpleName();
    private String domain;

    private UploadTokenTask(Application app) {
        // The base address is captured once, so later changes to LCMBaseApi are not seen by the
        // existing instance.
        domain = LCMBaseApi.getInstance().getSdkBaseApi();
    }

    public static UploadTokenTask getInstance(Application app) {
        if (mInstance == null) {
            // Only the first call creates the instance; the application passed in later calls is
            // ignored.
            mInstance = new UploadTokenTask(app);
        }
        return mInstance;
    }

    public void uploadDeviceToken(final String notificationToken, final String certificateId, 
            final OnUploadToken onUploadTokenCallback) {
        try {
            final String url = domain + API_UPLOAD_DEVICE_TOKEN_API;
            JSONObject body = new JSONObject();
            body.put("deviceToken", notificationToken);
            body.put("certificateId", certificateId);
            LCMLog.d(TAG, "uploadDeviceToken. "
                + "\nurl: " + url
                + "\nrequestBody: " + body);
            // Both outcomes dereference onUploadTokenCallback, so callers must pass a non-null
            // callback.
            HttpHelper.obtain().post(url, body, new JsonCallBack() {
                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "uploadDeviceToken error", error);
                    onUploadTokenCallback.onError(error.getMessage());
                }

                @Override
                public void onSuccess(JSONObject response) {
                    LCMLog.d(TAG, "uploadDeviceToken success. response: " + response);
                    onUploadTokenCallback.onSuccess(response);
                }

            });
        } catch (JSONException e) {
            // Building the body failed, so no request is sent and the caller receives the
            // exception message through onError.
            String error = "uploadDeviceToken error. errorMsg=" + e.getMessage();
            LCMLog.e(TAG, error, e);
            onUploadTokenCallback.onError(e.getMessage());
        }
    }

    public interface OnUploadToken {
        void onSuccess(JSONObject data);

        void onError(String errorMsg);
    }

}
