/*
 * Turns payment outcomes into calls on the caller's MobagePayCallback, with status 200 for
 * success, 400 for failure and 500 for cancel. Each call passes a JSON string holding payAmount,
 * orderId and the SDK message, and failure and cancel also pass a second JSON string carrying
 * errMsg. Nothing is reported when the callback is null.
 */
package com.sydelix.yijie;

import android.content.Context;

import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultOnYijiePayListener implements OnYijiePayListener{

    private final static String TAG = DefaultOnYijiePayListener.class.getSimpleName();

    @Override
    public void onPayCanceled(Context context, JSONObject payParams, String message, MobagePayCallback payCallback) {
        AllianceMLog.d(TAG, "支付取消");
        AllianceMLog.d(TAG, message);
        // optString gives "" when orderId was never set, for example when no order number arrived
        // before the cancel.
        String orderId = payParams.optString("orderId");
        JSONObject errMsg = new JSONObject();
        try {
            errMsg.put("errMsg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (payCallback != null) {
            HashMap<String, String> extraMap = new HashMap<>();
            // amount is the int total stored by pay(), so unitPrice 6 and count 3 appear here as
            // "18".
            extraMap.put("payAmount", payParams.optString("amount"));
            extraMap.put("orderId", orderId);
            extraMap.put("message", message);
            JSONObject extra = new JSONObject(extraMap);
            payCallback.onCancel(500, extra.toString(), errMsg.toString());
        }

    }

    @Override
    public void onPayFailed(Context context, JSONObject payParams, String message, MobagePayCallback payCallback) {
        AllianceMLog.d(TAG, "支付失败");
        AllianceMLog.d(TAG, message);
        String orderId = payParams.optString("orderId");
        JSONObject errMsg = new JSONObject();
        try {
            errMsg.put("errMsg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (payCallback != null) {
            HashMap<String, String> extraMap = new HashMap<>();
            extraMap.put("payAmount", payParams.optString("amount"));
            extraMap.put("orderId", orderId);
            extraMap.put("message", message);
            JSONObject extra = new JSONObject(extraMap);
            payCallback.onFaild(400, extra.toString(), errMsg.toString());
        }
    }

    @Override
    public void onPaySuccess(Context context, JSONObject payParams, String message, MobagePayCallback payCallback) {
        AllianceMLog.d(TAG, "支付成功");
        AllianceMLog.d(TAG, message);
        if (payCallback != null) {


            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("payAmount", payParams.optString("amount"));
            extraMap.put("orderId", payParams.optString("orderId"));
            extraMap.put("message", message);
            JSONObject json = new JSONObject(extraMap);
            AllianceMLog.i(TAG, "return params:" + json.toString());
            // Unlike failure and cancel, success passes null as the third argument.
            payCallback.onSuccess(200, json.toString(), null);

        }
    }
}
