package jp.co.gu3.devicekit;

import android.app.Activity;

import jp.co.telvirix.Ggx;

/**
 * The game activity and UI-thread helpers for this plug-in: the same holder as jp.co.telvirix.Ggx.
 */
public class ActivityManager {

	public static Activity getCurrentActivity() {
		return Ggx.getCurrentActivity();
	}

	public static void runOnUiThread(Runnable runnable) {
		Ggx.runOnUiThread(runnable);
	}

	public static void runOnUiThreadAndJoin(Runnable runnable) throws InterruptedException {
		Ggx.runOnUiThreadAndJoin(runnable);
	}
}
