package com.sydelix.lcm.http.session;

/**
 * The tokens of the current login, which TokenInterceptor sends: the LCM token for the SDK
 * server and the store token for the store server.
 */
public class Session {
    private static Session mInstance;

    private String lcmAccessToken;
    private String storeAccessToken;

    public static synchronized Session getInstance() {
        if (mInstance == null) {
            mInstance = new Session();
        }
        return mInstance;
    }

    public String getLcmAccessToken() {
        return lcmAccessToken;
    }

    public void setLcmAccessToken(String token) {
        lcmAccessToken = token;
    }

    public String getStoreAccessToken() {
        return storeAccessToken;
    }
}
