// Stand-in for the Yijie aggregation SDK's payment callback (see SFOnlineHelper).
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onSuccess(String message);

    /** "cancel" when the user cancelled. */
    void onFailed(String message);

    /** The order number; it comes before the result. */
    void onOderNo(String orderNo);
}
