package com.sydelix.lcm.track.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The tracking's entries in the SDK's preferences file (the one common.PreferencesUtils uses).
 */
public class PreferencesUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(com.sydelix.lcm.common.PreferencesUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A copy of the stored set, null if none is stored.
     */
    public static Set<String> getStringSet(Context context, String key) {
        Set<String> set = preferences(context).getStringSet(key, null);
        return set == null ? null : new HashSet<String>(set);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        preferences(context).edit().putStringSet(key, value).commit();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).commit();
    }
}
