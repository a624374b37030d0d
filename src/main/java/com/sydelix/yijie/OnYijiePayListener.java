package com.sydelix.yijie;

import android.content.Context;

import com.sydelix.alliance.MobagePayCallback;

import org.json.JSONObject;

/**
 * @ClassName: OnYijiePayListener   
 * @Description: 支付结果监听
 */
public interface OnYijiePayListener {

    /**
     * 
     * @MethodName: onPayFailed  
     * @Description: 支付失败
     * @param context
     * @param params json参数
     * @param errMsg 错误信息
     * @param callback 支付回调
     * @return void
     */
    public void onPayFailed(Context context, JSONObject params, String errMsg, MobagePayCallback callback);

    /**
     * @MethodName: onPaySuccess  
     * @Description: 支付成功
     * @param context
     * @param params json参数
     * @param message 回调信息
     * @param callback 支付回调
     * @return void
     */
    public void onPaySuccess(Context context, JSONObject params, String message, MobagePayCallback callback);

    /**
     * @MethodName: onPayCanceled  
     * @Description: 支付取消
     * @param context
     * @param params json参数
     * @param message 回调信息
     * @param callback 支付回调
     * @return void
     */
    public void onPayCanceled(Context context, JSONObject params, String message, MobagePayCallback callback);
}
