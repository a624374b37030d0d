/*
 * Receives callbacks from the WeChat SDK: it sends login responses either to an external linking
 * helper or to the parent auth activity, and turns share results into Unity messages and a toast.
 * The activity closes itself right after creation, and again after handling a share response.
 * onResp branches on the response type. Auth responses first try the linking helper loaded by
 * reflection, and fall back to super.onResp when the helper is absent, fails or returns false.
 * Share responses are handled by their error code.
 */
package com.sydelix.g13002001.denacn.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sydelix.g13002001.denacn.AppActivity;
import com.sydelix.lcm.store.dena.cn.auth.wechat.WeChatAuthActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WXEntryActivity extends WeChatAuthActivity {

	private static final String TAG = WXEntryActivity.class.getSimpleName();
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// finish runs right after the parent's onCreate, so this activity never stays on screen
		// itself.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	public void onReq(BaseReq req) {
		Log.d("Sharewx", "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		 
		if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
			//链接微信
			boolean isLinktoWechat = false;
			String className = "com.sydelix.lcm.socialprovider.wechat.SPWeChatUtil";
			Log.d(TAG, "className=" + className);
			try {
				Class<?> clazz = Class.forName(className);
				Log.d(TAG, "can find class1!");
				if (clazz != null) {
					Log.d(TAG, "can find class!");
					Method doWXLink = clazz.getMethod("doWXLink", BaseResp.class,Activity.class);
					// The method is static, so the receiver is null; a true result means the
					// helper handled the response as an account link.
					isLinktoWechat = (Boolean) doWXLink.invoke(null, resp,this);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			Log.d(TAG,"isLinktoWechat: "+isLinktoWechat);
			if(!isLinktoWechat){
				//未关联微信登陆微信
				super.onResp(resp);
			}
			
		}else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
			Log.d("Sharewx", "onResp");
			String result = "";
	        switch (resp.errCode) {
	        case BaseResp.ErrCode.ERR_OK:
	        	UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "WeChatShareResult", "true");
	            result = "发送成功";
	            break;
	        case BaseResp.ErrCode.ERR_USER_CANCEL:
	            result = "发送取消";
	            break;
	        case BaseResp.ErrCode.ERR_AUTH_DENIED:
	        	UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "WeChatShareResult", "false");
	            result = "发送被拒绝";
	            break;
	        default:
	            result = "发送返回";
	            break;
	        }
	        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	        finish();
		}
	}
}
