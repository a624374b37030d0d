// Stand-in for the Yijie aggregation SDK's init callback (see SFOnlineHelper).
package com.belsanex.cn.ganga.helper;

public interface SFOnlineInitListener {
    /** result is "success" or "fail". */
    void onResponse(String result, String message);
}
