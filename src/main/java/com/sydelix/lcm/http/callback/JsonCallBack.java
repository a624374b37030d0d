/*
 * Turns a successful string response into a JSONObject for the abstract JSON overload. Text that
 * fails to parse goes to onFailure, wrapped in an HttpError.
 */
package com.sydelix.lcm.http.callback;

import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallBack implements IHttpCallBack {


    @Override
    public void onSuccess(String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            onFailure(new HttpError(e));
            // Returning here ensures that a parse failure never also reaches the JSON success
            // hook.
            return;
        }
        onSuccess(jsonObject);
    }

    public abstract void onSuccess(JSONObject jsonObject);
}
