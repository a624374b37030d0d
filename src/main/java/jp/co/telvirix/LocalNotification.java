/*
 * Builds local notifications that are either shown at once or scheduled as AlarmManager broadcasts
 * to LocalNotificationReceiver. The static factory reads the app icons and title from resources of
 * the activity held by Ggx and caches them in static fields. Instance methods then carry the
 * stored texts and icon ids along. The category is written into the intent type, which keeps
 * alarms of different categories apart, so scheduling again under the same category replaces the
 * earlier alarm and cancelNotifications can find it.
 */
package jp.co.telvirix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * ローカル通知を行うユーティリティクラス
 * 
 */
public class LocalNotification {

	/**
	 * Cache fields where 0 and null mean not yet looked up; if getIdentifier finds no resource it
	 * returns 0, so the lookup runs again on the next call.
	 */
	static int sSmallIconId = 0;
	static int sLargeIconId = 0;
	static String sTitle = null;
	
	Context mSender;
	Class<?> mTarget;
	String mContentTitle;
	String mContentText;
	String mTicker;
	String mCategory;
	int mSmallIconId;
	int mLargeIconId;
	
	/**
	 * 全ての通知を解除する
	 * @param category 通知のカテゴリ
	 */
	public static void cancelNotifications(String category) {
		Context context = Ggx.getCurrentActivity();
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		//カテゴリを指定して解除
		intent.setType(category);
		// AlarmManager.cancel removes alarms whose intent matches this one by component and type;
		// extras play no part in that match.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
		manager.cancel(pending);

		//繰り返し通知が掛かっている場合も含めて解除
		for (int i = 0; i < 7; i++) {
			intent.setType(category + ":WEEK:" + i);
			pending = PendingIntent.getBroadcast(context, 0, intent, 0);
			manager.cancel(pending);
		}
	}
	
	/**
	 * 通知を作成する
	 * @param contentText 個々の通知ごとの内容のテキスト
	 * @param ticker 通知センターに表示するテキスト
	 * @param category 通知のカテゴリ
	 *
	 * @note アイコン画像は使用前に両方登録しておく必要がある
	 */
	public static LocalNotification createNotification(String contentText, String ticker, String category) {
		// The target is the current activity's own class, so tapping a notification from show()
		// opens that activity.
		return new LocalNotification(
				Ggx.getCurrentActivity(),
				Ggx.getCurrentActivity().getClass(),
				getLargeIcon(),
				getSmallIcon(),
				getTitle(),
				contentText,
				ticker,
				category);
	}
	
	static int getLargeIcon() {
		if (sLargeIconId == 0) {
			Activity activity = Ggx.getCurrentActivity();
			String package_name = activity.getPackageName();
			// The lookup is by resource name within the current activity's package.
			sLargeIconId = activity.getResources().getIdentifier("app_icon", "drawable", package_name);
		}
		return sLargeIconId;
	}
	
	static int getSmallIcon() {
		if (sSmallIconId == 0) {
			Activity activity = Ggx.getCurrentActivity();
			String package_name = activity.getPackageName();
			sSmallIconId = activity.getResources().getIdentifier("app_sicon", "drawable", package_name);
		}
		return sSmallIconId;
	}
	
	static String getTitle() {
		if (sTitle == null) {
			Activity activity = Ggx.getCurrentActivity();
			int id = activity.getResources().getIdentifier("app_name", "string", activity.getPackageName());
			sTitle = activity.getString(id);
		}
		return sTitle;
	}
	
	/**
	 * コンストラクタ
	 * @param sender 送信元
	 * @param target 送信するコンポーネント
	 * @param largeIconId 大きいアイコン画像id
	 * @param smallIconId 小さいアイコン画像id
	 * @param contentTitle 個々の通知内容のタイトル
	 * @param contentText 個々の通知内容のテキスト
	 * @param ticker 通知センターに表示するテキスト
	 * @param category 通知のカテゴリ
	 */
	public LocalNotification(Context sender,
							 Class<?> target,
							 int largeIconId,
							 int smallIconId,
							 String contentTitle,
							 String contentText,
							 String ticker,
							 String category) {
		
		mSender = sender;
		mTarget = target;
		mContentTitle = contentTitle;
		mContentText = contentText;
		mTicker = ticker;
		mCategory = category;
		mLargeIconId = largeIconId;
		mSmallIconId = smallIconId;
	}
	
	/**
	 * 指定時刻に通知をセット
	 * @param calendar 通知をセットする時刻(タイムゾーンに注意)
	 * @param category 通知のカテゴリ
	 */
	private void schedule(Calendar calendar, String category) {
		schedule(calendar, category, false);
	}
	
