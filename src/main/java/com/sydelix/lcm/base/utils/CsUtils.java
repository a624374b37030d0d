/*
 * Opens the customer-service screen inside this app's own package, choosing between a web page and
 * a native screen by the configured CS type. For the web page, the configured base URL gets a type
 * parameter and a content parameter. The content parameter carries an encrypted, URL-encoded
 * string of app and device fields. The finished URL goes to IntentUtils.startActivity under the
 * web action, in a Bundle key "url". showCs reports whether an activity started, while showWebCs
 * always takes the web path and returns nothing.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.sydelix.lcm.base.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CsUtils {

    /**
     * Both actions are resolved only within this app's package by IntentUtils. The first opens the
     * native screen; the second opens the web screen, which receives its address in the "url"
     * extra.
     */
    private static final String ACTION_CUSTOMER_SERVICE = "com.dena.lcm.customer_service";
    private static final String ACTION_CUSTOMER_SERVICE_WEB = "com.dena.lcm.customer_service_web";

    /**
     * 展示CS
     *
     * @param type CS类型
     * @return true 启动CS Activity成功 false CS未开启或者URL为空
     */
    public static boolean showCs(Context context, int type) {
        // Only the value 1 selects the web page; any other value falls through to the native
        // screen.
        int cs_type = BaseApplication.getCsType();
        boolean ret = false;
        if (cs_type == 1) {//展示WebView
            String protocolUrl = BaseApplication.getCsUrl();
            if (protocolUrl == null || protocolUrl.isEmpty()) {
                //URL为空
                return false;
            }
            if (protocolUrl.contains("?") && !protocolUrl.endsWith("?")) {
                protocolUrl = protocolUrl + "&";
            } else if (!protocolUrl.contains("?")) {
                protocolUrl = protocolUrl + "?";
            }
            protocolUrl = protocolUrl + "type=" + type;
            // The plain payload is an ampersand-joined list ending in the current millisecond
            // timestamp, so each call encrypts a different string. deviceId is the ANDROID_ID
            // secure setting.
            StringBuilder sb = new StringBuilder();
            sb.append("packageName=").append(context.getPackageName()).append("&");
            sb.append("productId=").append(BaseApplication.getProductId()).append("&");
            sb.append("storeType=").append(LCMAppInfoUtils.getStoreType(context)).append("&");
            sb.append("deviceId=").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).append("&");
            sb.append("lid=").append(BaseApplication.getLid()).append("&");
            sb.append("timestamp=").append(System.currentTimeMillis());
            String content = "";
            try {
                content = AESOperator.getInstance().encrypt(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // An encryption failure returns before any activity starts, so the caller sees
                // false.
                return false;
            }
            try {
                // Encoding keeps characters in the encrypted text that are reserved in a query
                // from being read as URL syntax. The one-argument fallback uses the platform
                // default charset.
                protocolUrl += "&content=" + URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                protocolUrl += "&content=" + URLEncoder.encode(content);
            }

            Bundle bundle = new Bundle();
            bundle.putString("url", protocolUrl);
            ret = IntentUtils.startActivity(context, ACTION_CUSTOMER_SERVICE_WEB, bundle);
        } else {//使用native cs
            ret = IntentUtils.startActivity(context, ACTION_CUSTOMER_SERVICE, null);
        }
        return ret;
    }

    /**
     * Builds the same URL as the web branch of showCs but skips the CS type check and reports
     * nothing. An empty configured URL returns without starting anything.
     */
    public static void showWebCs(Context context, int type) {
        String protocolUrl = BaseApplication.getCsUrl();
        if (protocolUrl == null || protocolUrl.isEmpty()) {
            //URL为空
            return;
        }
        if (protocolUrl.contains("?") && !protocolUrl.endsWith("?")) {
            protocolUrl = protocolUrl + "&";
        } else if (!protocolUrl.contains("?")) {
            protocolUrl = protocolUrl + "?";
        }
        protocolUrl = protocolUrl + "type=" + type;
        StringBuilder sb = new StringBuilder();
        sb.append("packageName=").append(context.getPackageName()).append("&");
        sb.append("productId=").append(BaseApplication.getProductId()).append("&");
        sb.append("storeType=").append(LCMAppInfoUtils.getStoreType(context)).append("&");
        sb.append("deviceId=").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).append("&");
        sb.append("lid=").append(BaseApplication.getLid()).append("&");
        sb.append("timestamp=").append(System.currentTimeMillis());
        String content = "";
        try {
            content = AESOperator.getInstance().encrypt(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            protocolUrl += "&content=" + URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            protocolUrl += "&content=" + URLEncoder.encode(content);
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", protocolUrl);
        IntentUtils.startActivity(context, ACTION_CUSTOMER_SERVICE_WEB, bundle);
    }
}
