/*
 * Forwards activity lifecycle events to the SDK singleton, which is held in a static field that
 * the class initializer fills and onCreate fetches again. onCreate should run before the other
 * callbacks: it saves the activity that onNewIntent passes on and registers LogoutCallback.
 * onDestroy destroys the SDK and nulls the field, after which onPause and onResume skip their SDK
 * calls through null checks. onStop and onResume keep inForeground matched to whether the app's
 * process was last seen in the foreground.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.IActivityStub;

import java.util.Iterator;
import java.util.List;

public final class DownjoyActivityStub implements IActivityStub {
	/**
	 * Static, so all instances share one reference; onDestroy sets it to null.
	 */
	private static Downjoy sdk;
	/**
	 * Starts true; onStop clears it when no foreground process of this package is found, and
	 * onResume sets it again.
	 */
	private boolean inForeground = true;
	private Activity activity;

	static {
		sdk = Downjoy.getInstance();
	}

	@Override
	public final void applicationInit(Activity activity) {
	}

	@Override
	public final void applicationDestroy(Activity activity) {
	}

	@Override
	public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.e("sfwarning", "Downjoy onActivityResult");
		sdk.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public final void onConfigurationChanged(Activity activity, Configuration newConfig) {
		sdk.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Activity activity) {
		this.activity = activity;
		// Fetched again because onDestroy may have nulled the static field during an earlier
		// activity lifetime.
		sdk = Downjoy.getInstance();
		if (sdk != null) {
			sdk.showDownjoyIconAfterLogined(true);
			sdk.setInitLocation(1);
			sdk.setLogoutListener(new LogoutCallback());
		}
		Log.e("sfwarning", "instance is null oncrete");
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one, normally the main thread.
		new Handler().postDelayed(new NoopTask(), 50);
	}

	@Override
	public final void onDestroy(Activity activity) {
		if (sdk != null) {
			sdk.destroy();
			sdk = null;
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		// Uses the activity saved in onCreate because this callback receives only the intent.
		sdk.onNewIntent(this.activity, intent);
	}

	@Override
	public final void onPause(Activity activity) {
		if (sdk != null) {
			sdk.pause();
		}
	}

	@Override
	public final void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public final void onRestart(Activity activity) {
	}

	@Override
	public final void onResume(Activity activity) {
		if (sdk != null) {
			sdk.resume(activity);
		}
		if (!inForeground) {
			inForeground = true;
		}
	}

	@Override
	public final void onStop(Activity activity) {
		// This local records whether this package's process is found in the
		// foreground during the scan.
		boolean foundInForeground = false;
		ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = activity.getApplicationContext().getPackageName();
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses != null) {
			Iterator<android.app.ActivityManager.RunningAppProcessInfo> it = appProcesses.iterator();
			while (it.hasNext()) {
				android.app.ActivityManager.RunningAppProcessInfo appProcess = it.next();
				// A process counts only if its name equals the package name and its importance is
				// exactly IMPORTANCE_FOREGROUND. A visible but not foreground process does not
				// count, and a null process list leaves the flag false.
				if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					foundInForeground = true;
					break;
				}
			}
		}
		if (!foundInForeground) {
			this.inForeground = false;
		}
	}
}
