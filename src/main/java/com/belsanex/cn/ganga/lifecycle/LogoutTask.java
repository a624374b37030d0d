/*
 * Runnable that calls logout with the given parameter on the object SDKCore.access$4800 returns
 * for the activity. It catches Throwable rather than just Exception, so even errors from the call
 * are logged and not rethrown.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class LogoutTask implements Runnable {
	private final Activity activity;
	private final Object param;
	private SDKCore core;

	LogoutTask(SDKCore core, Activity activity, Object param) {
		this.core = core;
		this.activity = activity;
		this.param = param;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.LOGOUT));
			SDKCore.access$4800(this.core, this.activity).logout(this.activity, this.param);
		} catch (Throwable e) {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.LOGOUT) + " e = " + e.toString());
		}
	}
}
