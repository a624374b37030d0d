// Stand-in for the Yijie channel-aggregation SDK (renamed into com.belsanex.cn.ganga in this app):
// its static entry point. Lifecycle, login and logout go to SDKCore, which runs the app's lifecycle
// tasks; exit, payment and role data go straight to the channel adapter that the app names.
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.lifecycle.SDKCore;

/**
 * Passes the game's calls on to SDKCore and to the channel adapter it loads. payExtend drops
 * itemCode, remain, callBackInfo and callBackUrl, so none of them reaches the adapter, unlike the
 * SDK, which sends the callback info and URL with the order.
 */
public final class SFOnlineHelper {
    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        SDKCore.get().onCreate(activity, listener);
    }

    public static void onPause(Activity activity) {
        SDKCore.get().onPause(activity);
    }

    public static void onResume(Activity activity) {
        SDKCore.get().onResume(activity);
    }

    public static void onStop(Activity activity) {
        SDKCore.get().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        SDKCore.get().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        SDKCore.get().adapter(activity).activityStub().onDestroy(activity);
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        SDKCore.get().setLoginListener(listener);
    }

    public static void login(Activity activity, String param) {
        SDKCore.get().login(activity, param);
    }

    public static void logout(Activity activity, String param) {
        SDKCore.get().logout(activity, param);
    }

    /** An adapter without an exiter answers onNoExiterProvide before this returns. */
    public static void exit(Activity activity, SFOnlineExitListener listener) {
        IExiter exiter = SDKCore.get().adapter(activity).exiter();
        if (exiter == null) {
            listener.onNoExiterProvide();
        } else {
            exiter.exit(activity, listener);
        }
    }

    /** unitPrice is in fen. */
    public static void payExtend(Context context, int unitPrice, String itemName, String itemCode, String remain, int count,
                                 String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
        PayInfo payInfo = new PayInfo();
        payInfo.unitPrice = unitPrice;
        payInfo.defaultCount = count;
        payInfo.itemName = itemName;
        payInfo.payCallback = listener;
        SDKCore.get().adapter(context).charger().pay(context, payInfo);
    }

    public static void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo,
                           String callBackUrl, SFOnlinePayResultListener listener) {
        payExtend(context, unitPrice, itemName, null, null, count, callBackInfo, callBackUrl, listener);
    }

    public static void setData(Context context, String key, String value) {
        SDKCore.get().adapter(context).extend().setData(context, key, value);
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        SDKCore.get().adapter(context).extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }
}
