// Stand-in for the Weibo share SDK (not served by any registry): a single-part share message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public ImageObject mediaObject;
}
