/*
 * Receives the store user id, device token and advertising id, or an error.
 */
package com.sydelix.lcm.base.callback;

public interface OnGetStoreAccount {

    void onSuccess(String storeUserId, String deviceToken, String advertisingId);

    void onError(int errorCode, String errorMsg);
}
