// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): the order step of a channel payment.
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public abstract class Charger implements ICharger {
    /** Opens an order for the payment: its number goes to the pay callback, then to doAfter. */
    public void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Object extra) {
        SFOrder order = new SFOrder();
        order.orderId = UUID.randomUUID().toString().replace("-", "");
        Log.i("SFOnline", "order " + order.orderId + ": " + payInfo.defaultCount + " x " + payInfo.itemName + " at " + payInfo.unitPrice + " fen");
        payInfo.payCallback.onOderNo(order.orderId);
        doAfter.afterSuccess(order);
    }
}
