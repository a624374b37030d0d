// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): the user who is logged in.
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

public class ISFOnlineUserHoloder {
    private static SFOnlineUser user;

    /** null when nobody is logged in. */
    public static SFOnlineUser getOnlineUser() {
        return user;
    }

    public static void setOnlineUser(SFOnlineUser onlineUser) {
        user = onlineUser;
    }
}
