package com.sydelix.alliance;

import android.content.Context;

/**
 * Pays through the channel; params is the purchase JSON and the result goes to the callback.
 */
public interface IMobagePay {

	public void pay(Context context, String params, MobagePayCallback callback);
}
