/*
 * Runnable posted by ExitCallback for status 2000 that reports onSDKExit(true); a null listener
 * makes it do nothing.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitSuccessTask implements Runnable {
	private final SFOnlineExitListener listener;

	ExitSuccessTask(SFOnlineExitListener sFOnlineExitListener) {
		this.listener = sFOnlineExitListener;
	}

	@Override
	public final void run() {
		if (this.listener != null) {
			this.listener.onSDKExit(true);
		}
	}
}
