package com.sydelix.lcm.track;

import android.app.Activity;

import com.sydelix.lcm.track.utils.PreferencesUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the purchase events of the logged-in user to the SDK server ({@link TrackTask}); an event
 * that could not be sent is kept under {@link #getPreferencesKey()} and sent again after the next
 * login.
 */
public class TrackManager {
    private static final String TAG = TrackManager.class.getSimpleName();

    private static String sDomain;
    private static String sLid;

    /**
     * Called at login with the SDK server's base URL and the user's lid.
     */
    public static void init(Activity activity, String domain, String lid) {
        sDomain = domain;
        sLid = lid;
    }

    /**
     * The preferences key of the user's unsent events, as in LCMBankTask: "lcm_track" + lid.
     */
    public static String getPreferencesKey() {
        return "lcm_track" + sLid;
    }

    /**
     * Sends the events kept for the user, if any.
     */
    public static void storeTrack(Activity activity) {
        Set<String> tracks = PreferencesUtils.getStringSet(activity, getPreferencesKey());
        if (tracks != null && !tracks.isEmpty()) {
            TrackTask.getInstance(activity, sDomain).track(true, tracks);
        }
    }

    /**
     * Sends one event: {"transactionId": id, "info": "{event, error, timeStamp, ...extra}"}.
     */
    public static void track(Activity activity, String event, String errorMsg, String transactionId, JSONObject extra) {
        try {
            JSONObject info = extra == null ? new JSONObject() : new JSONObject(extra.toString());
            info.put("event", event);
            info.put("error", errorMsg);
            info.put("timeStamp", System.currentTimeMillis());
            JSONObject track = new JSONObject();
            track.put("transactionId", transactionId);
            track.put("info", info.toString());
            Set<String> tracks = new HashSet<String>();
            tracks.add(track.toString());
            TrackTask.getInstance(activity, sDomain).track(false, tracks);
        } catch (JSONException e) {
            TrackLog.e(TAG, "track " + event + " failed", e);
        }
    }
}
