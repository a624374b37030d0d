/*
 * Sends batches of JSON track records to a server endpoint, and keeps batches that fail in shared
 * preferences so they can be sent again. One shared instance holds the context and the domain. The
 * track method posts either freshly collected tracks (local false) or tracks reloaded from storage
 * (local true), and that flag decides what happens afterwards. A fresh batch that fails is merged
 * into the stored set, and a stored batch that succeeds clears the stored set. The instance and
 * track are protected, so callers sit in this package or in subclasses.
 */
package com.sydelix.lcm.track;

import android.content.Context;

import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.track.utils.PreferencesUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackTask {

    private static final String TAG = TrackTask.class.getSimpleName();

    private Context mContext;
    private String mDomain;

    private static final String API_TRACK = "/bank/order/track";

    private static final String LOG_MARK = "=======>";

    /**
     * Shared instance; the first getInstance call fixes its context and domain.
     */
    private static TrackTask mInstance;

    private TrackTask() {
    }

    private TrackTask(Context context, String domain) {
        this.mContext = context;
        this.mDomain = domain;
    }

    /**
     * Returns the existing instance when there is one, so the context and domain passed on later
     * calls have no effect.
     */
    protected static TrackTask getInstance(Context context, String domain) {
        if (mInstance == null)
            mInstance = new TrackTask(context, domain);

        return mInstance;
    }

    /**
     * Merges the tracks into the string set stored under TrackManager's preference key, starting
     * from an empty set when nothing is stored; because both are sets, a track already stored is
     * kept once. Null or empty input writes nothing.
     */
    private void storeErrorTracksLocally(Set<String> tracks) {
        if (tracks != null && !tracks.isEmpty()) {
            String prefkey = TrackManager.getPreferencesKey();
            Set<String> storedTracks = PreferencesUtils.getStringSet(mContext, prefkey);
            if (storedTracks == null) {
                storedTracks = new HashSet<>();
            }

            TrackLog.d(TAG, LOG_MARK + "Store error tracks locally.");
            TrackLog.d(TAG, "============================ Stored tracks START ============================");
            for (String track : tracks) {
                TrackLog.d(TAG, "tracks: " + track);
                storedTracks.add(track);
            }
            TrackLog.d(TAG, "============================ Stored tracks END ============================");

            PreferencesUtils.putStringSet(mContext, prefkey, storedTracks);
        }
    }

    /**
     * Removes the whole stored set under the key, including any tracks stored after the batch
     * being resent was read.
     */
    private void delLocalErrorTracks() {
        TrackLog.d(TAG, LOG_MARK + "Delete error tracks stored in SharedPreferences.");

        String prefkey = TrackManager.getPreferencesKey();
        PreferencesUtils.remove(mContext, prefkey);
    }

    /**
     * With local true only success has an effect (clearing storage), so a resent batch is never
     * stored a second time; with local false only failure has an effect (storing the batch).
     */
    protected void track(final boolean local, final Set<String> tracks) {
        try {
            String url = mDomain + API_TRACK;
            JSONObject params = new JSONObject();
            // Null or empty tracks leave the body as an empty JSON object, and the post is still
            // sent.
            if (tracks != null && tracks.size() > 0) {
                TrackLog.d(TAG, "track(). local: " + local + ", size of tracks: " + tracks.size());

                JSONArray jsonArray = new JSONArray();
                for (String str : tracks) {
                    // Every track string must parse as a JSON object; one malformed string throws,
                    // skips the request for the whole batch and lands in the catch below.
                    jsonArray.put(new JSONObject(str));
                }

                params.put("tracks", jsonArray);
            }

            TrackLog.i(TAG, "track request/url=" + url);
            TrackLog.i(TAG, "track params:" + params);
            HttpHelper.obtain().post(url, params, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    TrackLog.d(TAG, "track success. response=" + jsonObject);
                    if (local) {
                        delLocalErrorTracks();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    TrackLog.e(TAG, "track error.", error);
                    if (!local) {
                        storeErrorTracksLocally(tracks);
                    }
                }
            });
        } catch (Exception e) {
            // Covers errors raised while the request is built; a fresh batch is stored here the
            // same way as on an HTTP failure.
            TrackLog.e(TAG, e.getMessage(), e);
            if (!local)
                storeErrorTracksLocally(tracks);
        }
    }
}
