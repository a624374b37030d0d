package jp.co.telvirix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shows the notification that LocalNotification scheduled, when its alarm fires. The extras are
 * the ones LocalNotification.schedule puts, and the category is the intent's type.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			new LocalNotification(context,
					Class.forName(intent.getStringExtra("ClassName")),
					intent.getIntExtra("LargeIconId", 0),
					intent.getIntExtra("SmallIconId", 0),
					intent.getStringExtra("ContentTitle"),
					intent.getStringExtra("ContentText"),
					intent.getStringExtra("Ticker"),
					intent.getType()).show();
		} catch (ClassNotFoundException e) {
			Log.e("LocalNotification", "no class " + intent.getStringExtra("ClassName"), e);
		}
	}
}
