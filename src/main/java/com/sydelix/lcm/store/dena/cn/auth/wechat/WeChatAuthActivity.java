package com.sydelix.lcm.store.dena.cn.auth.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydelix.lcm.base.utils.LCMLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat answers to (the app's wxapi.WXEntryActivity extends it): it hands the intent
 * WeChat sent to the WeChat API, which calls onReq or onResp.
 */
public class WeChatAuthActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WeChatAuthActivity.class.getSimpleName();
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * A sign-in answer that no one links: this app signs in through its channel, so it is only
     * logged.
     */
    @Override
    public void onResp(BaseResp resp) {
        LCMLog.i(TAG, "WeChat answer " + resp.getType() + " errCode " + resp.errCode);
        finish();
    }
}
