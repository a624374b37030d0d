// Stand-in for the Aliyun log service's Android SDK (not served): the settings of a LOGClient.
// The client uses the timeouts, the number of requests at once and the retries after an error.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    public enum NetworkPolicy { WWAN_OR_WIFI }

    int connectionTimeout = 15000;
    int socketTimeout = 15000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /** Failed logs are not kept for a later try: every log group is sent at once. */
    public void setCachable(boolean cachable) {
    }

    /** Logs go over any connected network. */
    public void setConnectType(NetworkPolicy policy) {
    }
}
