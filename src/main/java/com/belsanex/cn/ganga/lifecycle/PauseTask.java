/*
 * Runnable that calls onPause on the activity stub for the given activity. The log line follows
 * the call, so it appears only if onPause returned normally; failures are logged in the catch
 * instead.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class PauseTask implements Runnable {
	private final Activity activity;
	private SDKCore core;

	PauseTask(SDKCore core, Activity activity) {
		this.core = core;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			SDKCore.access$4500(this.core, this.activity).onPause(this.activity);
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.PAUSE));
		} catch (Exception e) {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.PAUSE) + " e=" + e.toString());
		}
	}
}
