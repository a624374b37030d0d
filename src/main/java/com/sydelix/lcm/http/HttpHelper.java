/*
 * Holds one lazily created shared instance that forwards every HTTP call, unchanged, to the
 * IHttpProcessor given to init. Callers get the instance from obtain, call init once with a
 * concrete processor, and then use the download, get, post and upload overloads. The class holds
 * no request state of its own, so the behaviour, threading and callbacks all come from the
 * processor that was installed.
 */
package com.sydelix.lcm.http;

import com.sydelix.lcm.http.exception.HttpError;

import java.util.Map;

import org.json.JSONObject;

public class HttpHelper implements IHttpProcessor {


    private static HttpHelper mInstance;

    private IHttpProcessor mHttpProcessor;

    /**
     * Double-checked creation: the outer test avoids locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static HttpHelper obtain() {
        if (mInstance == null) {
            synchronized (HttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new HttpHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void cancelAll() {
        mHttpProcessor.cancelAll();
    }

    @Override
    public void download(String url, String path, IHttpCallBack callBack) {
        mHttpProcessor.download(url, path, callBack);
    }

    @Override
    public void download(String url, Map<String, Object> params, Map<String, Object> headers, String path, IHttpCallBack callBack) {
        mHttpProcessor.download(url, params, headers, path, callBack);

    }

    @Override
    public void get(String url, Map<String, Object> params, IHttpCallBack callBack) {
        mHttpProcessor.get(url, params, callBack);
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallBack callBack) {
        mHttpProcessor.get(url, params, headers, callBack);
    }

    /**
     * Must run before any request method, since each one forwards to this field. A later call
     * replaces the processor for all future calls through the shared instance.
     */
    public void init(IHttpProcessor processor) {
        mHttpProcessor = processor;
    }


    /**
     * This is the blocking variant: it returns the response text directly and passes any HttpError
     * to the caller, unlike the callback overloads.
     */
    @Override
    public String post(String url, Map<String, Object> params, JSONObject jsonObject) throws HttpError {
        return mHttpProcessor.post(url, params, jsonObject);
    }

    @Override
    public void post(String url, Map<String, Object> params, IHttpCallBack callBack) {
        mHttpProcessor.post(url, params, callBack);
    }

    @Override
    public void post(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallBack callBack) {
        mHttpProcessor.post(url, params, headers, callBack);
    }

    @Override
    public void post(String url, Map<String, Object> params, JSONObject jsonObject, IHttpCallBack callBack) {
        mHttpProcessor.post(url, params, jsonObject, callBack);
    }

    @Override
    public void post(String url, JSONObject jsonObject, IHttpCallBack callBack) {
        mHttpProcessor.post(url, jsonObject, callBack);
    }

    @Override
    public void upload(String url, String path, String key, IHttpCallBack callBack) {
        mHttpProcessor.upload(url, key, path, callBack);
    }
}
