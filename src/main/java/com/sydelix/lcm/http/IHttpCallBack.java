package com.sydelix.lcm.http;

import com.sydelix.lcm.http.exception.HttpError;

/**
 * Answer of one request. The processor calls exactly one of the two, on the main thread.
 */
public interface IHttpCallBack {

    void onSuccess(String data);

    void onFailure(HttpError error);
}
