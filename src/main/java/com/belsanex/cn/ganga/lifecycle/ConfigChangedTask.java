/*
 * Runnable that passes a configuration change to the activity stub for the given activity. Rather
 * than calling the interface method, it looks up a public method on the stub's class. That method
 * is named by the decoded EncodedStrings.CONFIGURATION_CHANGED text and takes an Activity and a
 * Configuration; the task then invokes it with the stored values.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

import java.lang.reflect.Method;

final class ConfigChangedTask implements Runnable {
	private final Configuration config;
	private final Activity activity;
	private SDKCore core;

	ConfigChangedTask(SDKCore core, Activity activity, Configuration config) {
		this.core = core;
		this.activity = activity;
		this.config = config;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.CONFIGURATION_CHANGED));
			IActivityStub stub = SDKCore.access$4500(this.core, this.activity);
			// The stub's handler is looked up reflectively by name
			Class<?> cls = stub.getClass();
			String methodName = IUtils.bytesToString(EncodedStrings.CONFIGURATION_CHANGED);
			Class<?>[] params = new Class[2];
			params[0] = Activity.class;
			params[1] = Configuration.class;
			// getMethod throws NoSuchMethodException when no public method matches, and the catch
			// below logs it without rethrowing.
			Method met = cls.getMethod(methodName, params);
			if (met != null) {
				met.invoke(stub, new Object[]{this.activity, this.config});
			}
		} catch (Exception e) {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.CONFIGURATION_CHANGED) + " e = " + e.toString());
		}
	}
}
