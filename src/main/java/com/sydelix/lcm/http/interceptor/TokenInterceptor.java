/*
 * Adds a Bearer Authorization header chosen by URL prefix from the Session tokens. A header the
 * caller already set is kept, and the value "-1" strips the header. Logs record only whether a
 * token is present, never its value.
 */
package com.sydelix.lcm.http.interceptor;

import android.text.TextUtils;

import com.sydelix.lcm.http.session.Session;
import com.sydelix.lcm.http.utils.HttpLog;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    private static final String TAG = "OkHttpInterceptor$Token$";
    /**
     * URLs starting with this prefix get the store token, while both lcm prefixes below get the
     * lcm token. Any other URL gets no token added.
     */
    public static final String prefix_store = "https://store-";
    public static final String prefix_sdk_http = "http://lcm";
    public static final String prefix_sdk = "https://lcm-";

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpLog.v(TAG, "intercept: ");
        Request request = chain.request();
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return chain.proceed(request);
        }
        Headers headers = request.headers();
        String accessToken = headers.get("Authorization");
        HttpLog.d(TAG, "accessToken: " + (TextUtils.isEmpty(accessToken) ? "empty" : "present"));
        // "-1" means the request must be sent without an Authorization header
        if ("-1".equals(accessToken)) {
            Headers.Builder builder = headers.newBuilder().removeAll("Authorization");
            Request newRequest = request.newBuilder().headers(builder.build()).build();
            return chain.proceed(newRequest);
        }
        // A non-empty caller header wins over the Session tokens. A header that is present but
        // empty falls through and may be replaced.
        if (!TextUtils.isEmpty(accessToken)) {
            return chain.proceed(request);
        }
        if (url.startsWith(prefix_store)) {
            accessToken = TextUtils.isEmpty(Session.getInstance().getStoreAccessToken()) ? null : "Bearer " + Session.getInstance().getStoreAccessToken();
        } else if (url.startsWith(prefix_sdk) || url.startsWith(prefix_sdk_http)) {
            accessToken = TextUtils.isEmpty(Session.getInstance().getLcmAccessToken()) ? null : "Bearer " + Session.getInstance().getLcmAccessToken();
        }
        HttpLog.v(TAG, "Authorization: " + (TextUtils.isEmpty(accessToken) ? "empty" : "present"));
        // Reached with no token when no prefix matched or the matching Session token was empty.
        if (TextUtils.isEmpty(accessToken)) {
            return chain.proceed(request);
        }
        // header() replaces any existing Authorization value, including an empty one that came
        // through from the caller.
        Request newRequest = request.newBuilder().header("Authorization", accessToken).build();
        return chain.proceed(newRequest);
    }
}
