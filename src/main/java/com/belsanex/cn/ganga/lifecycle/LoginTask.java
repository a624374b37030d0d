package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class LoginTask implements Runnable {
	private final Activity activity;
	private final Object param;
	private SDKHolder core;

	LoginTask(SDKHolder holder, Activity activity, Object param) {
		this.core = holder;
		this.activity = activity;
		this.param = param;
	}

	@Override
	public final void run() {
		Log.w(this.core.core.logTag, IUtils.bytesToString(EncodedStrings.LOGIN));
		// The listener is registered before login starts, so a result reported during login
		// already reaches the core.
		SDKCore.access$4800(this.core.core, this.activity).setUserListener(this.activity, this.core.core);
		SDKCore.access$4800(this.core.core, this.activity).login(this.activity, this.param);
	}
}
