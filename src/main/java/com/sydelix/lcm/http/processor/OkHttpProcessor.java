/*
 * Runs the SDK's HTTP requests on one shared OkHttp client and carries each outcome back to the
 * main thread. Every form builds its request through request(), which puts params into the query
 * string and sets the headers. The asynchronous GETs and POSTs go through enqueue; the
 * three-argument post blocks and returns the body instead. download and upload differ only in
 * their client or body. Every asynchronous outcome, including a malformed URL, ends in deliver,
 * which posts a single callback call to the main Handler.
 */
package com.sydelix.lcm.http.processor;

import android.os.Handler;
import android.os.Looper;

import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.IHttpProcessor;
import com.sydelix.lcm.http.callback.FileCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.http.interceptor.DownloadInterceptor;
import com.sydelix.lcm.http.interceptor.LogInterceptor;
import com.sydelix.lcm.http.interceptor.TokenInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

/**
 * IHttpProcessor on OkHttp. Every request goes through TokenInterceptor (the bearer token) and
 * LogInterceptor; a download goes through DownloadInterceptor instead of LogInterceptor, which
 * would read the file into a string. Bodies are JSON, params of a GET or a download are its query
 * string. A 2xx answer reaches onSuccess, any other status onFailure with HttpError(response),
 * an I/O failure onFailure with HttpError(e); every callback runs on the main thread.
 */
