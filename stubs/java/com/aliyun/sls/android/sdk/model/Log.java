// Stand-in for the Aliyun log service's Android SDK (not served): one log entry, its fields in
// the order they were put, stamped with the time it was made (seconds).
package com.aliyun.sls.android.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Log {
    final JSONObject content = new JSONObject();

    public Log() {
        PutContent("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public void PutContent(String key, String value) {
        try {
            content.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
