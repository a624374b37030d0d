// Stand-in for the TalkingData ad-tracking SDK (an ad service, not to be had here): it prints
// each call it gets with its arguments ("TalkingData <call> ..."), so a run shows what was
// reported. Only the members that the app's TalkingData provider calls.
package com.tendcloud.appcpa;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataAppCpa {
    public static void init(Context context, String appId, String channelId) {
        System.out.println("TalkingData init " + context.getPackageName() + " appId=" + appId + " channelId=" + channelId);
    }

    public static void onRegister(String accountId) {
        System.out.println("TalkingData onRegister " + accountId);
    }

    public static void onLogin(String accountId) {
        System.out.println("TalkingData onLogin " + accountId);
    }

    /** A payment: its amount in the currency's smallest unit (fen for CNY). */
    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
        System.out.println("TalkingData onPay " + accountId + " " + orderId + " " + amount + " " + currencyType + " " + payType);
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        System.out.println("TalkingData onEvent " + eventId + " " + new TreeMap<String, Object>(params));
    }

    public static void onPause(Activity activity) {
        System.out.println("TalkingData onPause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        System.out.println("TalkingData onResume " + activity.getClass().getSimpleName());
    }
}
