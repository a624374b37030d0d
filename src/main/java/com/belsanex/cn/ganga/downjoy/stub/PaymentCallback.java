/*
 * Maps the SDK payment result onto the PayInfo callback of the charger that started the payment.
 * Status 2000 reports success, 2001 reports failure, and 2002 reports a failure with the message
 * cancel. Any other status is only logged.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import com.downjoy.CallbackListener;

final class PaymentCallback implements CallbackListener {
	private DownjoyCharger charger;

	PaymentCallback(DownjoyCharger charger) {
		this.charger = charger;
	}

	@Override
	public final void callback(int status, Object data) {
		Log.e("sfwarning", "pay status=" + status + ";data=" + ((String) data));
		if (status == 2000) {
			this.charger.payInfo.payCallback.onSuccess("success");
			Log.e("sfwarning", "pay success");
		} else if (status == 2001) {
			this.charger.payInfo.payCallback.onFailed("failed");
			Log.e("sfwarning", "pay failed");
		} else if (status == 2002) {
			this.charger.payInfo.payCallback.onFailed("cancel");
			Log.e("sfwarning", "pay cancel");
		}
	}
}
