/*
 * Bridges the Downjoy SDK's login dialog and logout to the game's SFOnlineLoginListener. login
 * turns the SDK callback into an SFOnlineUser or a failure, echoing the caller's param back,
 * logout asks the SDK to log out, and onLogout relays a logout message to the listener.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downjoy login and logout. The user listener hears the login result and, through LogoutNotifier,
 * the logout; the last manager created is the current one.
 */
public final class DownjoyUserManager implements IUserManager {
	private static DownjoyUserManager current;
	private SFOnlineLoginListener userListener;

	DownjoyUserManager() {
		current = this;
	}

	static DownjoyUserManager current() {
		return current;
	}

	@Override
	public final void setUserListener(Activity activity, SFOnlineLoginListener listener) {
		this.userListener = listener;
	}

	@Override
	public final void login(Activity activity, final Object param) {
		// 2000 carries the Downjoy user as {"mid","username","token"}; anything else is a failure.
		Downjoy.getInstance().openLoginDialog(activity, new CallbackListener() {
			@Override
			public void callback(int status, Object data) {
				Log.e("sfwarning", "login status=" + status);
				if (status == 2000) {
					try {
						JSONObject user = new JSONObject((String) data);
						userListener.onLoginSuccess(new SFOnlineUser(user.getString("mid"), user.getString("username"), user.getString("token")), param);
						// Returning here keeps the failure report below from also firing after a
						// success.
						return;
					} catch (JSONException e) {
						// A missing key or malformed JSON is logged and falls through to the
						// failure report.
						Log.e("sfwarning", "login data:" + data);
					}
				}
				// Reached for any status other than 2000 or a parse failure; data becomes the
				// failure message, and setUserListener must have run first since userListener is
				// not null-checked here.
				userListener.onLoginFailed((String) data, param);
			}
		});
	}

	@Override
	public final void logout(Activity activity, Object param) {
		Downjoy.getInstance().logout(activity);
	}

	/**
	 * Null-checked because a logout can arrive before any listener was set.
	 */
	final void onLogout(String message) {
		if (this.userListener != null) {
			this.userListener.onLogout(message);
		}
	}
}
