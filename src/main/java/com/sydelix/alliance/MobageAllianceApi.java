/*
 * Loads channel utility classes by name through reflection and invokes their methods without
 * compile-time links to them. Each call turns a channel name into a class name with
 * MobageAlliance.getUtilityClassPath, fetches the object from the class's public static
 * no-argument getInstance, then looks up a public method by name and exact parameter types and
 * invokes it. Failures are logged and swallowed; only the boolean variant reports them to the
 * caller. isInstalled is a separate helper that checks whether a package is present on the device.
 */
package com.sydelix.alliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sydelix.alliance.utils.AllianceMLog;

import java.lang.reflect.Method;
import java.util.List;

public class MobageAllianceApi {

	private static final String TAG = "MobageAllianceApi";

	/**
	 * Method.invoke ignores its receiver for static methods, so passing mClass works only when
	 * getInstance is static; an instance getInstance fails with IllegalArgumentException. Any
	 * failure, including an unknown class, is logged and yields null.
	 */
	public static Object allianceGetInstance(String className) {
		Object mInstance = null;
		try {
			AllianceMLog.d(TAG, "" + className + " " +  className + "; class name: " + className);
			Class mClass = Class.forName(className);
			Method getInstance = mClass.getMethod("getInstance");
			mInstance = getInstance.invoke(mClass);
		} catch (Exception e) {
			AllianceMLog.e(TAG,  className +  "  getInstance  " + e.toString());
		}
		return mInstance;
	}

	public static void allianceOnMethod(String methodName, Activity activity,
			int requestCode, int resultCode, Intent data, String channelName) {
		try {
			// Resolving the path may add channelName to MobageAlliance's channel map; an empty
			// name gives "", and Class.forName then throws, which the catch logs.
			String className = MobageAlliance.getInstance()
					.getUtilityClassPath(channelName);
			AllianceMLog.d(TAG,  "" + channelName + " " +  methodName + "; requestCode: " + requestCode 
					+ "; resultCode: " + resultCode + "; Intent data: " + data);
			// get the utility instance
			Class mClass = Class.forName(className);
			Method getInstance = mClass.getMethod("getInstance");
			// getInstance is called afresh on each call, separately from the utility cached by
			// MobageAlliance.
			Object invoker = getInstance.invoke(mClass);
			// getMethod finds only public methods, inherited ones included, so the target must be
			// public and take exactly (Activity, int, int, Intent).
			Method m = mClass.getMethod(methodName, Activity.class, int.class,
					int.class, Intent.class);
			m.invoke(invoker, activity, requestCode, resultCode, data);
		} catch (Exception e) {
			AllianceMLog.e(TAG,  "" + channelName + " " +  methodName + " " + e.toString());
			e.printStackTrace();
		}
	}

	public static void allianceOnMethod(String methodName, Activity activity,
			String channelName, int type) {
		try {
			String className = MobageAlliance.getInstance()
					.getUtilityClassPath(channelName);
			AllianceMLog.d(TAG,  "" + channelName + " " +  methodName + "; class name: " + className + ", type: " + type);
			// get the utility instance
			Class mClass = Class.forName(className);
			Method getInstance = mClass.getMethod("getInstance");
			Object invoker = getInstance.invoke(mClass);
			// The target must be public and take exactly (Activity, int); type is passed as is,
			// for example a menubar placement code.
			Method m = mClass.getMethod(methodName, Activity.class, int.class);
			m.invoke(invoker, activity, type);
		} catch (Exception e) {
			AllianceMLog.e(TAG,  "" + channelName + " " +  methodName + " " + e.toString());
			e.printStackTrace();
		}
	}
	
	public static void allianceOnMethod(String methodName, Intent intent,
			String channelName) {
		try {
			String className = MobageAlliance.getInstance()
					.getUtilityClassPath(channelName);
			AllianceMLog.d(TAG,  "" + channelName + " " +  methodName + "; class name: " + className);
			// get the utility instance
			Class mClass = Class.forName(className);
			Method getInstance = mClass.getMethod("getInstance");
			Object invoker = getInstance.invoke(mClass);
			Method m = mClass.getMethod(methodName, Intent.class);
			m.invoke(invoker, intent);
		} catch (Exception e) {
			AllianceMLog.e(TAG,  "" + channelName + " " +  methodName + " " + e.toString());
		}
	}
	
	public static void allianceOnMethod(String methodName, Activity activity,
			String channelName, String param) {
		try {
			String className = MobageAlliance.getInstance()
					.getUtilityClassPath(channelName);
			AllianceMLog.d(TAG,  "" + channelName + " " +  methodName + "; class name: " + className + ", data: "+ param);
			// get the utility instance
			Class mClass = Class.forName(className);
			Method getInstance = mClass.getMethod("getInstance");
			Object invoker = getInstance.invoke(mClass);
			// The target must be public and take exactly (Activity, String).
			Method m = mClass.getMethod(methodName, Activity.class, String.class);
			m.invoke(invoker, activity, param);
		} catch (Exception e) {
			AllianceMLog.e(TAG,  "" + channelName + " " +  methodName + " " + e.toString());
			e.printStackTrace();
		}
	}
	
	public static boolean allianceOnMethod(String methodName,
			Activity activity, boolean hasActivity, String channelName) {
		try {
			String className = MobageAlliance.getInstance()
					.getUtilityClassPath(channelName);
			AllianceMLog.d(TAG,  "" + channelName + " " +  methodName + "; with activity: " + hasActivity 
					+ "; class name: " + className);
			// get the utility instance
			Class mClass = Class.forName(className);
			Method getInstance = mClass.getMethod("getInstance");
			Object invoker = getInstance.invoke(mClass);
			Method m;
			// hasActivity chooses between methodName(Activity) and methodName(); activity is
			// ignored when it is false.
			if (hasActivity) {
				m = mClass.getMethod(methodName, Activity.class);
				m.invoke(invoker, activity);
			} else {
				m = mClass.getMethod(methodName);
				m.invoke(invoker);
			}
		} catch (Exception e) {
			AllianceMLog.e(TAG,  "" + channelName + " " +  methodName + " " + e.toString());
			e.printStackTrace();
			// False covers any failed lookup or invocation, including an exception thrown by the
			// invoked method itself, which arrives wrapped in InvocationTargetException; true
			// means the method returned normally.
			return false;
		}
		return true;
	}

	/**
	 * 检查指定的package是否安装
	 * 
	 * @param packageName
	 * @return
	 */
	public static boolean isInstalled(Context context, String packageName) {
		// 获取系统安装包数组
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		// 将包名分别进行对比
		for (PackageInfo packageInfo : packageInfos) {
			// Exact, case-sensitive comparison; a null packageName never matches, so the result is
			// then false.
			if (packageInfo.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
