// Stand-in for the WeChat app's side of a share (the app is a host these machines lack; the WeChat
// OpenSDK itself is the served AAR and runs as it is). The SDK's sendReq opens the app's entry
// activity, named as this one; it reads the SendMessageToWX request and answers the caller's
// <package>.wxapi.WXEntryActivity through the SDK's own message classes and channel, as the app
// does. System property wechat.app names the answer: "success" (default), "cancel" or "denied";
// "absent" leaves WeChat uninstalled (AppDriver installs the package com.tencent.mm otherwise).
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendMessageToWX.Req req = new SendMessageToWX.Req(getIntent().getExtras());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        String answer = System.getProperty("wechat.app", "success");
        resp.transaction = req.transaction;
        resp.errCode = !req.checkArgs() ? BaseResp.ErrCode.ERR_SENT_FAILED : "cancel".equals(answer) ? BaseResp.ErrCode.ERR_USER_CANCEL
                : "denied".equals(answer) ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = getIntent().getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(new ContextWrapper(this) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args);
        finish();
    }
}
