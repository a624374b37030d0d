/*
 * Runnable that calls onRestart on the activity stub for the given activity; it has no catch, so
 * any exception reaches whoever runs it.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;

final class RestartTask implements Runnable {
	private final Activity activity;
	private SDKCore core;

	RestartTask(SDKCore core, Activity activity) {
		this.core = core;
		this.activity = activity;
	}

	@Override
	public final void run() {
		SDKCore.access$4500(this.core, this.activity).onRestart(this.activity);
	}
}
