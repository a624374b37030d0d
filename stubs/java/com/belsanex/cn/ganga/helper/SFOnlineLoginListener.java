// Stand-in for the Yijie aggregation SDK's login callback (see SFOnlineHelper).
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
    void onLoginSuccess(SFOnlineUser user, Object param);

    void onLoginFailed(String reason, Object param);

    void onLogout(Object param);
}
