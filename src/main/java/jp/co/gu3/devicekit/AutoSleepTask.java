package jp.co.gu3.devicekit;

import android.app.Activity;
import android.view.WindowManager;

/**
 * true clears FLAG_KEEP_SCREEN_ON so the screen may sleep; false keeps the screen on.
 */
class AutoSleepTask implements Runnable {

	private final boolean flag;
	private final Activity activity;

	AutoSleepTask(boolean flag, Activity activity) {
		this.flag = flag;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (flag) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
