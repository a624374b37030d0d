package com.sydelix.shieldsdk.api;

/**
 * ShieldSDK.filterShieldWords 的结果，result 为 FilterCode 之一。
 */
public interface FilterApiCallback {
    void onFinish(int result, String content);
}
