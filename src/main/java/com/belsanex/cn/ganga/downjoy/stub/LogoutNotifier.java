/*
 * Tells the current DownjoyUserManager that logout succeeded, and does nothing when no manager is
 * current.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

final class LogoutNotifier implements Runnable {
	@Override
	public final void run() {
		if (DownjoyUserManager.current() != null) {
			Log.e("sfwarning", "logout success!");
			DownjoyUserManager.current().onLogout("logout success");
		}
	}
}
