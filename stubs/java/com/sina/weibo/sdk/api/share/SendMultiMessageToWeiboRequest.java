// Stand-in for the Weibo share SDK (not served by any registry): shares a multi-part message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;

    @Override
    boolean hasImage() {
        return multiMessage != null && multiMessage.imageObject != null && multiMessage.imageObject.bitmap != null;
    }
}
