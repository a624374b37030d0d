/*
 * Runnable that hands an activity result to the stub that SDKCore.access$4500 returns for the
 * activity, logging under the core's tag first. Any exception from the lookup or the stub is
 * caught and logged with its text rather than thrown to whoever runs the task.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class ActivityResultTask implements Runnable {
	private final Intent data;
	private final Activity activity;
	private final int requestCode;
	private final int resultCode;
	private SDKCore core;

	ActivityResultTask(SDKCore core, Activity activity, int requestCode, int resultCode, Intent data) {
		this.core = core;
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.ACTIVITY_RESULT));
			SDKCore.access$4500(this.core, this.activity).onActivityResult(this.activity, this.requestCode, this.resultCode, this.data);
		} catch (Exception e) {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.ACTIVITY_RESULT) + " e = " + e.toString());
		}
	}
}
