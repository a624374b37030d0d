// Stand-in for the Weibo share SDK (not served by any registry): shares a single message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;

    @Override
    boolean hasImage() {
        return message != null && message.mediaObject != null && message.mediaObject.bitmap != null;
    }
}
