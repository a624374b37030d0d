/*
 * Callback pair for loading the filter's word list, each method receiving a message string.
 */
package com.sydelix.shieldsdk.api;

/**
 * ShieldSDK.initFilter 的结果：词库加载成功，或失败的原因。
 */
public interface InitApiCallback {
    void onSuccess(String message);

    void onFailure(String message);
}
