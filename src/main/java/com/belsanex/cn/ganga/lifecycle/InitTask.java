/*
 * Runnable that starts the SDK core in a fixed order. Utils gets the application context, then
 * core.init runs with the listener, then the activity stub's onCreate, and finally core.postInit.
 * When core.init returns false the listener is told success here; when it returns true, this task
 * sends no response. There is no catch, so failures propagate.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.utils.EncodedStrings;
import com.belsanex.cn.ganga.utils.Utils;

final class InitTask implements Runnable {
	private final SFOnlineInitListener initListener;
	private final Activity act;
	private SDKCore core;

	InitTask(SDKCore core, Activity act, SFOnlineInitListener initListener) {
		this.core = core;
		this.act = act;
		this.initListener = initListener;
	}

	@Override
	public final void run() {
		Utils.init(this.act.getApplicationContext());
		boolean hasUserImpl = this.core.init(this.act, this.initListener);
		SDKCore.access$4500(this.core, this.act).onCreate(this.act);
		this.core.postInit(this.act);
		if (!hasUserImpl) {
			this.initListener.onResponse("success", "");
		}
		Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.INIT));
	}
}
