/*
 * Receives a consume's result JSON, or an error code and message.
 */
package com.sydelix.lcm.base.callback;

import org.json.JSONObject;

public interface OnConsume {

    void onSuccess(JSONObject result);

    void onError(int errorCode, String errorMessage);
}
