/*
 * Implements IYijieUtility directly on SFOnlineHelper. Lifecycle calls are forwarded, login
 * results become an Alliance parameter map, role data is reported from JSON, and quit goes through
 * the SDK's exit flow. Login starts only after both the SDK's init success and initial() have run,
 * in either order, because each one checks isInitial and then sets it. isLogined tells a first
 * login, which completes the Alliance listener, from a later one, which is reported as an account
 * switch through the logout listener.
 */
package com.sydelix.yijie.instance;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.Utils;
import com.sydelix.yijie.IYijieUtility;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PPSYijieUtility implements IYijieUtility {
	private static final String TAG = PPSYijieUtility.class.getSimpleName();
	public static final String CHANNEL_ID = "{57ADC33A-8E62A919}";
	/**
	 * Becomes true on the first of init success or initial(). Whichever of the two comes second
	 * starts the login.
	 */
	private boolean isInitial = false;
	private String redirectUrl;
	private MobageAllianceLoginCompleteListener listener;
	private boolean isLogined = false;
	@Override
	public String getSDKId() {
		return CHANNEL_ID;
	}

	@Override
	public void onRestart(Activity activity) {
		SFOnlineHelper.onRestart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		SFOnlineHelper.onStop(activity);
	}

	@Override
	public void onResume(Activity activity) {
		SFOnlineHelper.onResume(activity);
	}

	@Override
	public void onCreate(final Activity activity) {
		AllianceMLog.i(TAG, "onCreate");
		SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {

			@Override
			public void onResponse(String responseCode, String message) {
				if ("success".equals(responseCode)) {
					AllianceMLog.e(TAG, "init success:" + message);
					if (isInitial) {
						SFOnlineHelper.setLoginListener(activity, loginListener);
						login(activity);
					}
					isInitial = true;
				} else if ("fail".equals(responseCode)) {
					AllianceMLog.e(TAG, "init fail:" + message);
				}
			}
		});
	}

	@Override
	public boolean logout(Activity activity) {
		SFOnlineHelper.logout(activity, "LoginOut");
		return true;
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onPause(Activity activity) {
		SFOnlineHelper.onPause(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy(Activity activity) {
		SFOnlineHelper.onDestroy(activity);
	}

	private boolean hasExit = false;

	private SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {

		@Override
		public void onLoginSuccess(SFOnlineUser sfonlineUser, Object obj) {
			AllianceMLog.d(TAG, "onLoginSuccess");
			AllianceMLog.d(TAG, "login_success:" + obj);
			AllianceMLog.d(TAG, "appId:" + sfonlineUser.getProductCode());
			AllianceMLog.d(TAG, "channelId:" + sfonlineUser.getChannelId());
			AllianceMLog.d(TAG, "userId:" + sfonlineUser.getChannelUserId());
			AllianceMLog.d(TAG, "token:" + (TextUtils.isEmpty(sfonlineUser.getToken()) ? "" : "***"));
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("from", "weak");
			param.put("uin", sfonlineUser.getChannelUserId());
			param.put("sdk", sfonlineUser.getChannelId());
			param.put("app", sfonlineUser.getProductCode());
			param.put("sess", sfonlineUser.getToken());
			// Any success after the first is an account switch. The map is built but not
			// delivered; only the logout listener is called.
			if (isLogined) {
				param.put("isSwitchingAccount", "true");
				AllianceMLog.i(TAG, "isSwitchingAccount");
				Utils.callLogoutListener(true, null);
			} else {
				param.put("redirectUrl", redirectUrl);
				isLogined = true;
				listener.onLoginComplete(true, param);
			}
		}

		@Override
		public void onLoginFailed(String responseCode, Object obj) {
			AllianceMLog.d(TAG, "onLoginFailed");
			AllianceMLog.d(TAG, "String:" + responseCode);
			AllianceMLog.d(TAG, "Object:" + obj);
			// After a successful login, later failures are ignored so the listener is not
			// completed a second time.
			if (!isLogined) {
				listener.onLoginComplete(false, null);
			}
		}

		@Override
		public void onLogout(Object obj) {
			AllianceMLog.d(TAG, "onLogout");
			AllianceMLog.d(TAG, "logout:" + obj);
			Utils.callLogoutListener(true, null);
		}
	};

	@Override
	public void setExtData(Activity activity, String ext) {
		AllianceMLog.d(TAG, "setExtData");
		AllianceMLog.d(TAG, "ext:" + ext);
		// Every key read below must exist, or getString throws; the JSONException is only printed,
		// so nothing is reported. _id picks the event: startPlay reports role data, createRole
		// first sends the whole JSON under createrole and then reports role data, and any other id
		// does nothing.
		if (!TextUtils.isEmpty(ext)) {
			try {
				JSONObject extJson = new JSONObject(ext);
				String type = extJson.getString("_id");
				String roleId = extJson.getString("roleId");
				String roleName = extJson.getString("roleName");
				String level = extJson.getString("roleLevel");
				String serverId = extJson.getString("zoneId");
				String serverName = extJson.getString("zoneName");

				if (type != null && "startPlay".equals(type)) {
					SFOnlineHelper.setRoleData(activity, roleId, roleName, level, serverId, serverName);
				}
				if (type != null && "createRole".equals(type)) {
					SFOnlineHelper.setData(activity, "createrole",extJson.toString());
					SFOnlineHelper.setRoleData(activity, roleId, roleName, level, serverId, serverName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initial(Activity activity, String redirectUrl, MobageAllianceLoginCompleteListener listener) {
		this.redirectUrl = redirectUrl;
		this.listener = listener;
		if (isInitial) {
			login(activity);
		}
		isInitial = true;
	}

	private void login(Activity activity) {
		SFOnlineHelper.setLoginListener(activity, loginListener);
		SFOnlineHelper.login(activity, "Login");
		// Reset each time a login starts, so the next success counts as a first login and
		// completes the listener.
		isLogined = false;
		AllianceMLog.i(TAG, "Login");
	}

	@Override
	public JSONObject buildPayParams(String createOrderStr) {
		return null;
	}

	@Override
	public boolean quit(Activity activity) {
		AllianceMLog.i(TAG,"quit");
		// hasExit is set before calling exit. If onNoExiterProvide runs before exit returns, it
		// clears the flag and false is returned; otherwise true is returned.
		hasExit = true;
		SFOnlineHelper.exit(activity, new SFOnlineExitListener() {
			@Override
			public void onNoExiterProvide() {
				AllianceMLog.d(TAG, "onNoExiterProvide");
				hasExit = false;
			}

			@Override
			public void onSDKExit(boolean isExit) {
				AllianceMLog.d(TAG, "onSDKExit. bool=" + isExit);
				// Only a confirmed exit reaches the quit listener; a declined one does nothing.
				if (isExit) {
					Utils.callQuitListener();
				}
			}
		});
		return hasExit;
	}
}
