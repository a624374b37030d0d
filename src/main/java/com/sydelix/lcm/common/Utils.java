/*
 * Small helpers for strings and the app package. They cover empty checks, form encoding,
 * locale-independent upper case, and reading the "pushType" meta-data from the manifest.
 */
package com.sydelix.lcm.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class Utils {

    public static boolean isEmpty(String text) {
        // Both null and "" count as empty; a string of spaces does not.
        return text == null || text.length() == 0;
    }

    /**
     * UTF-8 form encoding of text; "" for null.
     */
    public static String encodeUrl(String text) throws UnsupportedEncodingException {
        // Form encoding turns spaces into "+" and reserved characters into percent escapes; for
        // example, "a b&c" becomes "a+b%26c".
        return text == null ? "" : URLEncoder.encode(text, "UTF-8");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String toUpperCase(String text) {
        // Locale.US keeps the result the same on every device language, since some locales map
        // letters such as "i" differently.
        return text == null ? null : text.toUpperCase(Locale.US);
    }

    /**
     * The push service of a CN build: the manifest meta-data "pushType", "" without it.
     */
    public static String getPushType(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Without any meta-data block, or with no "pushType" key in it, type stays null and
            // the method returns "".
            String type = info.metaData == null ? null : info.metaData.getString("pushType");
            return type == null ? "" : type;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, but the checked exception still maps
            // to "" like the other missing cases.
            return "";
        }
    }
}
