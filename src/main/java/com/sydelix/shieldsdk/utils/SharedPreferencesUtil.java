/*
 * Wraps one named SharedPreferences file and stores every value as its String form.
 */
package com.sydelix.shieldsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以字符串保存 ShieldSDK 的词库版本和 MD5。
 */
public class SharedPreferencesUtil {
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        // apply writes in the background; String.valueOf turns null into "null" and a number into
        // its decimal text.
        sp.edit().putString(key, String.valueOf(value)).apply();
    }

    public Object get(String key, Object defaultValue) {
        // Always returns a String, even when the default was another type: get(k, 0) with no entry
        // gives "0".
        return sp.getString(key, String.valueOf(defaultValue));
    }

    public boolean contain(String key) {
        return sp.contains(key);
    }
}
