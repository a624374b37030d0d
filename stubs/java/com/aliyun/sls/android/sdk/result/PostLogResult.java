// Stand-in for the Aliyun log service's Android SDK (not served): the log server's answer to an
// upload.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    public final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }
}
