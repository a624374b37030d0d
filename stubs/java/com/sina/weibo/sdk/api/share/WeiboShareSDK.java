// Stand-in for the Weibo share SDK and the Weibo app (neither can be had here). The Weibo app's
// part is played here: it takes the share request and answers the calling activity by a new
// intent, as the app does. System property weibo.app names what the app does: "success"
// (default), "cancel", "fail", or "absent" (not installed); weibo.api is its supported API level
// (default 10351): below 10351 the app takes single messages only and fails a multi message.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    private static final String EXTRA_CODE = "weibo_resp_errcode";
    private static final String EXTRA_MESSAGE = "weibo_resp_errmsg";
    private static final String EXTRA_TRANSACTION = "weibo_resp_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            public boolean registerApp() {
                registered = isWeiboAppInstalled() && appKey != null;
                return registered;
            }

            public boolean isWeiboAppInstalled() {
                return !"absent".equals(System.getProperty("weibo.app", "success"));
            }

            public boolean isWeiboAppSupportAPI() {
                return getWeiboAppSupportAPI() > 0;
            }

            public int getWeiboAppSupportAPI() {
                return isWeiboAppInstalled() ? Integer.getInteger("weibo.api", 10351) : -1;
            }

            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!isWeiboAppInstalled() || request == null) return false;
                String answer = System.getProperty("weibo.app", "success");
                String failure = !registered ? "app not registered" : request instanceof SendMultiMessageToWeiboRequest
                        && getWeiboAppSupportAPI() < 10351 ? "multi message needs API 10351" : !request.hasImage() ? "nothing to share"
                        : "fail".equals(answer) ? "share failed" : null;
                int code = "cancel".equals(answer) ? 1 : failure != null ? 2 : 0;
                String message = code == 2 ? failure : "";
                activity.startActivity(new Intent(activity, activity.getClass())
                        .putExtra(EXTRA_CODE, code)
                        .putExtra(EXTRA_MESSAGE, message)
                        .putExtra(EXTRA_TRANSACTION, request.transaction));
                return true;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) return false;
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_CODE, 2);
                response.errMsg = intent.getStringExtra(EXTRA_MESSAGE);
                response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
