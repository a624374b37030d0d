// Stand-in for the Yijie aggregation SDK's user: the channel's user, with this app as the product
// and the channel id from the manifest (see SFOnlineHelper).
package com.belsanex.cn.ganga.helper;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.Utils;

public class SFOnlineUser {
    private final String productCode = Utils.getContext().getPackageName();
    private final String channelId = IUtils.getChannelId(Utils.getContext());
    private final String channelUserId;
    private final String userName;
    private final String token;

    public SFOnlineUser(String channelUserId, String userName, String token) {
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
