/*
 * Receives the proxy SDK's status callbacks through TMCPListener. Only the proxy-detection
 * callback does anything: it stores one of two messages in result and shows it as a long toast on
 * AppActivity.mainActivity. Every other callback is empty.
 */
package com.sydelix.g13002001.denacn;

import android.widget.Toast;

import com.tm.sdk.proxy.TMCPListener;

public class WSPXStatusListener implements TMCPListener {

    /**
     * Holds the last message shown and is overwritten on each proxy-detection callback.
     */
    public String result = "";

    @Override
    public void onSimStatusCheckCallback(int status) {
    }

    @Override
    public void onOrderCheckCallback(int status) {
    }

    @Override
    public void onServiceStatusChanged(boolean bOpen) {
    }

    @Override
    public void onWspxEventCallback(String message) {
    }

    @Override
    public void onRealtimeTrafficAlert(String message) {

    }

    @Override
    public void onQueryRealTimeTrafficCallBack(String message) {

    }
	/**
     * 智联定向包服务状态监听
     * @param bState
     */
    @Override
	public void onProxyDetected(boolean bState) {

        if (!bState) {
            result = "定向流量包服务异常  联系客服";
        } else if (bState) {
            result = "定向流量包服务恢复正常";
        }

        // AppActivity.mainActivity must be a usable context whenever this callback arrives,
        // because the toast is built on it.
        Toast.makeText(AppActivity.mainActivity, result,Toast.LENGTH_LONG).show();
    }

    /**
     * 定向流量包校验接口回调
     * @param message
     */
    @Override
    public void onCheckPrivilegeCallback(String message) {

    }
}
