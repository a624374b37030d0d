/*
 * Keeps one SQLite row per scheduled local notification, keyed by the alarm's request code, with
 * the repeat flag stored as 0 or 1. A single helper is shared through getInstance. Lookups use the
 * readable database and deletes use the writable one; SQLiteOpenHelper opens both only when first
 * needed.
 */
package com.sydelix.lcm.localnotification.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydelix.lcm.localnotification.entity.LocalNotificationEntity;

/**
 * The scheduled local notifications, by the request code of their alarm.
 */
public class DBFetcher extends SQLiteOpenHelper {
    private static final String TABLE = "local_notification";
    private static DBFetcher mInstance;

    private DBFetcher(Context context) {
        super(context, "lcm_local_notification.db", null, 1);
    }

    public static synchronized DBFetcher getInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context, so the shared helper does not hold on to an activity.
            mInstance = new DBFetcher(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // request_code as INTEGER PRIMARY KEY makes each code unique within the table.
        db.execSQL("CREATE TABLE " + TABLE + " (request_code INTEGER PRIMARY KEY, repeat INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The notification scheduled under requestCode, or null.
     */
    public LocalNotificationEntity getNotificationByRequestCode(int requestCode) {
        // Only the repeat column is read, since the code already comes from the argument.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"repeat"}, "request_code = ?",
                new String[]{String.valueOf(requestCode)}, null, null, null);
        try {
            // Any non-zero repeat reads as true. The cursor is closed in finally even when reading
            // fails.
            return cursor.moveToFirst() ? new LocalNotificationEntity(requestCode, cursor.getInt(0) != 0) : null;
        } finally {
            cursor.close();
        }
    }

    public void delNotification(LocalNotificationEntity entity) {
        // Deletes by request code alone, so the entity's repeat flag plays no part; an unknown
        // code deletes nothing.
        getWritableDatabase().delete(TABLE, "request_code = ?", new String[]{String.valueOf(entity.getRequestCode())});
    }
}
