/*
 * Forwards every received broadcast to each class named as a meta-data key on this receiver's own
 * manifest entry, creating each by reflection and calling its onReceive with the same context and
 * intent. A failing target is logged and skipped, while a failure reading the meta-data is logged
 * and nothing is forwarded.
 */
package jp.co.gu3.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ProxyReceiver extends BroadcastReceiver {
	/**
	 * Logs the exception message, or "null" if there is none, then the stack trace frames joined
	 * by newlines.
	 */
	protected void exceptionLogging(Exception e) {

		final String LOG_TAG = "ProxyReceiver";
		String message = "";

		for (StackTraceElement element : e.getStackTrace())
			message += element.toString() + "\n";
		Log.e(LOG_TAG, String.valueOf(e.getMessage()));
		Log.e(LOG_TAG, message);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			// getClass() makes a subclass read its own manifest entry.
			ComponentName comp = new ComponentName(context, getClass());
			PackageManager pm = context.getPackageManager();

			ActivityInfo info = pm.getReceiverInfo(comp, PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;

			BroadcastReceiver receiver;

			// each meta-data key names a receiver class to forward the broadcast to
			for (String key : bundle.keySet()) {

				try {

					receiver = (BroadcastReceiver) Class.forName(key).newInstance();
					receiver.onReceive(context, intent);

				} catch (Exception e) {

					exceptionLogging(e);

				}

			}

		} catch (NullPointerException e) {

			exceptionLogging(e);

		} catch (PackageManager.NameNotFoundException e) {

			exceptionLogging(e);

		} catch (Exception e) {

			exceptionLogging(e);

		}

	}
}
