/*
 * Runs a payment in two steps. pay and charge store the context and PayInfo, mark whether it is a
 * charge, and ask the base Charger to create an order with this object as the DoAfter. On success,
 * startPayment builds the amount and sends a signing request; SignResponseListener then opens the
 * payment dialog. An order failure goes straight to the PayInfo callback. Because context and
 * payInfo are instance fields, a second call before the first finishes replaces them for both.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.content.Context;
import android.util.Log;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;

import java.math.BigDecimal;
import java.util.Locale;

public final class DownjoyCharger extends Charger implements DoAfter {
	/**
	 * Command and sub-command ids passed to ComReq with the signing request.
	 */
	private static int requestCmd = 452;
	private static int requestSubCmd = 453;
	/**
	 * Read by SignResponseListener, which casts it to Activity, so callers must pass an Activity.
	 */
	Context context;
	PayInfo payInfo;

	@Override
	public final void pay(Context context, PayInfo payInfo) {
		this.context = context;
		payInfo.isCharge = false;
		this.payInfo = payInfo;
		super.createOrder(context, payInfo, this, null);
	}

	@Override
	public final void charge(Context context, PayInfo payInfo) {
		this.context = context;
		payInfo.isCharge = true;
		this.payInfo = payInfo;
		super.createOrder(context, payInfo, this, null);
	}

	private void startPayment(SFOrder sfOrder) {
		// unitPrice is in fen. It is multiplied by defaultCount, converted to yuan and formatted
		// with two decimals. For example, 600 times 2 gives 1200 fen, which becomes "12.00".
		// Locale.US keeps a dot as the separator.
		String payCount = String.format(Locale.US, "%.2f", Float.valueOf(SFMoney.createFromRMBFen(new BigDecimal(this.payInfo.unitPrice)).multiply(new BigDecimal(this.payInfo.defaultCount)).valueOfRMBYuan().floatValue()));
		Log.e("sfwarning", payCount);
		Downjoy sdk = Downjoy.getInstance();
		// With no SDK instance, nothing is sent and no callback fires.
		if (sdk != null) {
			GameRoleData roleData = GameRoleData.current();
			String orderId = sfOrder.orderId;
			String roleId = roleData.roleId;
			String channelUserId = ISFOnlineUserHoloder.getOnlineUser().getChannelUserId();
			Log.e("sfwarning", payCount);
			ComReq comReq = new ComReq();
			IPW param = new IPW();
			// Fields go in a fixed order: the order id twice, then the amount, the role id and the
			// channel user id.
			param.writeUTF8WithLength(orderId, 2);
			param.writeUTF8WithLength(orderId, 2);
			param.writeUTF8WithLength(payCount, 2);
			param.writeUTF8WithLength(roleId, 2);
			param.writeUTF8WithLength(channelUserId, 2);
			comReq.request(this.context, param, requestCmd, requestSubCmd, new SignResponseListener(this, orderId, payCount, roleData));
		}
	}

	@Override
	public final void afterFailed(String msg, Exception exception) {
		if (this.payInfo.payCallback != null) {
			this.payInfo.payCallback.onFailed(msg);
		}
	}

	/**
	 * Called by the base Charger once the order exists; both pay and charge then start the signing
	 * request.
	 */
	@Override
	public final void afterSuccess(SFOrder order) {
		if (this.payInfo.isCharge) {
			startPayment(order);
		} else {
			startPayment(order);
		}
	}
}
