// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): the answer of Charger.createOrder.
package com.belsanex.cn.ganga.base;

public interface DoAfter {
    void afterSuccess(SFOrder order);

    void afterFailed(String message, Exception exception);
}
