// Stand-in for the Aliyun log service's Android SDK (not served): the log entries of one upload
// under a topic and a source; its JSON is what the client sends.
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogGroup {
    private final JSONObject group = new JSONObject();
    private final JSONArray logs = new JSONArray();

    public LogGroup(String topic, String source) {
        try {
            group.put("topic", topic).put("source", source).put("logs", logs);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void PutLog(Log log) {
        logs.put(log.content);
    }

    public String LogGroupToJsonString() {
        return group.toString();
    }
}
