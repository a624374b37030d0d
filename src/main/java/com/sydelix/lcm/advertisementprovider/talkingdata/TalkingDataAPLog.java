/*
 * Wraps android.util.Log behind per-level static switches shared by all callers. Warning and error
 * output start on, and debug and info start off. Only init changes the latter two, so debug and
 * info messages are dropped until init has run with a true setting.
 */
package com.sydelix.lcm.advertisementprovider.talkingdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class TalkingDataAPLog {

	/**
	 * Preference file and key that init reads as a runtime override.
	 */
	public static final String DEBUG_CONFIG_NAME = "dena_lcm_debug_log.cfg";
	public static final String DEBUG_MODE = "lcm_debug_mode";
	private static final String TAG = TalkingDataAPLog.class.getSimpleName();
	private static boolean debug = false;
	private static boolean warning = true;
	private static boolean error = true;
	private static boolean info = false;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable t) {
		if (debug) {
			Log.d(tag, msg, t);
		}
	}

	public static void e(String tag, String msg) {
		if (error) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if (error) {
			Log.e(tag, msg, t);
		}
	}

	public static void i(String tag, String msg) {
		if (info) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable t) {
		if (info) {
			Log.i(tag, msg, t);
		}
	}

	public static void init(Context context) {
		boolean enabled = false;
		SharedPreferences sp = context.getSharedPreferences(DEBUG_CONFIG_NAME, Context.MODE_PRIVATE);
		// A stored non-empty value takes precedence over the manifest; parseBoolean yields true
		// only for "true" in any case, so a value like "yes" disables.
		String value = sp.getString(DEBUG_MODE, "");
		try {
			if (!TextUtils.isEmpty(value)) {
				enabled = Boolean.parseBoolean(value);
				Log.e("TalkingDataAPLog", "debug mode:" + enabled);
			} else {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo == null || appInfo.metaData == null) {
					Log.e("TalkingDataAPLog", "no meta-data 'debugLog' set, please check your AndroidManifest.xml");
				} else {
					// getBoolean returns false when the debugLog key is missing.
					enabled = appInfo.metaData.getBoolean("debugLog");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TalkingDataAPLog", "no debug log");
		}
		// Both levels come from the same result, so a later init call with no setting turns them
		// off again.
		debug = enabled;
		info = enabled;
	}

	public static void w(String tag, String msg) {
		if (warning) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable t) {
		if (warning) {
			Log.w(tag, msg, t);
		}
	}
}
