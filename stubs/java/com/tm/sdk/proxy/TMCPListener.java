// Stand-in for the carrier traffic SDK's listener interface (the SDK is not served): the callbacks
// through which the SDK reports its proxy and traffic-package state.
package com.tm.sdk.proxy;

public interface TMCPListener {
    void onSimStatusCheckCallback(int status);

    void onOrderCheckCallback(int status);

    void onServiceStatusChanged(boolean open);

    void onWspxEventCallback(String message);

    void onRealtimeTrafficAlert(String message);

    void onQueryRealTimeTrafficCallBack(String message);

    void onProxyDetected(boolean state);

    void onCheckPrivilegeCallback(String message);
}
