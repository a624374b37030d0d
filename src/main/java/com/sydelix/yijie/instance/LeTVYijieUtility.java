/*
 * Adapts the alliance login and quit interface onto SFOnlineHelper, forwarding lifecycle calls to
 * the helper and deciding when login starts. Both initial() and the helper's init-success callback
 * set isInitial, so whichever of the two runs second starts login and the first only marks
 * readiness. Login results return through loginListener, which hands the channel user data plus
 * the stored redirectUrl to the alliance listener, or shows a retry-or-quit dialog on failure.
 * mActivity is refreshed in onCreate and onResume, and the dialog and its buttons act on it.
 */
package com.sydelix.yijie.instance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.Utils;
import com.sydelix.yijie.IYijieUtility;
import com.sydelix.yijie.LoginDialog;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LeTVYijieUtility implements IYijieUtility {

	private static final String TAG = LeTVYijieUtility.class.getSimpleName();
	
	/**
	 * 易接的渠道号
	 */
	public static final String CHANNEL_ID = "{8DC30018-87058B7A}";
	
	private Activity mActivity;
	/**
	 * Set by whichever of initial() and the init-success callback runs first; the one that runs
	 * second sees true and starts login; onDestroy clears it.
	 */
	private boolean isInitial = false;
	
	private LoginDialog dialog;
	
	private String redirectUrl;

	/**
	 * Set true before calling exit; quit() returns false only if onNoExiterProvide runs before
	 * SFOnlineHelper.exit returns.
	 */
	private boolean hasExit;
	private MobageAllianceLoginCompleteListener listener;
	
	private SFOnlineLoginListener loginListener = new SFOnlineLoginListener(){
		//登录失败回调
		@Override
		public void onLoginFailed(String message, Object arg1) {
			AllianceMLog.d(TAG, "onLoginFailed");
			AllianceMLog.d(TAG, "String:" + message);
			AllianceMLog.d(TAG, "Object:" + arg1);
			// With a live activity the user gets the retry-or-quit dialog; this assumes initial()
			// has already built the dialog. Otherwise any dialog is dismissed and the quit
			// listener is called directly.
			if(mActivity != null && !mActivity.isFinishing()) {
				dialog.show();
			}else{
				if(dialog != null){
					dialog.dismiss();
				}
				Utils.callQuitListener();
			}
			
		}
		// 登录成功回调
		// @param SFOnlineUser user 
		//               : 保存有当前用户信息的实体对象
		@Override
		public void onLoginSuccess(SFOnlineUser user, Object arg1) {
			AllianceMLog.d(TAG, "onLoginSuccess");
			AllianceMLog.d(TAG, "login_success:" + arg1);
			AllianceMLog.d(TAG, "appId:" + user.getProductCode());
			AllianceMLog.d(TAG, "channelId:" + user.getChannelId());
			AllianceMLog.d(TAG, "userId:" + user.getChannelUserId());
			AllianceMLog.d(TAG, "token:" + (user.getToken() != null ? "***" : null));
			// The map uses "from" fixed to "weak", "uin" for the channel user id, "sdk" for the
			// channel id, "app" for the product code, "sess" for the token, and the redirectUrl
			// saved by initial().
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("from", "weak");
			data.put("uin", user.getChannelUserId());
			data.put("sdk", user.getChannelId());
			data.put("app", user.getProductCode());
			data.put("sess", user.getToken());
			data.put("redirectUrl", redirectUrl);
			listener.onLoginComplete(true, data);
			// The retry dialog is closed only after the listener has the result, so a login
			// retried from the dialog does not leave it on screen.
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// 注销回调
		@Override
		public void onLogout(Object arg1) {
			AllianceMLog.d(TAG, "onLogout");
			AllianceMLog.d(TAG, "logout:" + arg1);
			// A logout from the SDK side is always reported to the alliance as a successful logout
			// with no data.
			Utils.callLogoutListener(true, null);
		}
	};
	
	@Override
	public void initial(final Activity activity, String redirectUrl,
			final MobageAllianceLoginCompleteListener loginCompleteCallback) {
		AllianceMLog.i(TAG, "setExtdata");
		this.redirectUrl = redirectUrl;
		this.listener = loginCompleteCallback;
		// Login only starts when the init callback has already succeeded; otherwise that callback
		// starts it later.
		if(isInitial) {
			login(activity);
		}
		isInitial = true;
		// The dialog is built on mActivity, set by onCreate or onResume, rather than on the passed
		// activity. Its first button retries login. Its second notifies a registered quit
		// listener, or else quits the alliance, finishes the activity and ends the process.
		dialog = new LoginDialog(mActivity, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				login(mActivity);
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(MobageAlliance.getInstance().getMobageAllianceQuitCompleteListener() != null) {
					Utils.callQuitListener();
				}else{
					MobageAlliance.getInstance().quitAlliance(mActivity, new MobageAllianceQuitCompleteListener() {
						@Override
						public void onQuitComplete() {
							mActivity.finish();
							System.exit(0);
						}
					});
				}
			}
		});
	}
	
	private void login(Activity activity) {
		// The listener is set again before every login so that results always reach loginListener.
		SFOnlineHelper.setLoginListener(activity, loginListener);
		SFOnlineHelper.login(activity, "Login");
	}
	
	@Override
	public void setExtData(Activity activity, String extdata) {
		AllianceMLog.i(TAG, "setExtdata");
		AllianceMLog.i(TAG, "activity:" + activity);
		AllianceMLog.i(TAG, "ext:" + extdata);
		
	}
	
	@Override
	public boolean logout(Activity activity) {
		AllianceMLog.i(TAG, "logout");
		SFOnlineHelper.logout(activity, "LoginOut");
		return true;
	}
	
	@Override
	public boolean quit(Activity activity) {
		AllianceMLog.i(TAG, "quit");
		hasExit = true;
		SFOnlineHelper.exit(activity, new SFOnlineExitListener() {
			
			@Override
			public void onSDKExit(boolean arg0) {
				AllianceMLog.d(TAG, "onSDKExit");
				// Only a confirmed exit (true) notifies the quit listener; false leaves the game
				// running.
				if(arg0) {
					Utils.callQuitListener();
				}
			}
			
			@Override
			public void onNoExiterProvide() {
				AllianceMLog.d(TAG, "onNoExiterProvide");
				hasExit = false;
			}
		});
		return hasExit;
	}
	
	@Override
	public void onResume(Activity activity) {
		AllianceMLog.i(TAG, "onResume");
		SFOnlineHelper.onResume(activity);
		// Keeps the foreground activity for the dialog and its retry and quit actions.
		mActivity = activity;
	}
	
	@Override
	public void onPause(final Activity activity) {
		AllianceMLog.i(TAG, "onPause");
		SFOnlineHelper.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		AllianceMLog.i(TAG, "onStop");
		SFOnlineHelper.onStop(activity);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		AllianceMLog.i(TAG, "onNewIntent");
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		AllianceMLog.i(TAG, "setExtdata");
	}
	
	@Override
	public void onRestart(Activity activity) {
		AllianceMLog.i(TAG, "onRestart");
		SFOnlineHelper.onRestart(activity);
	}
	
	@Override
	public void onCreate(final Activity activity) {
		AllianceMLog.i(TAG, "onCreate");
		mActivity = activity;
		// The helper requires this init call from onCreate; on "success" it starts login if
		// initial() ran first, and on "fail" it only logs.
		SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {
		    // 初始化回调，必须在onCreate方法中调用
			// @param String  result
			//               : 值是"success"或"fail"
			// @param String  info
			//               : 成功或错误的提示信息
			@Override
			public void onResponse(String result, String info) {
				if("success".equals(result)) {
					AllianceMLog.e(TAG, "init success:" + info);
					if(isInitial){
						SFOnlineHelper.setLoginListener(activity, loginListener);
						login(activity);
					}
					isInitial = true;
				}else if ("fail".equals(result)) {
					AllianceMLog.e(TAG, "init fail:" + info);
				}
			}
		});
	}
	
	@Override
	public void onDestroy(Activity activity) {
		AllianceMLog.i(TAG, "onDestroy");
		// Cleared so that after a new onCreate the next init callback and initial() pair starts
		// login again.
		isInitial = false;
		SFOnlineHelper.onDestroy(activity);
	}

	@Override
	public String getSDKId() {
		return CHANNEL_ID;
	}
	
	@Override
	public JSONObject buildPayParams(String params) {
		// getString and getInt throw when a key is missing, which is caught and turned into a null
		// result.
		JSONObject json = null;
		try {
			json = new JSONObject(params);
			
			String itemCode = json.getString("itemCode");
			String remain = json.getString("remain");
			int count = json.getInt("count");
			// An empty itemCode becomes "数量:" followed by the count, so a count of 3 gives "数量:3".
			// An empty remain becomes "productUrl", and both are written back into the parsed
			// object.
			if(TextUtils.isEmpty(itemCode)){
				itemCode = "数量:"+count;
			}
			if(TextUtils.isEmpty(remain)){
				remain = "productUrl";
			}
			
			json.put("itemCode", itemCode);
			json.put("remain", remain);
			AllianceMLog.i(TAG, "params:"+json);
		} catch (JSONException e) {
			AllianceMLog.e(TAG, "buildPayParams error:" + e.getMessage());
			json = null;
		}
		return json;
	}
	
}
