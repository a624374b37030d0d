// Stand-in for the WeChat app (not to be had here): the screen that the WeChat OpenSDK sends an
// app's requests to. A sign-in (a SendAuth request: it has a scope) shows a dialog where the WeChat account typed in makes
// the user: "同意" answers the app with an authorization code and the user's openId (the same
// account gives the same openId), "拒绝" answers that the user cancelled. A share (a
// SendMessageToWX request) is answered as the system property wechat.app names: "success"
// (default), "cancel" or "denied" ("absent": AppDriver leaves the app uninstalled). It answers
// through the SDK's own channel (MMessageActV2), to the app's wxapi.WXEntryActivity. Other
// requests are not played: the screen closes.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getIntent().getExtras();
        final SendAuth.Req req = new SendAuth.Req(request == null ? new Bundle() : request);
        final String caller = getIntent().getStringExtra(ConstantsAPI.APP_PACKAGE);
        if (request != null && request.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            share(caller, new SendMessageToWX.Req(request));
            return;
        }
        if (!req.checkArgs()) {
            finish();
            return;
        }
        final EditText name = new EditText(this);
        name.setHint("微信号");
        new AlertDialog.Builder(this).setTitle("微信登录").setMessage("授权 " + caller + " 获取你的公开信息 (" + req.scope + ")")
                .setView(name).setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.state = req.state;
                        if (account.isEmpty()) {
                            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                        } else {
                            resp.code = UUID.randomUUID().toString().replace("-", "");
                            resp.openId = "o" + Integer.toHexString(account.hashCode());
                        }
                        answer(caller, resp);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.state = req.state;
                        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                        answer(caller, resp);
                    }
                }).show();
    }

    private void share(String caller, SendMessageToWX.Req req) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        String answer = System.getProperty("wechat.app", "success");
        resp.transaction = req.transaction;
        resp.errCode = !req.checkArgs() ? BaseResp.ErrCode.ERR_SENT_FAILED : "cancel".equals(answer) ? BaseResp.ErrCode.ERR_USER_CANCEL
                : "denied".equals(answer) ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        answer(caller, resp);
    }

    private void answer(String caller, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = caller;
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(this, args);
        finish();
    }
}
