/*
 * Runnable that delivers a permission request result to the activity stub, finding the handler by
 * reflection. The method name is the decoded EncodedStrings.REQUEST_PERMISSIONS_RESULT text, and
 * the parameters are Activity, int, String[] and int[]. If no public method matches, or the call
 * fails, it prints the stack trace and also logs the exception text.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.EncodedStrings;

import java.lang.reflect.Method;

final class PermissionResultTask implements Runnable {
	private final int[] grantResults;
	private final Activity activity;
	private final String[] permissions;
	private final int requestCode;
	private SDKCore core;

	PermissionResultTask(SDKCore core, Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		this.core = core;
		this.activity = activity;
		this.requestCode = requestCode;
		this.permissions = permissions;
		this.grantResults = grantResults;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.REQUEST_PERMISSIONS_RESULT));
			IActivityStub stub = SDKCore.access$4500(this.core, this.activity);
			// Integer.TYPE is the primitive int class, so only a method declaring a plain int
			// request code will match.
			Method onRequestPermissionsResult = stub.getClass().getMethod(IUtils.bytesToString(EncodedStrings.REQUEST_PERMISSIONS_RESULT), new Class[]{Activity.class, Integer.TYPE, String[].class, int[].class});
			if (onRequestPermissionsResult != null) {
				// requestCode is boxed for invoke, which unboxes it again to fit the int
				// parameter.
				onRequestPermissionsResult.invoke(stub, new Object[]{this.activity, Integer.valueOf(this.requestCode), this.permissions, this.grantResults});
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(this.core.logTag, IUtils.bytesToString(EncodedStrings.REQUEST_PERMISSIONS_RESULT) + " e = " + e.toString());
		}
	}
}
