/*
 * Wraps one private SharedPreferences file, named from the package name, in a lazily created
 * shared instance with typed read, write and remove calls by key. Every call looks up the file
 * again through the stored application context. Every write uses commit, so the value is on disk
 * when the setter returns. Setters and most getters log the key and value through LCMLog.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 *
 * @hide
 */
public class DenaBaseSpUtil {
    private static final String TAG = DenaBaseSpUtil.class.getSimpleName();
    /**
     * Set once in the constructor to a fixed prefix plus the package name.
     */
    private String PREFS_NAME;


    protected Context context;
    private static DenaBaseSpUtil mInstanse;

    protected DenaBaseSpUtil(Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        PREFS_NAME = "dena_base_cache_" + context.getPackageName();
    }

    public static DenaBaseSpUtil getInstanse(Context context) {
        // The first caller's context decides the instance; contexts passed later are ignored.
        if (mInstanse == null) {
            mInstanse = new DenaBaseSpUtil(context);
        }
        return mInstanse;
    }

    public boolean getCommonBoolean(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false, so an absent flag and a stored false look the same.
        boolean value = settings.getBoolean(key, false);
        LCMLog.d(TAG, "Read Boolean from SharedPreferences. \nKey: " + key + "\nValue: " + value);
        return value;
    }

    public int getCommonInteger(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        int value = settings.getInt(key, -1);
        LCMLog.d(TAG, "Read Integer from SharedPreferences. \nKey: " + key + "\nValue: " + value);
        return value;
    }

    public String getCommonString(String key) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key gives null; unlike the two-argument overload, this read is not logged.
        return settings.getString(key, null);
    }

    public String getCommonString(String key, String defaultValue) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = settings.getString(key, defaultValue);
        LCMLog.d(TAG, "Read String from SharedPreferences. \nKey: " + key + "\nValue: " + value);
        return value;
    }

    public void removeCommon(String key) {
        LCMLog.i(TAG, "remove common  key:" + key);
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        // commit writes synchronously, so the calling thread waits until the file is saved.
        editor.commit();
    }

    public void setCommonBoolean(String key, boolean value) {
        LCMLog.d(TAG, "Write Boolean into SharedPreferences. \nKey: " + key + "\nValue: " + value);
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setCommonInteger(String key, int value) {
        LCMLog.d(TAG, "Write Integer into SharedPreferences. \nKey: " + key + "\nValue: " + value);
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setCommonString(String key, String value) {
        LCMLog.d(TAG, "Write String into SharedPreferences. \nKey: " + key + "\nValue: " + value);
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
