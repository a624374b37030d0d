/*
 * Runnable that calls onResume on the activity stub for the given activity. It logs under the
 * core's tag first and logs any exception instead of throwing it.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class ResumeTask implements Runnable {
	private final Activity activity;
	private SDKCore core;

	ResumeTask(SDKCore core, Activity activity) {
		this.core = core;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.RESUME));
			SDKCore.access$4500(this.core, this.activity).onResume(this.activity);
		} catch (Exception e) {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.RESUME) + " e = " + e.toString());
		}
	}
}
