/*
 * Reports the app's session lifecycle to the server through one shared instance. createSession
 * posts a credential and a capability object. updateSession posts an action together with the
 * whole seconds elapsed since the last successful update. The time is measured from a static
 * timestamp set when the class loads, and that timestamp is reset only when an update succeeds.
 * Replies are parsed into JSONObject and given to an OnSessionListener.
 */
package com.sydelix.lcm.sdk.authorize;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.exception.LCMException;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LCMSessionTask {
    private static LCMSessionTask mInstance;
    private static final String TAG = LCMSessionTask.class.getSimpleName();
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";

    /**
     * Set at class load and moved forward only by a successful updateSession; createSession does
     * not touch it.
     */
    private static long durationStartTime = System.currentTimeMillis();

    private LCMSessionTask() {
    }

    public static LCMSessionTask getInstance() {
        if (mInstance == null)
            mInstance = new LCMSessionTask();
        return mInstance;
    }

    private long getSessionDuration() {
        // Integer division truncates to whole seconds, for example 90,500 ms becomes 90.
        long duration = (System.currentTimeMillis() - durationStartTime) / 1000;
        return duration;
    }

    /**
     * 传递设备capability信息给服务端
     */
    public void createSession(String auth, JSONObject capability, final OnSessionListener onSessionListener) {
        try {
            final String url = AuthApiConst.getCreateSessionApi();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("credential", auth);
            params.put("capability", capability);
            LCMLog.i(TAG, "createSession---> url: " + url);
            // Builds a JSONObject from the map only for logging, so the exact posted fields show
            // in the log.
            LCMLog.i(TAG, "createSession---> params: " + new JSONObject(params).toString());
            HttpHelper.obtain().post(url, params, new IHttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    LCMLog.d(TAG, "createSession---> result: " + result);
                    // This catch also covers exceptions thrown by the listener itself. They are
                    // printed and never reach onError.
                    try {
                        onSessionListener.onSuccess(new JSONObject(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "createSession---> error" + error);
                    onSessionListener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "createSession---> failed", e);
        }
    }

    /**
     * 更新session, 当pause或resume或update时调用
     */
    public void updateSession(String action, final OnSessionListener onSessionListener) {
        try {
            String url = AuthApiConst.getUpdateSessionApi();
            Map<String, Object> params = new HashMap<String, Object>();
            // A failed update leaves the start time unchanged, so its seconds are counted again in
            // the next update's duration.
            params.put("duration", getSessionDuration());
            params.put("action", action);
            LCMLog.i(TAG, "updateSession url: " + url);
            HttpHelper.obtain().post(url, params, new IHttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        LCMLog.i(TAG, "updateSession response: " + result);
                        // The clock is reset before the body is parsed, so a reply that is not
                        // JSON still starts a new interval, but the listener gets no callback.
                        durationStartTime = System.currentTimeMillis();
                        onSessionListener.onSuccess(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "updateSession error: " + error);
                    onSessionListener.onError(error);
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "updateSession failed", e);
        }
    }

    public interface OnSessionListener {
        void onSuccess(JSONObject result);

        void onError(HttpError error);
    }
}
