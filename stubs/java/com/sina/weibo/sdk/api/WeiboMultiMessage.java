// Stand-in for the Weibo share SDK (not served by any registry): a multi-part share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
}
