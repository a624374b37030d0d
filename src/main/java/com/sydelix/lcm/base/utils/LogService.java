/*
 * Loads an optional logging provider by reflection from a fixed class name and forwards app, init,
 * login and pay events to it. When the class is missing or its construction fails, the field stays
 * null and every log call does nothing, so callers never need to check.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;

import com.sydelix.lcm.base.interfaces.LogInterface;

import java.lang.reflect.Constructor;

public class LogService {

	private static final String LOG_SERVICE_CLASS_NAME = "com.sydelix.lcm.logservice.aliyun.AliyunLogProvider";

	private static LogInterface mLogInterface;
	
	public static void init(Context context) {
		try {
			Class<?> logProviderClass = Class.forName(LOG_SERVICE_CLASS_NAME);
			// The provider needs a public constructor taking (Context, String); it receives the
			// caller's context and a fixed string.
			Constructor<?> constructor = logProviderClass
					.getConstructor(new Class[] { Context.class, String.class });
			mLogInterface = (LogInterface) constructor.newInstance(context,
					"RC9.6.3");
		} catch (Exception e) {
			// Any failure, including ClassCastException when the class does not implement
			// LogInterface, leaves no provider.
			e.printStackTrace();
			mLogInterface = null;
		}
	}

	public static void logAppInitEvent() {
		if (mLogInterface != null) {
			mLogInterface.logAppInitEvent();
		}
	}

	public static void logLcmInitEvent() {
		if (mLogInterface != null) {
			mLogInterface.logLcmInitEvent();
		}
	}

	public static void logLoginInitEvent() {
		if (mLogInterface != null) {
			mLogInterface.logLoginInitEvent();
		}
	}

	public static void logLoginSuccessEvent() {
		if (mLogInterface != null) {
			mLogInterface.logLoginSuccessEvent();
		}
	}

	public static void logPayInitEvent(String orderInfo) {
		if (mLogInterface != null) {
			mLogInterface.logPayInitEvent(orderInfo);
		}
	}

	public static void logPaySuccessEvent(String orderInfo) {
		if (mLogInterface != null) {
			mLogInterface.logPaySuccessEvent(orderInfo);
		}
	}

	/**
	 * After release, every call does nothing until init runs again.
	 */
	public static void release() {
		if (mLogInterface != null) {
			mLogInterface.release();
			// a released provider has no client left to upload with
			mLogInterface = null;
		}
	}

}
