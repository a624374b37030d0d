package com.sydelix.lcm.customerserviceprovider.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, and the bounds of a chat image's longer side drawn from it.
 */
public class ScreenUtils {
    private final DisplayMetrics metrics;

    private ScreenUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtils getInstance(Context context) {
        return new ScreenUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    /** A chat image is at most two fifths of the shorter screen edge. */
    public int getMaxSize() {
        return Math.min(getScreenWidth(), getScreenHeight()) * 2 / 5;
    }

    /** and at least one fifth of it. */
    public int getMinSize() {
        return Math.min(getScreenWidth(), getScreenHeight()) / 5;
    }
}
