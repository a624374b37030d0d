/*
 * Stores notifications in one SQLite table of lcm_sdk.db, created at version 1 with an
 * autoincrement id. selectAll reads every row in id order into NotificationBeans, and delete
 * removes rows by those same ids, so ids taken from selectAll are what delete expects.
 */
package com.sydelix.lcm.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydelix.lcm.sdk.push.NotificationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The push notifications that arrived while the game was not running, kept until the SDK
 * hands them to the game.
 */
public class LCMDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "notification";

    public LCMDBHelper(Context context) {
        super(context, "lcm_sdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " notification_id INTEGER, message TEXT, extras TEXT)");
    }

    /**
     * Empty, so raising the database version would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<NotificationBean> selectAll() {
        List<NotificationBean> list = new ArrayList<NotificationBean>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "notification_id", "message", "extras"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order above: 0 id, 1 notification_id, 2
                // message, 3 extras.
                list.add(new NotificationBean(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void delete(int[] ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (int id : ids) {
            // Runs one delete per id; an id with no row deletes nothing, and an empty array does
            // nothing.
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
