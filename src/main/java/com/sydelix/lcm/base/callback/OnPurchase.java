/*
 * Receives a purchase's managed transaction JSON, or an error code and message.
 */
package com.sydelix.lcm.base.callback;

import org.json.JSONObject;

public interface OnPurchase {

    void onSuccess(JSONObject managedTransactionJson);

    void onError(int errorCode, String errorMessage);
}
