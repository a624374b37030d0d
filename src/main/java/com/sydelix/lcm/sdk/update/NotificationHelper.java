/*
 * Shows and updates a status-bar notification that reports download progress as a percentage,
 * keyed by an integer ID. One lazily created instance holds the context, the notification manager
 * and a map from ID to the last built notification. showNotification must run first for an ID,
 * because updateProcess does nothing for an ID that is not in the map. cancel removes the entry so
 * the ID can be shown again. On Android 8.0 and later a channel and a shared builder are used and
 * rebuilt with a progress bar on each update, while earlier versions edit a custom RemoteViews
 * layout in place.
 */
package com.sydelix.lcm.sdk.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.OsUtils;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();

    /**
     * Notification ID.
     */
    public static int NOTIFICATION_ID = 1;

    /**
     *  Item Layout Name.
     */
    private static final String LAYOUT_NAME = "lcm_update_notificationbar_ui";

    /**
     *  Notification channel ID used on Android 8.0 and later.
     */
    private static final String CHANNEL_ID = "lcm_update_notification";

    private static NotificationHelper instance;
    private Context mContext;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private RemoteViews remoteViews;
    private Notification.Builder mBuilder;
    /**
     * Notifications currently shown, by ID; while an entry exists, another showNotification for
     * that ID returns at once, until cancel removes it.
     */
    private Map<Integer, Notification> map;
    private LCMResource R;

    private NotificationHelper(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        map = new HashMap<>();
        R = LCMResource.getInstance(mContext);
    }

    /**
     * Returns the single shared instance; the context from the first call is kept, and any later
     * context argument is ignored.
     */
    public static NotificationHelper getIntance(Context context) {
        if(instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void cancel(int notificationId) {
        if(mNotificationManager != null) {
            mNotificationManager.cancel(notificationId);
            // The map entry is removed only when a manager was obtained, since the removal sits
            // inside the null check.
            map.remove(notificationId);
        }
    }

    /**
     * Display Custom Notification Message
     */
    public void showNotification(int notificationId) {
        if(map.containsKey(notificationId)) {
            return;
        }
        // create  notification for android  8.0 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int smallIcon = mContext.getApplicationInfo().icon;
            Resources res = mContext.getResources();
            String packageName = mContext.getPackageName();
            Bitmap largeIcon = BitmapFactory.decodeResource(res, smallIcon);
            // Prefers an app drawable named lcm_dena_small_icon; getIdentifier returns 0 when it
            // is absent, so the launcher icon stays as the small icon. The large icon is always
            // decoded from the launcher icon.
            int smallIcon_id = res.getIdentifier("lcm_dena_small_icon", "drawable", packageName);
            if(smallIcon_id == 0) {
                LCMLog.i(TAG, "not found smaller icon");
            }else {
                smallIcon = smallIcon_id;
            }
            int color_id = res.getIdentifier("lcm_notification_accent_color", "color", packageName);
            Intent intentQuit = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            // Tapping opens the app's launch activity; with request code 0 and
            // FLAG_UPDATE_CURRENT, an existing matching pending intent is reused and its extras
            // are replaced.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intentQuit, PendingIntent.FLAG_UPDATE_CURRENT);
            // Creating a channel whose ID already exists does not add a second one, so this can
            // run on every show.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, mContext.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);

            //Create the notification channel
            mNotificationManager.createNotificationChannel(channel);

            //Prepare the notification with all the immediately necessary info 
            mBuilder = new Notification.Builder(mContext, CHANNEL_ID)
                    //Set the small icon resource, which will be used to represent the notification in the 
                    //status bar
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(largeIcon)
                    //Set the ticker text
                    .setTicker(OsUtils.getAppName(mContext))
                    // Removes the notification when it is selected
                    .setAutoCancel(true)
                    //Set the time that the event occurred
                    .setWhen(System.currentTimeMillis())
                    //Set the pending intent to be initiated when the user touches the notification
                    .setContentIntent(pIntent)
                    //Set the title line of the notification
                    .setContentTitle(res.getString(res.getIdentifier("lcm_update_notification_title_content", "string", packageName)))
                    //Set the text line of the notification
                    .setContentText("");
            // A zero ID means no accent color resource exists, so the default color is kept.
            if(color_id != 0) {
                mBuilder.setColor(res.getColor(color_id, mContext.getTheme()));
            }
            mNotification = mBuilder.build();
            mNotificationManager.notify(notificationId, mNotification);
            // Primes the shared builder with an empty determinate bar (max 100) for later updates;
            // the notification already posted has no bar.
            mBuilder.setProgress(100, 0, false);
        }else {            //Create notification with the custom layout
            mNotification = new Notification();
            mNotification.tickerText = OsUtils.getAppName(mContext);
            mNotification.when = System.currentTimeMillis();
            mNotification.icon = mContext.getApplicationInfo().icon;
            Intent intentQuit = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, intentQuit, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews = new RemoteViews(mContext.getPackageName(), R.getLayoutForId(LAYOUT_NAME));
            remoteViews.setImageViewResource(R.getId("lcm_update_img"), mContext.getApplicationInfo().icon);
            mNotification.contentView = remoteViews;
            mNotificationManager.notify(notificationId, mNotification);
        }
        map.put(notificationId, mNotification);
    }

    /**
     * Update process
     */
    public void updateProcess(int notificationId, int downloadTotal, int total) {
        LCMLog.d(TAG, "updateProcess. notificationId=" + notificationId + ", downloaded=" + downloadTotal + ", total=" + total);
        Notification notification = map.get(notificationId);
        if(notification != null) {
            // Percentage of bytes downloaded, truncated: 512 of 2048 gives 512 * 100f / 2048 =
            // 25.0, so the text is "25%". If total is 0, the float division gives Infinity, or NaN
            // when nothing is downloaded, which the cast turns into Integer.MAX_VALUE or 0.
            int progress = (int) (downloadTotal * 100f / total);
            String contentText = String.valueOf(progress) + "%";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // mBuilder holds the builder from the most recent showNotification call, so each
                // update rebuilds from it whatever the ID. setOnlyAlertOnce stops repeated updates
                // from sounding or vibrating again.
                if(mBuilder != null) {
                    mNotification = mBuilder.setProgress(100, progress, false)
                            .setContentText(contentText)
                            .setOnlyAlertOnce(true)
                            .build();
                    // Stores the rebuilt notification so the map holds its latest version.
                    map.put(notificationId, mNotification);
                    mNotificationManager.notify(notificationId, mNotification);
                }
            } else {
                // The percent text goes through the remoteViews field, which belongs to the most
                // recently shown notification. The bar uses the raw byte counts as its max and
                // value, not the percentage.
                remoteViews.setTextViewText(R.getId("lcm_update_percent"), contentText);
                //max is the total, progress is the downloaded amount, determinate bar
                notification.contentView.setProgressBar(R.getId("lcm_update_pb"), total, downloadTotal, false);
                mNotificationManager.notify(notificationId, notification);
            }
        }
    }
}
