// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): a channel's login and logout.
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
    /** The listener hears the channel's login results and logouts. */
    void setUserListener(Activity activity, SFOnlineLoginListener listener);

    void login(Activity activity, Object param);

    void logout(Activity activity, Object param);
}
