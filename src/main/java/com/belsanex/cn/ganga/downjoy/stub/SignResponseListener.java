/*
 * Handles the server reply to the signing request that DownjoyCharger.startPayment sends. On
 * success it opens the SDK payment dialog with the order id, amount and role captured when the
 * request was made.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.util.Log;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;

final class SignResponseListener implements IHttpListener {
	private final String amount;
	private DownjoyCharger charger;
	private final GameRoleData role;
	private final String orderId;

	SignResponseListener(DownjoyCharger downjoyCharger, String orderId, String amount, GameRoleData params) {
		this.charger = downjoyCharger;
		this.orderId = orderId;
		this.amount = amount;
		this.role = params;
	}

	@Override
	public final void response(boolean success, IPR response, String hostReacheable) {
		// If the request itself fails, or retCode is non-zero, failure is reported to payCallback.
		if (success) {
			// The reply begins with a one-byte return code; only 0 leads to reading the signature
			// string that follows.
			int retCode = response.readU8();
			Log.e("sfwarning", "getgameSign state=" + retCode);
			if (retCode == 0) {
				Log.e("sfwarning", "sign获取成功");
				String sign = response.readUTF8AsStringWithLength(2);
				// The amount string is parsed back to a Float, and charger.context is cast to
				// Activity. The order id and the item name are each passed twice.
				Downjoy.getInstance().openPaymentDialog((Activity) this.charger.context, Float.valueOf(this.amount), "1", this.charger.payInfo.itemName, this.charger.payInfo.itemName, this.orderId, this.orderId, this.role.zoneId, this.role.zoneName, this.role.roleId, this.role.roleName, sign, new PaymentCallback(this.charger));
				return;
			}
			Log.e("sfwarning", "sign获取失败");
			this.charger.payInfo.payCallback.onFailed("failed");
		} else {
			this.charger.payInfo.payCallback.onFailed("failed");
		}
	}
}
