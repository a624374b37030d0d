package com.sydelix.lcm.base.callback;

import org.json.JSONObject;

/**
 * The store's unfinished purchases, as {"recoveryList": [...]}.
 */
public interface OnStoreRecovery {

    void onFinish(JSONObject storeResponse);

    void onError(int errorCode, String errorMsg);
}