	/**
	 * 指定時刻からの繰り返し通知をセット
	 * @param calendar 通知をセットする時刻(タイムゾーンに注意)
	 * @param category 通知のカテゴリ
	 */
	private void schedule(Calendar calendar, String category, boolean repeat) {
		Intent intent = new Intent(mSender, LocalNotificationReceiver.class);

		// Texts and icon ids travel as extras, so they are present when the alarm's broadcast is
		// delivered later.
		intent.putExtra("ClassName", mTarget.getCanonicalName());
		intent.putExtra("Ticker", mTicker);
		intent.putExtra("ContentTitle", mContentTitle);
		intent.putExtra("ContentText", mContentText);
		intent.putExtra("LargeIconId", mLargeIconId);
		intent.putExtra("SmallIconId", mSmallIconId);

		//カテゴリはTypeで管理している
		//TypeはAndroid固有の用語であるため、注意が必要
		intent.setType(category);
		
		// 毎回上書きするように
		PendingIntent pending = PendingIntent.getBroadcast(mSender, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) mSender.getSystemService(Context.ALARM_SERVICE);
		
		// A repeating alarm fires every seven days from the start time, which fits the
		// one-alarm-per-weekday layout of scheduleWithRepeat.
		if (repeat) {
			manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pending);
		} else {
			manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
		}
	}
	
	/**
	 * secondで指定した時間後に通知をセット
	 * @param second secondで指定した時間後
	 */
	public void schedule(int second) {
		Calendar calendar = Calendar.getInstance();
		// Uses the default time zone, unlike the UTC calendars below, but only the elapsed seconds
		// affect the resulting instant.
		calendar.add(Calendar.SECOND, second);
		
		schedule(calendar, mCategory);
	}
	
	/**
	 * month, dayで指定した日時に通知をセット
	 * @param year year 年
	 * @param month month 月
	 * @param day day 日
	 * @param hour hour 時(24時間表記)
	 * @param minute minute 分
	 * @param second second 秒
	 */
	public void schedule(int year, int month, int day, int hour, int minute, int second) {
		//現在時刻のカレンダーを取得
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The caller passes 1-based months while Calendar months start at 0, so March (3) becomes
		// 2; the fields are read as UTC, so hour 9 means 09:00 UTC.
		calendar.set(year, month - 1, day, hour, minute, second);
		schedule(calendar, mCategory);
	}
	
	/**
	 * 指定した時刻から繰り返し通知をセット
	 * @param hour hour 時(24時間表記)
	 * @param minute minute 分
	 * @param second second 秒
	 * @param weekflags 繰り返す曜日のフラグ。[日 月 火 水 木 金 土]の順番で1~7bit目に対応し、フラグが立っている曜日に毎週通知がセットされる
	 */
	public void scheduleWithRepeat(int hour, int minute, int second, int weekflags) {
		//現在時刻のカレンダーを取得
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DATE);

		//基準時刻を決める
		Calendar calendar = (Calendar)now.clone();
		// Today's UTC date with the requested time; milliseconds keep the value from now, because
		// set does not touch them.
		calendar.set(year, month, day, hour, minute, second);
		int week = calendar.get(Calendar.DAY_OF_WEEK);//日曜日が1

		//1週間分通知をセット
		for (int i = 0; i < 7; i++) {
			//一番近い日を求める
			int dayOfWeek = (week - 1 + i) % 7;
			// Bit 0 is Sunday through bit 6 Saturday. Example: today is Wednesday (week 4), so at
			// i = 0 dayOfWeek is 3 (bit value 8), and at i = 4 dayOfWeek is (3 + 4) % 7 = 0, the
			// Sunday four days ahead.
			int flag = 1 << dayOfWeek;
			//通知を行う曜日ではない場合はセットしない
			if (!((weekflags & flag) > 0)) {
				continue;
			}
			Calendar c = (Calendar)calendar.clone();
			c.add(Calendar.DATE, i);
			//現在時刻よりも過去の時刻である場合は7日後にセットする
			if (c.compareTo(now) <= 0) {
				// Only the i = 0 slot can be at or before now, since any later day is past
				// midnight; a time already gone today moves to the same weekday next week.
				c.add(Calendar.DATE, 7);
			}

			//曜日ごとにカテゴリ名を分ける(1週間セットするため)			
			schedule(c, mCategory + ":WEEK:" + dayOfWeek, true);
		}
	}
	
	/**
	 * すぐに通知を表示
	 */
	public void show() {
		Intent intent = new Intent(mSender, mTarget);
		PendingIntent pending = PendingIntent.getActivity(mSender, 0, intent, 0);
		Bitmap bitmap = BitmapFactory.decodeResource(mSender.getResources(), mLargeIconId);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mSender);
		builder.setContentIntent(pending);
		builder.setSmallIcon(mSmallIconId);
		builder.setTicker(mTicker);
		builder.setContentTitle(mContentTitle);
		builder.setContentText(mContentText);
		builder.setLargeIcon(bitmap);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		
		//カテゴリ名のハッシュで固定するようにすると、通知を上書きできる
		int notification_id = 0;
		try {
			//SHA1だと20バイトである為、先頭の4バイトのみ利用
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(mCategory.getBytes());
			byte[] digest = md.digest();
			// The first four digest bytes are packed big-endian, each masked with 0xff so a byte's
			// sign bit does not spread. The same category therefore always yields the same id,
			// which may be negative.
			notification_id =
				(digest[0] & 0xff) << 24 |
				(digest[1] & 0xff) << 16 |
				(digest[2] & 0xff) << 8  |
				(digest[3] & 0xff);
		} catch(NoSuchAlgorithmException ex) {
			// If the platform lacks SHA, the method returns and nothing is shown.
			return;
		}

		NotificationManager service = (NotificationManager) mSender.getSystemService(Context.NOTIFICATION_SERVICE);
		service.notify(notification_id, builder.build());
	}
}