public class OkHttpProcessor implements IHttpProcessor {
    /**
     * Content type of every JSON body that json() builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by all requests. The client that download derives with newBuilder keeps the same
     * dispatcher, so cancelAll reaches downloads as well.
     */
    private final OkHttpClient mClient;
    /**
     * Main-looper Handler through which deliver and download's file callback post.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public OkHttpProcessor() {
        mClient = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();
    }

    @Override
    public void cancelAll() {
        // Cancelled enqueued calls end in onFailure with an IOException, so their callbacks still
        // receive an HttpError.
        mClient.dispatcher().cancelAll();
    }

    @Override
    public void download(String url, String path, IHttpCallBack callBack) {
        download(url, null, null, path, callBack);
    }

    @Override
    public void download(String url, Map<String, Object> params, Map<String, Object> headers, final String path,
                         final IHttpCallBack callBack) {
        DownloadInterceptor downloadInterceptor = new DownloadInterceptor();
        // Only a FileCallBack gets progress reporting; any other callback just gets the path when
        // the download ends.
        if (callBack instanceof FileCallBack) {
            downloadInterceptor.setFileCallBack((FileCallBack) callBack);
        }
        // Clearing the interceptors drops LogInterceptor. TokenInterceptor is added back first, so
        // the token is set before the download interceptor sees the request. Pool and dispatcher
        // stay shared with mClient.
        OkHttpClient.Builder builder = mClient.newBuilder();
        builder.interceptors().clear();
        OkHttpClient client = builder.addInterceptor(new TokenInterceptor()).addInterceptor(downloadInterceptor).build();
        try {
            client.newCall(request(url, params, headers).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callBack, null, new HttpError(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // The error body is read into memory and rebuilt from those bytes
                            // before HttpError gets the response, so the HttpError carries a body
                            // that can still be read.
                            ResponseBody body = ResponseBody.create(response.body().contentType(), response.body().bytes());
                            deliver(callBack, null, new HttpError(response.newBuilder().body(body).build()));
                            return;
                        }
                        final File file = new File(path);
                        // A bare file name has no parent folder. A folder that cannot be made
                        // surfaces as the IOException of the write below.
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        // Streams the body straight into the file without holding it in memory;
                        // try-with-resources closes the sink on every path.
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(response.body().source());
                        } catch (IOException | RuntimeException e) {
                            // Removes the half-written file before the error goes on, so a failed
                            // download leaves no partial file at path. An IOException then reaches
                            // the catch below and becomes onFailure.
                            file.delete();
                            throw e;
                        }
                        // A FileCallBack gets the File through its own onSuccess; any other
                        // callback gets the path as its data string.
                        if (callBack instanceof FileCallBack) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((FileCallBack) callBack).onSuccess(file);
                                }
                            });
                        } else {
                            deliver(callBack, path, null);
                        }
                    } catch (IOException e) {
                        deliver(callBack, null, new HttpError(e));
                    }
                }
            });
        } catch (RuntimeException e) {
            // A malformed url makes HttpUrl.get throw IllegalArgumentException. That is reported
            // as onFailure on the main thread instead of being thrown at the caller.
            deliver(callBack, null, new HttpError(e));
        }
    }

    @Override
    public void get(String url, Map<String, Object> params, IHttpCallBack callBack) {
        get(url, params, null, callBack);
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallBack callBack) {
        enqueue(url, params, headers, null, callBack);
    }

    @Override
    public String post(String url, Map<String, Object> params, JSONObject jsonObject) throws HttpError {
        try {
            // Blocks the calling thread until the answer arrives. It must not run on the main
            // thread, where Android refuses network I/O.
            Response response = mClient.newCall(request(url, params, null).post(json(jsonObject)).build()).execute();
            if (!response.isSuccessful()) {
                throw new HttpError(response);
            }
            // string() reads the whole body and closes the response.
            return response.body().string();
        } catch (IOException | RuntimeException e) {
            throw new HttpError(e);
        }
    }

    @Override
    public void post(String url, Map<String, Object> params, IHttpCallBack callBack) {
        post(url, params, (Map<String, Object>) null, callBack);
    }

    @Override
    public void post(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallBack callBack) {
        // Here params become the JSON body, not the query string; null params send {}. Example:
        // the map {a=1} posts {"a":1}.
        enqueue(url, null, headers, json(params == null ? new JSONObject() : new JSONObject(params)), callBack);
    }

    @Override
    public void post(String url, Map<String, Object> params, JSONObject jsonObject, IHttpCallBack callBack) {
        // Here params go into the query string while jsonObject is the body. Example: params {v=2}
        // on .../p request .../p?v=2.
        enqueue(url, params, null, json(jsonObject), callBack);
    }

    @Override
    public void post(String url, JSONObject jsonObject, IHttpCallBack callBack) {
        enqueue(url, null, null, json(jsonObject), callBack);
    }

    @Override
    public void upload(String url, String key, String path, IHttpCallBack callBack) {
        File file = new File(path);
        // A multipart form with one file part under key, sent with the file's own name. The file
        // is read only when the request is written, so a missing file fails as an IOException in
        // onFailure.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueue(url, null, null, body, callBack);
    }

    /**
     * A GET when body is null, else a POST of body.
     */
    private void enqueue(String url, Map<String, Object> params, Map<String, Object> headers, RequestBody body,
                         final IHttpCallBack callBack) {
        try {
            Request.Builder builder = request(url, params, headers);
            // Only a non-null body turns the builder into a POST; without one it stays a GET.
            if (body != null) {
                builder.post(body);
            }
            mClient.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callBack, null, new HttpError(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx response goes to HttpError with its body unread.
                    if (!response.isSuccessful()) {
                        deliver(callBack, null, new HttpError(response));
                        return;
                    }
                    try {
                        // string() reads the body fully on OkHttp's thread, so only the finished
                        // string crosses to the main thread.
                        deliver(callBack, response.body().string(), null);
                    } catch (IOException e) {
                        deliver(callBack, null, new HttpError(e));
                    }
                }
            });
        } catch (RuntimeException e) {
            // A bad url or another build failure also reaches the callback rather than the caller.
            deliver(callBack, null, new HttpError(e));
        }
    }

    /**
     * The request for url with params added to its query string and headers set.
     */
    private static Request.Builder request(String url, Map<String, Object> params, Map<String, Object> headers) {
        // HttpUrl.get throws IllegalArgumentException for a malformed or non-http(s) url; every
        // caller catches that as a RuntimeException.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // addQueryParameter encodes key and value, and String.valueOf turns a null value
                // into "null". Example: {page=2} on .../list gives .../list?page=2.
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                // header(), unlike addHeader, replaces any value already set under the same name.
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        return builder;
    }

    private static RequestBody json(JSONObject jsonObject) {
        // A null object sends the empty JSON object {} rather than no body.
        return RequestBody.create(JSON, jsonObject == null ? "{}" : jsonObject.toString());
    }

    private void deliver(final IHttpCallBack callBack, final String data, final HttpError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The presence of error decides which method is called; a success with null data
                // still goes to onSuccess.
                if (error != null) {
                    callBack.onFailure(error);
                } else {
                    callBack.onSuccess(data);
                }
            }
        });
    }
}
