/*
 * Routes the game's exit request to the Downjoy SDK's exit dialog; the outcome goes back through
 * ExitCallback, which is given this exiter and the game's listener.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * Shows Downjoy's exit dialog; ExitCallback reports the choice on handler.
 */
public final class DownjoyExiter implements IExiter {
	Handler handler;

	/**
	 * Binds handler to the main looper, so anything posted through it runs on the UI thread; each
	 * call replaces the previous handler.
	 */
	final void ensureHandler() {
		this.handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final void exit(Activity activity, SFOnlineExitListener listener) {
		Downjoy.getInstance().openExitDialog(activity, new ExitCallback(this, listener));
	}
}
