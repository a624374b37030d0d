/*
 * Receives the SDK's exit result and tells the exit listener after one second. Status 2000 posts
 * ExitSuccessTask, 2002 posts ExitCancelTask, and any other status is ignored.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.downjoy.CallbackListener;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitCallback implements CallbackListener {
	private DownjoyExiter exiter;
	private final SFOnlineExitListener listener;

	ExitCallback(DownjoyExiter downjoyExiter, SFOnlineExitListener sFOnlineExitListener) {
		this.exiter = downjoyExiter;
		this.listener = sFOnlineExitListener;
	}

	@Override
	public final void callback(int status, Object data) {
		if (2000 == status) {
			// The exiter's handler may not exist yet, so it is ensured before posting.
			if (this.exiter.handler == null) {
				this.exiter.ensureHandler();
			}
			this.exiter.handler.postDelayed(new ExitSuccessTask(this.listener), 1000);
		} else if (2002 == status) {
			if (this.exiter.handler == null) {
				this.exiter.ensureHandler();
			}
			this.exiter.handler.postDelayed(new ExitCancelTask(this.listener), 1000);
		}
	}
}
