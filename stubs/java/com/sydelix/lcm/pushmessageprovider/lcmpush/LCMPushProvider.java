// Stand-in for the SDK's push module and its push service (neither is part of this project).
// The device gets one token (kept in the app's preferences), answered to the SDK when it starts
// the push work after sign-in. A message sent to the device (send, as the push server would send
// one) goes to the SDK's listener while that work runs; otherwise (before sign-in, after
// stopWork or onDestroy) it is posted as a notification that opens the game activity with its
// "notificationId", and kept in the SDK's notification table (LCMDBHelper), where
// LCMSDK.checkPushNotification reads it.
package com.sydelix.lcm.pushmessageprovider.lcmpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sydelix.lcm.common.LCMDBHelper;

import java.util.UUID;

public class LCMPushProvider {
    private static final String CHANNEL = "lcmpush";
    private static Context context;
    private static Class<?> gameActivity;
    private static LCMPushListener listener;

    public LCMPushProvider(Activity activity) {
    }

    /** The SDK's start: the device's app and its game activity, and the notification channel. */
    public void onCreate(Activity activity) {
        context = activity.getApplicationContext();
        gameActivity = activity.getClass();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void initPushNotification(Activity activity, final LCMPushListener callback) {
        SharedPreferences prefs = context.getSharedPreferences(CHANNEL, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        listener = callback;
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onDeviceTokenRefresh(deviceToken);
            }
        });
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        listener = null;
    }

    public void stopWork(Context context) {
        listener = null;
    }

    /** The push server sends the device a message with its extras (a JSON text). */
    public static void send(final String message, final String extras) {
        if (context == null) {
            System.out.println("LCMPush: no device has registered");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onMessageReceived(CHANNEL, extras, message);
                } else {
                    postNotification(message, extras);
                }
            }
        });
    }

    private static void postNotification(String message, String extras) {
        SharedPreferences prefs = context.getSharedPreferences(CHANNEL, Context.MODE_PRIVATE);
        int id = prefs.getInt("lastNotificationId", 0) + 1;
        prefs.edit().putInt("lastNotificationId", id).apply();
        ContentValues row = new ContentValues();
        row.put("notification_id", id);
        row.put("message", message);
        row.put("extras", extras);
        new LCMDBHelper(context).getWritableDatabase().insert("notification", null, row);
        Intent open = new Intent(context, gameActivity).putExtra("notificationId", id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        Notification notification = builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message).setContentIntent(pi).setAutoCancel(true).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
