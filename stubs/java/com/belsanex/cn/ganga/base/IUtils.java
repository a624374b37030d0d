// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): helpers.
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class IUtils {
    /** The manifest meta-data that holds the Yijie channel id. */
    public static final String CHANNEL_ID = "com.belsanex.channelid";

    /** The channel id from the manifest, "" when there is none. */
    public static String getChannelId(Context context) {
        String id = getMetaData(context, CHANNEL_ID);
        return id == null ? "" : id;
    }

    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Shows the bytes as numbers: nothing hidden is decoded. */
    public static String bytesToString(byte[] bytes) {
        return Arrays.toString(bytes);
    }
}
