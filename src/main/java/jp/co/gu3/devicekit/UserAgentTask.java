package jp.co.gu3.devicekit;

import android.app.Activity;
import android.webkit.WebSettings;

/**
 * Stores the system's default user agent in System.userAgentCache.
 */
class UserAgentTask implements Runnable {

	private final Activity activity;

	UserAgentTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		System.userAgentCache[0] = WebSettings.getDefaultUserAgent(activity);
	}
}
