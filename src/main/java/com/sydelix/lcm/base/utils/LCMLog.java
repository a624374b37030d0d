/*
 * Wraps android.util.Log so that every level method writes only while the static debugEnable flag
 * is true; it starts false and is set by init or setDebugEnable. The one-argument overloads build
 * their tag from the calling class, method and line by reading the stack, with customTagPrefix in
 * front. init takes the flag from a private SharedPreferences file first and falls back to the
 * manifest meta-data "debugLog".
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class LCMLog {
	/**
	 * init reads the DEBUG_MODE key as a string from this preferences file.
	 */
	public static final String DEBUG_CONFIG_NAME = "dena_lcm_debug_log.cfg";
	public static final String DEBUG_MODE = "lcm_debug_mode";
	/**
	 * One static flag for the whole process, shared by every caller.
	 */
	private static boolean debugEnable = false;
	private static CharSequence customTagPrefix = "dena_lcm_log";

	public static void d(String content) {
		if (debugEnable) {
			String tag = generateTag();
			
			Log.d(tag, content);
		}
	}

	public static void d(String tag, String content) {
		if (debugEnable) {
			Log.d(tag, content);
		}
	}

	public static void d(String tag, String content, Throwable tr) {
		if (debugEnable) {
			Log.d(tag, content, tr);
		}
	}

	public static void e(String content) {
		if (debugEnable) {
			String tag = generateTag();
			
			Log.e(tag, content);
		}
	}

	public static void e(String tag, String content) {
		if (debugEnable) {
			Log.e(tag, content);
		}
	}

	public static void e(String tag, String content, Throwable tr) {
		if (debugEnable) {
			Log.e(tag, content, tr);
		}
	}

	private static String generateTag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String tag = "%s.%s(L:%d)";
		String callerClazzName = caller.getClassName();
		// Keeps only the simple class name; a nested class keeps its "Outer$Inner" form.
		callerClazzName = callerClazzName.substring(callerClazzName
				.lastIndexOf(".") + 1);
		tag = String.format(tag, callerClazzName, caller.getMethodName(),
				caller.getLineNumber());

		tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":"
				+ tag;
		
		return tag;
	}

	public static boolean getDebugEnable() {
		return debugEnable;
	}

	public static void i(String content) {
		if (debugEnable) {
			String tag = generateTag();
			
			Log.i(tag, content);
		}
	}

	public static void i(String tag, String content) {
		if (debugEnable) {
			Log.i(tag, content);
		}
	}

	public static void i(String tag, String content, Throwable tr) {
		if (debugEnable) {
			Log.i(tag, content, tr);
		}
	}

	/**
	 * The stored string wins whenever it is non-empty, even "false", and the manifest is read only
	 * when it is missing or empty. Boolean.parseBoolean maps anything but a case-insensitive
	 * "true" to false.
	 */
	public static void init(Context context) {
		final String TAG = "LCMLog";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				DEBUG_CONFIG_NAME, Context.MODE_PRIVATE);
		String debugModeStr = sharedPreferences.getString(DEBUG_MODE, "");

        boolean debugMode = false;
        try {
            if (!TextUtils.isEmpty(debugModeStr)) {
                debugMode = Boolean.parseBoolean(debugModeStr);

                // Logs through Log.e directly, not through e(), so the chosen mode is printed even
                // when it is false.
                Log.e(TAG, "debug mode:" + debugMode);
            } else {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    // Bundle.getBoolean returns false when the key is absent.
                    debugMode = info.metaData.getBoolean("debugLog");
                } else {
                    Log.e(TAG, "no meta-data 'debugLog' set, please check your AndroidManifest.xml");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no debug log");
        }

        // Runs on every path, so init overwrites any earlier setDebugEnable call; on
        // NameNotFoundException the value stays false.
        setDebugEnable(debugMode);
    }

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static void v(String content) {
		if (debugEnable) {
			String tag = generateTag();
			
			Log.v(tag, content);
		}
	}

	public static void v(String tag, String content) {
		if (debugEnable) {
			Log.v(tag, content);
		}
	}

	public static void v(String tag, String content, Throwable tr) {
		if (debugEnable) {
			Log.v(tag, content, tr);
		}
	}

	public static void w(String content) {
		if (debugEnable) {
			String tag = generateTag();
			
			Log.w(tag, content);
		}
	}

	public static void w(String tag, String content) {
		if (debugEnable) {
			Log.w(tag, content);
		}
	}

	public static void w(String tag, String content, Throwable tr) {
		if (debugEnable) {
			Log.w(tag, content, tr);
		}
	}

}
