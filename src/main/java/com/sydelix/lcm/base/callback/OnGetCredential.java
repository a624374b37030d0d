package com.sydelix.lcm.base.callback;

/**
 * The store's login credential: extension is a JSON object with "from" (and "newUserFlag"),
 * credential the text that the SDK sends to its server to create a session.
 */
public interface OnGetCredential {

    void onGetToken(String extension, String credential);

    void onError(int errorCode, String errorMsg);
}
