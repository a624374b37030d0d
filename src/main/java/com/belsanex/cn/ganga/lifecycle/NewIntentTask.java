/*
 * Runnable that forwards a new intent to the activity stub for the given activity; the stub
 * receives only the intent. Exceptions are caught and logged under the core's tag with their text.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

final class NewIntentTask implements Runnable {
	private final Intent intent;
	private final Activity activity;
	private SDKCore core;

	NewIntentTask(SDKCore core, Activity activity, Intent intent) {
		this.core = core;
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.NEW_INTENT));
			SDKCore.access$4500(this.core, this.activity).onNewIntent(this.intent);
		} catch (Exception e) {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.NEW_INTENT) + " e = " + e.toString());
		}
	}
}
