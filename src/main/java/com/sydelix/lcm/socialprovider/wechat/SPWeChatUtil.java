package com.sydelix.lcm.socialprovider.wechat;

import android.app.Activity;

import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.socialprovider.SocialProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat (socialType "weChat"): its account is the openId that WeChat answers a sign-in (SendAuth)
 * with. WeChat answers through the app's wxapi.WXEntryActivity, which hands the answer to doWXLink.
 */
public class SPWeChatUtil extends SocialProvider {
    /** The sign-in that waits for WeChat's answer, and the state it was sent with. */
    private static OnGetSocialAccount pendingListener;
    private static String pendingState;

    public SPWeChatUtil(Activity activity) {
    }

    @Override
    public void getSocialAccount(Activity activity, String appId, OnGetSocialAccount listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        if (!api.isWXAppInstalled()) {
            listener.onError(BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat is not installed");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        pendingListener = listener;
        pendingState = req.state;
        if (!api.sendReq(req)) {
            pendingListener = null;
            listener.onError(BaseResp.ErrCode.ERR_SENT_FAILED, "WeChat sign-in not sent");
        }
    }

    /**
     * WeChat's answer to a sign-in: true when it answers the one this provider sent, which then
     * gets the account or the error.
     */
    public static boolean doWXLink(BaseResp resp, Activity activity) {
        if (pendingListener == null || !(resp instanceof SendAuth.Resp) || !pendingState.equals(((SendAuth.Resp) resp).state)) {
            return false;
        }
        OnGetSocialAccount listener = pendingListener;
        pendingListener = null;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.onError(resp.errCode, resp.errStr);
            return true;
        }
        try {
            listener.onSuccess(new JSONObject().put("userId", resp.openId).put("code", ((SendAuth.Resp) resp).code));
        } catch (JSONException e) {
            listener.onError(LCMError.ErrorType.AUTH_SOCIAL_ACCOUNT_ERROR.getErrorCode(), e.toString());
        }
        return true;
    }
}
