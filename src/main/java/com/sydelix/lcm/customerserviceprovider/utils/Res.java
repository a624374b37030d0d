/*
 * Finds resource ids by name and type in the context's package. It gives layouts, ids and
 * drawables as ints, and strings as their text.
 */
package com.sydelix.lcm.customerserviceprovider.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name (0 for an unknown name).
 */
public class Res {
    private static int identifier(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException
        // instead of returning null.
        return context.getString(identifier(context, name, "string"));
    }
}
