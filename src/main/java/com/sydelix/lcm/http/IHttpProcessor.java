package com.sydelix.lcm.http;

import com.sydelix.lcm.http.exception.HttpError;

import java.util.Map;

import org.json.JSONObject;

/**
 * The requests HttpHelper hands on. params go into the query string of a GET or a download and
 * into the JSON body of a POST; headers are added as they are.
 */
public interface IHttpProcessor {

    void cancelAll();

    void download(String url, String path, IHttpCallBack callBack);

    void download(String url, Map<String, Object> params, Map<String, Object> headers, String path, IHttpCallBack callBack);

    void get(String url, Map<String, Object> params, IHttpCallBack callBack);

    void get(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallBack callBack);

    /**
     * Synchronous: returns the body, or throws the HttpError the callback forms would get.
     */
    String post(String url, Map<String, Object> params, JSONObject jsonObject) throws HttpError;

    void post(String url, Map<String, Object> params, IHttpCallBack callBack);

    void post(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallBack callBack);

    void post(String url, Map<String, Object> params, JSONObject jsonObject, IHttpCallBack callBack);

    void post(String url, JSONObject jsonObject, IHttpCallBack callBack);

    void upload(String url, String key, String path, IHttpCallBack callBack);
}
