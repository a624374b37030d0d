// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): a channel's exit dialog.
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public interface IExiter {
    void exit(Activity activity, SFOnlineExitListener listener);
}
