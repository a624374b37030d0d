package com.sydelix.lcm.advertisementprovider.talkingdata;

import android.app.Activity;

import com.sydelix.lcm.advertisementprovider.AdvertisementProvider;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The advType "TalkingData": the TalkingData ad-tracking SDK, set up with the appId and channelId
 * of its advs entry. A purchase is reported as a payment of the signed-in account (its amount in
 * fen), every other event under its own name with its fields.
 */
public class TalkingDataAP extends AdvertisementProvider {
	private static final String TAG = TalkingDataAP.class.getSimpleName();
	private String accountId;

	public TalkingDataAP(Activity activity) {
		TalkingDataAPLog.init(activity);
	}

	@Override
	public void init(Activity activity, JSONObject params) {
		TalkingDataAPLog.i(TAG, "init " + params);
		TalkingDataAppCpa.init(activity.getApplicationContext(), params.optString("appId"), params.optString("channelId"));
	}

	@Override
	public void onRegister(String userId) {
		accountId = userId;
		TalkingDataAppCpa.onRegister(userId);
	}

	@Override
	public void onLogin(String userId) {
		accountId = userId;
		TalkingDataAppCpa.onLogin(userId);
	}

	@Override
	public void onPause(Activity activity) {
		TalkingDataAppCpa.onPause(activity);
	}

	@Override
	public void trackEvent(Activity activity, String event, JSONObject params) {
		TalkingDataAPLog.d(TAG, "trackEvent " + event + " " + params);
		if ("trackPurchase".equals(event)) {
			int amount = (int) Math.round(params.optDouble("revenue", 0) * 100);
			TalkingDataAppCpa.onPay(accountId, params.optString("orderId"), amount,
					params.optString("currency"), params.optString("storeType"));
			return;
		}
		Map<String, Object> values = new HashMap<String, Object>();
		for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
			String key = keys.next();
			values.put(key, params.opt(key));
		}
		TalkingDataAppCpa.onEvent(event, values);
	}

	@Override
	public void onResume(Activity activity) {
		TalkingDataAppCpa.onResume(activity);
	}
}
