/*
 * Lenovo channel variant of the base Yijie utility that adds pay-result reporting and detects a
 * pay-over-limit page left without a result. onCreate installs onYijiePayListener and, at most
 * once, registers application lifecycle callbacks that record the current activity and whether
 * PayOverLimitActivity was paused. pay() clears isPayComplete, and each pay callback sets it.
 * onResume reports a failure when the over-limit page was left before any callback. The payParams
 * and mobagePayCallback used by onResume are inherited from the base class.
 */
package com.sydelix.yijie.instance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.yijie.AbstractYijieUtilityImpl;
import com.sydelix.yijie.OnYijiePayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LenovoYijieUtility extends AbstractYijieUtilityImpl {

	private static final String TAG = LenovoYijieUtility.class.getSimpleName();
	/**
	 * 易接的渠道号
	 */
	public static final String CHANNEL_ID = "{81AB24E2-162D54BC}";

	/**
	 * Each callback marks the payment complete even when no callback object is passed. Success
	 * sends code 200 with amount, orderId and message JSON; failure sends 400 and cancel sends
	 * 500, each also passing an errMsg JSON.
	 */
	protected OnYijiePayListener onYijiePayListener = new OnYijiePayListener() {
		
		@Override
		public void onPaySuccess(Context context, JSONObject payParams, String finalMessage,
				MobagePayCallback mobagePayCallback) {
			AllianceMLog.d(TAG, "支付成功");
			AllianceMLog.d(TAG, finalMessage);
			isPayComplete = true;
			if(mobagePayCallback != null){
				Map<String, Object> result = new HashMap<String, Object>();
				// optString yields an empty string when the key is absent, so missing amount or
				// orderId never throws here.
				result.put("payAmount", payParams.optString("amount"));
				result.put("orderId", payParams.optString("orderId"));
				result.put("message", finalMessage);
				JSONObject resultObj = new JSONObject(result);
				AllianceMLog.i(TAG, "return params:"+resultObj.toString());
				mobagePayCallback.onSuccess(200, resultObj.toString(), null);
			}
		}

		@Override
		public void onPayFailed(Context context, JSONObject payParams, String finalMessage,
				MobagePayCallback mobagePayCallback) {
			AllianceMLog.d(TAG, "支付失败");
			AllianceMLog.d(TAG, finalMessage);
			isPayComplete = true;
			String orderId = payParams.optString("orderId");
			JSONObject errObj = new JSONObject();
			try {
				errObj.put("errMsg", finalMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(mobagePayCallback != null){
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("payAmount", payParams.optString("amount"));
				result.put("orderId", orderId);
				result.put("message", finalMessage);
				mobagePayCallback.onFaild(400, new JSONObject(result).toString(), errObj.toString());
			}
		}
		
		@Override
		public void onPayCanceled(Context context, JSONObject payParams, String finalMessage,
				MobagePayCallback mobagePayCallback) {
			AllianceMLog.d(TAG, "支付取消");
			AllianceMLog.d(TAG, finalMessage);
			isPayComplete = true;
			String orderId = payParams.optString("orderId");
			JSONObject errObj = new JSONObject();
			try {
				errObj.put("errMsg", finalMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(mobagePayCallback != null){
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("payAmount", payParams.optString("amount"));
				result.put("orderId", orderId);
				result.put("message", finalMessage);
				mobagePayCallback.onCancel(500, new JSONObject(result).toString(), errObj.toString());
			}
		}
	};
	
	private Activity currentActivity;
	private boolean isPayComplete = false;
	/**
	 * Becomes true when PayOverLimitActivity pauses and false when it resumes or when this class's
	 * onResume finishes.
	 */
	private boolean isRealNameShowed = false;
	private boolean isLifecycleRegistered = false;
	
	@Override
	public String getSDKId() {
		return CHANNEL_ID;
	}
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		setPayListener(onYijiePayListener);
		// Activity lifecycle callbacks exist from API level 14, and the flag stops a repeated
		// onCreate from registering a second set.
		if(Build.VERSION.SDK_INT >= 14 && !isLifecycleRegistered){
			isLifecycleRegistered = true;
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				
				@Override
				public void onActivityStopped(Activity activity) {
					AllianceMLog.i(TAG, "onActivityStopped:" + activity);
				}
				
				@Override
				public void onActivityStarted(Activity activity) {
					AllianceMLog.i(TAG, "onActivityStarted:" + activity);
				}
				
				@Override
				public void onActivitySaveInstanceState(Activity activity,
						Bundle outState) {
					AllianceMLog.i(TAG, "onActivitySaveInstanceState:" + activity);
				}
				
				@Override
				public void onActivityResumed(Activity activity) {
					AllianceMLog.i(TAG, "onActivityResumed:" + activity);
					currentActivity = activity;
					// The over-limit page is recognised only by its fully qualified class name
					// string.
					if("com.lenovo.pay.mobile.activity.PayOverLimitActivity".equals(activity.getClass().getName())){
						isRealNameShowed = false;
					}
				}
				
				@Override
				public void onActivityPaused(Activity activity) {
					AllianceMLog.i(TAG, "onActivityPaused:" + activity);
					if("com.lenovo.pay.mobile.activity.PayOverLimitActivity".equals(activity.getClass().getName())){
						isRealNameShowed = true;
					}
				}
				
				@Override
				public void onActivityDestroyed(Activity activity) {
					AllianceMLog.i(TAG, "onActivityDestroyed:" + activity);
				}
				
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					AllianceMLog.i(TAG, "onActivityCreated:" + activity);
				}
			});
		}
	}
	
	@Override
	public void onResume(Activity activity) {
		AllianceMLog.d(TAG, "onResume");
		AllianceMLog.d(TAG, "onResume >> isPayComplete:"+isPayComplete);
		AllianceMLog.d(TAG, "onResume >> isRealNameShowed:"+isRealNameShowed);
		// the real-name check page was left without a pay result
		if(!isPayComplete && isRealNameShowed){
			onYijiePayListener.onPayFailed(activity, payParams, "支付失败", mobagePayCallback);
		}
		isRealNameShowed = false;
		super.onResume(activity);
	}
	
	@Override
	public void pay(Context context,String params,MobagePayCallback mobagePayCallback) {
		// Cleared before the base pay call so that a completed earlier payment cannot hide a new
		// abandoned one.
		isPayComplete = false;
		super.pay(context, params, mobagePayCallback);
	}

}
