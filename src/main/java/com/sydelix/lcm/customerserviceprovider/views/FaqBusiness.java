/*
 * Fetches FAQ entries from a given URL and groups them by type for a listener, through one shared
 * instance. updateData issues a GET through HttpHelper. On success, each element of
 * "faq_info_list" is added to a list under its "faq_type", and the grouped map goes to onSuccess;
 * on HTTP failure, onFail gets the error.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;

import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqBusiness {
    private final static String TAG = "FaqBusiness";
    private static FaqBusiness instance;

    private FaqBusiness() {

    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static FaqBusiness getInstance() {
        if (instance == null) {
            synchronized (FaqBusiness.class) {
                if (instance == null) {
                    instance = new FaqBusiness();
                }
            }
        }
        return instance;
    }


    public void updateData(Context context, String url, final OnResponseListener listener) {
        HttpHelper.obtain().get(url, null, new JsonCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                CSLog.e(TAG, httpError.toString());
                listener.onFail(httpError);
            }

            @Override
            public void onSuccess(JSONObject response) {
                CSLog.i(TAG, "fetchData response " + response);
                try {
                    // The LinkedHashMap keeps types in the order they first appear: types X, Y, X
                    // give keys X then Y, with two items under X.
                    HashMap<String, List<HashMap<String, String>>> data = new LinkedHashMap<>(8);
                    JSONArray faqArray = response.getJSONArray("faq_info_list");
                    for (int i = 0; i < faqArray.length(); i++) {
                        JSONObject faqObj = faqArray.getJSONObject(i);
                        String key = faqObj.getString("faq_type");
                        if (data.get(key) == null) {
                            data.put(key, new ArrayList<HashMap<String, String>>(32));
                        }
                        HashMap<String, String> item = new HashMap<>(2);
                        // Each item holds two keys; a question "How?" is stored as "Q: How?", and
                        // the answer gets "A: " in the same way.
                        item.put("question", "Q: "+faqObj.getString("faq_question"));
                        item.put("answer", "A: "+faqObj.getString("faq_answer"));
                        data.get(key).add(item);

                    }

                    listener.onSuccess(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onSuccess gets types mapped to lists of question/answer maps; onFail gets the HttpError that
     * the request returned.
     */
    public interface OnResponseListener {
        void onSuccess(HashMap<String, List<HashMap<String, String>>> data);
        void onFail(HttpError httpError);
    }
}
