/*
 * okhttp interceptor that wraps each response body in a DownloadResponseBody bound to the current
 * FileCallBack, so reading the body drives the callback. With no callback set, the response passes
 * through unchanged.
 */
package com.sydelix.lcm.http.interceptor;

import com.sydelix.lcm.http.callback.FileCallBack;
import com.sydelix.lcm.http.response.DownloadResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {


    /**
     * One field shared by every request through this interceptor. Set it before the download
     * request runs.
     */
    private FileCallBack mFileCallBack;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return (mFileCallBack != null) ? response.newBuilder().body(new DownloadResponseBody(response, mFileCallBack)).build() : response;
    }

    public void setFileCallBack(FileCallBack callBack) {
        mFileCallBack = callBack;
    }
}
