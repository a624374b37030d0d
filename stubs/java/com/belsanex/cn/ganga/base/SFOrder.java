// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): an order.
package com.belsanex.cn.ganga.base;

public class SFOrder {
    public String orderId;
}
