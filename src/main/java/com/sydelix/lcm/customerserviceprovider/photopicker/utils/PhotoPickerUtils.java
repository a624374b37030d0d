/*
 * Screen-size helpers that read the context's display metrics. getScreenMinEdge returns the
 * smaller side, e.g. 1080 for a 1080x1920 screen in either orientation.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.utils;

import android.content.Context;

public class PhotoPickerUtils {


    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenMinEdge(Context context) {
        return getScreenWidth(context) < getScreenHeight(context) ? getScreenWidth(context) : getScreenHeight(context);
    }

}
