/*
 * Handles a fired alarm broadcast in three steps: it may reschedule the same broadcast, then posts
 * a notification that opens the app's launch activity, and finally removes one-shot entries from
 * the local notification store. The incoming intent carries all inputs: request code, repeat flag,
 * interval, title, text and icon. That intent is reused as the next alarm's intent, so every
 * repeat carries the same extras. On API 26 and above a notification channel is created and the
 * platform builder is used. Below that, a compat builder is used with maximum priority and the
 * default notification sound.
 */
package com.sydelix.lcm.localnotification.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.localnotification.db.DBFetcher;
import com.sydelix.lcm.localnotification.entity.LocalNotificationEntity;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();
    private static final String channelId = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        LCMLog.d(TAG, "AlarmReceiver onReceive");
        int requestCode = intent.getIntExtra("code", 0);
        // Repeat defaults to true when the extra is absent, so such an intent is rescheduled when
        // it has a positive interval and is never deleted from the store.
        boolean repeat = intent.getBooleanExtra("repeat",true);

        if (repeat){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                long interval = intent.getLongExtra("interval", 0);

                if (interval > 0){
                    long now = SystemClock.elapsedRealtime();

                    // Reuses the received intent under the same request code, and
                    // FLAG_CANCEL_CURRENT replaces any pending intent with that code, so at most
                    // one next alarm exists per code; with an interval of 60000 the alarm fires
                    // one minute of elapsed time from now, unaffected by wall-clock changes.
                    PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The exact-and-allow-while-idle variant lets the alarm fire even while the
                    // device is idle on API 23 and above.
                    am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + interval, pi);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // API 19 to 22 uses plain exact alarms; below API 19 neither branch runs, so
                // repeating alarms are not rescheduled there.
                long interval = intent.getLongExtra("interval", 0);

                if (interval > 0) {
                    long now = SystemClock.elapsedRealtime();

                    PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + interval, pi);
                }
            }
        }

        String title = intent.getStringExtra("title");
        String text = intent.getStringExtra("text");
        // Falls back to the app's own launcher icon when no icon extra was supplied.
        int iconRes = intent.getIntExtra("icon", context.getApplicationInfo().icon);

        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        Bitmap largerIcon = BitmapFactory.decodeResource(resources, iconRes);

        // Looked up by name at runtime, so the host app can supply this drawable; getIdentifier
        // returns 0 when it is absent.
        int smallerIconRes = resources.getIdentifier("lcm_dena_small_icon", "drawable", pkg);

        if (smallerIconRes == 0){
            LCMLog.i(TAG, "not found smaller icon");
            smallerIconRes = iconRes;
        }

        // Also 0 when the host app defines no such color, in which case no accent color is set.
        int accentColorRes = resources.getIdentifier("lcm_notification_accent_color","color",pkg);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT keyed by the alarm's request code means a later notification with
        // the same code refreshes the extras of the existing pending intent instead of creating a
        // second one.
        PendingIntent pi = PendingIntent.getActivity(context, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            // Creating a channel whose id already exists does not add a duplicate, so running this
            // on every alarm is harmless.
            nm.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(smallerIconRes)
                    .setLargeIcon(largerIcon)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pi)
                    .setContentTitle(title)
                    .setContentText(text);

            if (accentColorRes != 0){
                builder.setColor(resources.getColor(accentColorRes, context.getTheme()));
            }

            Notification notification = builder.build();
            // The id is the current time truncated to int, so each alarm posts a separate
            // notification rather than replacing the previous one.
            nm.notify((int) System.currentTimeMillis(), notification);
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(smallerIconRes);
            builder.setLargeIcon(largerIcon);

            // Resources.getColor with a theme argument exists only from API 23, hence the extra
            // version check in this pre-26 branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && accentColorRes != 0) {
                builder.setColor(resources.getColor(accentColorRes, context.getTheme()));
            }

            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setTicker(title);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setContentIntent(pi);
            // Clears the default sound, vibrate and light flags; the sound set explicitly above
            // still applies.
            builder.setDefaults(0);
            Notification notification = builder.build();
            nm.notify((int) System.currentTimeMillis(), notification);
        }

        // Only non-repeating alarms are removed, and the stored entity's own repeat flag is
        // checked again, so a record marked as repeating under the same code is kept.
        if (!repeat) {
            DBFetcher fetcher = DBFetcher.getInstance(context);
            LocalNotificationEntity entity = fetcher.getNotificationByRequestCode(requestCode);

            if (entity != null && !entity.getRepeat()){
                LCMLog.d(TAG,"del not repeat notification");
                fetcher.delNotification(entity);
            }
        }
    }
}
