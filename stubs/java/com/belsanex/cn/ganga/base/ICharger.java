// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): a channel adapter's payment.
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger {
    void pay(Context context, PayInfo payInfo);

    void charge(Context context, PayInfo payInfo);
}
