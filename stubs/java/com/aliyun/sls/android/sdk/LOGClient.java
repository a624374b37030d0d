// Stand-in for the Aliyun log service's Android SDK (not served): the client that uploads log
// groups. An upload POSTs the group's JSON to <endpoint>/<project>/<logStore> with the access key
// id in the header "x-log-accesskeyid". It runs on the client's own threads (as many at once as
// the configuration allows); when the server can't be reached it is tried again, a second apart,
// up to maxErrorRetry times. A 2xx answer is a success, any other a failure.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LOGClient {
    private final String endpoint;
    private final PlainTextAKSKCredentialProvider credentials;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public LOGClient(Context context, String endpoint, PlainTextAKSKCredentialProvider credentials, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentials = credentials;
        this.conf = conf;
        executor = Executors.newFixedThreadPool(conf.maxConcurrentRequest, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "SLS upload");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback)
            throws LogException {
        final URL url;
        try {
            url = new URL(endpoint + "/" + request.project + "/" + request.logStore);
        } catch (MalformedURLException e) {
            throw new LogException("bad endpoint " + endpoint, e);
        }
        final byte[] body = request.logGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        executor.execute(new Runnable() {
            public void run() {
                for (int attempt = 0; ; attempt++) {
                    try {
                        int status = post(url, body);
                        if (SLSLog.enabled) Log.d("SLSLog", "POST " + url + " -> " + status);
                        if (status / 100 == 2) {
                            callback.onSuccess(request, new PostLogResult(status));
                        } else {
                            callback.onFailure(request, new LogException("the log server answered " + status, null));
                        }
                        return;
                    } catch (IOException e) {
                        if (attempt >= conf.maxErrorRetry) {
                            callback.onFailure(request, new LogException(String.valueOf(e), e));
                            return;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException stop) {
                            return;
                        }
                    }
                }
            }
        });
    }

    private int post(URL url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(conf.connectionTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Only the key id is sent, and no signature is made from accessKeySecret, unlike the
            // log service's API, whose requests must carry an Authorization header signed with the
            // secret.
            connection.setRequestProperty("x-log-accesskeyid", credentials.accessKeyId);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
