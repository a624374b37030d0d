/*
 * Runnable that starts a login on the object SDKCore.access$4800 returns for the activity. It
 * first sets the holder's core as the user listener so it is in place before login is called with
 * the given parameter. Unlike the other tasks, it catches nothing.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class LoginTask implements Runnable {
	private final Activity activity;
	private final Object param;
	private SDKHolder holder;

	LoginTask(SDKHolder holder, Activity activity, Object param) {
		this.holder = holder;
		this.activity = activity;
		this.param = param;
	}

	@Override
	public final void run() {
		Log.w(this.holder.core.logTag, IUtils.bytesToString(EncodedStrings.LOGIN));
		SDKCore.access$4800(this.holder.core, this.activity).setUserListener(this.activity, this.holder.core);
		SDKCore.access$4800(this.holder.core, this.activity).login(this.activity, this.param);
	}
}
