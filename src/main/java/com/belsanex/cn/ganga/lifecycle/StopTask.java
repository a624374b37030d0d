/*
 * Runnable that calls onStop on the activity stub for the given activity. It logs under the core's
 * tag before the call and logs any exception instead of throwing it.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class StopTask implements Runnable {
	private final Activity activity;
	private SDKCore core;

	StopTask(SDKCore core, Activity activity) {
		this.core = core;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.STOP));
			SDKCore.access$4500(this.core, this.activity).onStop(this.activity);
		} catch (Exception e) {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.STOP) + " e = " + e.toString());
		}
	}
}
