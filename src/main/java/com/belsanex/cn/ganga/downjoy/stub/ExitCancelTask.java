/*
 * Runnable posted by ExitCallback for status 2002 that reports onSDKExit(false); a null listener
 * makes it do nothing.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitCancelTask implements Runnable {
	private final SFOnlineExitListener listener;

	ExitCancelTask(SFOnlineExitListener sFOnlineExitListener) {
		this.listener = sFOnlineExitListener;
	}

	@Override
	public final void run() {
		if (this.listener != null) {
			this.listener.onSDKExit(false);
		}
	}
}
