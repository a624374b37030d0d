/*
 * Logout listener registered with the SDK in DownjoyActivityStub.onCreate. Errors are only logged,
 * while success posts LogoutNotifier to the main handler after 400 ms.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import com.downjoy.LogoutListener;
import com.belsanex.cn.ganga.base.IUtils;

final class LogoutCallback implements LogoutListener {
	@Override
	public final void onLogoutError(String errorMsg) {
		Log.e("sfwarning", "logout failed:" + errorMsg);
	}

	@Override
	public final void onLogoutSuccess() {
		IUtils.getMainHandler().postDelayed(new LogoutNotifier(), 400);
	}
}
