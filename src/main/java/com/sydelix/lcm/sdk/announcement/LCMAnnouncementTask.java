/*
 * Fetches the current announcement with an HTTP GET and hands the response to a listener as a
 * JSONObject. It reports an LCMError instead when the URL cannot be built, the request fails or
 * the body is not a JSON object. One shared instance serves all callers.
 */
package com.sydelix.lcm.sdk.announcement;

import android.content.Context;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.exception.LCMException;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.sdk.LCMError;

import org.json.JSONException;
import org.json.JSONObject;

public class LCMAnnouncementTask {

    private static final String TAG = LCMAnnouncementTask.class.getSimpleName();

    private static LCMAnnouncementTask mInstance;
    private Context mContext;

    private LCMAnnouncementTask(Context context) {
        mContext = context;
    }

    /**
     * Creates the shared instance lazily and without synchronization; the context from the first
     * call is kept and later ones are ignored.
     */
    public static LCMAnnouncementTask getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LCMAnnouncementTask(context);
        }
        return mInstance;
    }

    /**
     * The listener must not be null, since every outcome is reported through it.
     */
    public void checkAnnouncement(final LCMAnnouncementTask.CheckAnnouncementListener listener) {
        try {
            // If the URL cannot be built, the exception is logged and reported to the listener as
            // LCM_ERROR.
            String checkAnnouncementApi = AnnouncementApiConst.getCheckAnnouncementApi();
            HttpHelper.obtain().get(checkAnnouncementApi, null, new IHttpCallBack() {
                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "checkAnnouncement error", error);
                    // Network failures keep the HttpError as cause and are typed
                    // ANNOUNCEMENT_ERROR, which sets them apart from local errors typed LCM_ERROR.
                    listener.onError(new LCMError(error, LCMError.ErrorType.ANNOUNCEMENT_ERROR));
                }

                @Override
                public void onSuccess(String result) {
                    LCMLog.i(TAG, "checkAnnouncement response:" + result);
                    try {
                        // A body that is empty or a JSON array fails here and is reported as
                        // LCM_ERROR without the parse exception attached.
                        JSONObject jsonObject = new JSONObject(result);
                        listener.onSuccess(jsonObject);
                    } catch (JSONException e) {
                        LCMLog.e(TAG, "checkAnnouncement json convert error", e);
                        listener.onError(new LCMError(LCMError.ErrorType.LCM_ERROR));
                    }
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, "checkAnnouncement failed", e);
            listener.onError(new LCMError(LCMError.ErrorType.LCM_ERROR));
        }
    }

    public interface CheckAnnouncementListener {

        void onSuccess(JSONObject result);

        void onError(LCMError error);
    }
}
