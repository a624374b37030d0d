/*
 * Reads and writes typed values in one private preferences file. Every setter writes with commit,
 * so the value is on disk when the call returns, and the calling thread waits for that write.
 * Getters fall back to null, false or the given default when a key is absent.
 */
package com.sydelix.lcm.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's own settings (agreement state, unsent tracks, unconfirmed purchases), in one
 * preferences file that track.utils.PreferencesUtils shares.
 */
public class PreferencesUtils {
    public static final String PREFS_NAME = "lcm_sdk_preferences";

    private final SharedPreferences mPreferences;

    public PreferencesUtils(Context context) {
        // Every instance opens the file by the same name, so instances within the process read
        // each other's writes.
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getCommonString(String key) {
        // Null means the key was never stored or was stored as null.
        return mPreferences.getString(key, null);
    }

    public void setCommonString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean getCommonBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setCommonBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public int getCommonInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setCommonInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    /**
     * A copy of the stored set, null if none is stored.
     */
    public Set<String> getCommonStringSet(String key) {
        Set<String> set = mPreferences.getStringSet(key, null);
        // The copy is needed because the set the preferences return must not be changed by the
        // caller; changes to the copy are not saved until it is passed back to setCommonStringSet.
        return set == null ? null : new HashSet<String>(set);
    }

    /**
     * Stores the set; null removes it.
     */
    public void setCommonStringSet(String key, Set<String> value) {
        if (value == null) {
            // Removing the key makes a later getCommonStringSet return null again, rather than an
            // empty set.
            mPreferences.edit().remove(key).commit();
        } else {
            mPreferences.edit().putStringSet(key, value).commit();
        }
    }
}
