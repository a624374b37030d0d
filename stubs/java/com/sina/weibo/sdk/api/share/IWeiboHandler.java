// Stand-in for the Weibo share SDK (not served by any registry): receivers of the app's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
