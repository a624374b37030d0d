/*
 * Reads app configuration from a JSON raw resource named appinfo into a static string map, cached
 * after the first non-empty load. Typed getters with defaults sit on top of that map. Environment
 * and sandbox values saved through ChangeEnvSpUtils replace the resource's values when the map is
 * built. URL fields are stored encrypted and pass through decrypt with the class's key and IV. The
 * class also reads manifest meta-data and formats a digest of the app's first signing certificate.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App 信息
 *
 */
public class LCMAppInfoUtils {
    /**
     * Key and IV that decrypt passes to AESOperator for the prodURL, sandURL and testURL fields.
     */
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    private static final String AES_PARAM = "AES_IV_PLACEHOLDER";
    private static final String ENCODING = "utf-8";
    private static final String TAG = "LCMAppInfoUtils";
    /**
     * Cached parsed configuration. A null or empty map makes loadAppInfo read the raw resource
     * again.
     */
    private static HashMap<String, String> appinfo;
    private static boolean isMigration = false;

    public static final String REGION_CN = "cn";

    public static final String ENV_LIVE = "live";
    public static final String ENV_STAGE = "stage";
    public static final String ENV_DEV = "dev";

    /**
     * Null or empty input is returned unchanged, and a decryption failure returns null. An absent
     * field and an undecryptable one therefore both come back as null.
     */
    private static String decrypt(String content) {
        String str = content;
        if (!TextUtils.isEmpty(content)) {
            try {
                str = AESOperator.decrypt(content, AES_KEY, AES_PARAM);
            } catch (Exception e) {
                e.printStackTrace();
                str = null;
            }
        }
        return str;
    }

    private static String getAppInfoFromRaw(Context context) {
        String info = "";
        try {
            int id = LCMResource.getInstance(context).getRaw("appinfo");
            InputStream in = context.getResources().openRawResource(id);
            try {
                // The whole resource is read into a buffer sized by available() and decoded as
                // UTF-8. An IOException leaves info empty, which jsonString2HashMap turns into an
                // empty map.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                info = new String(buffer, ENCODING);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * @param context
     * @return stage, dev 或 live（默认 live）
     */
    public static String getEnv(Context context) {
        // Accepts stage, dev or live in any case and returns it lower-cased; any other, empty or
        // absent value becomes live. For example, "STAGE" gives "stage" and "qa" gives "live".
        String env = loadAppInfo(context).get("env");
        if (!TextUtils.isEmpty(env)) {
            return (ENV_STAGE.equalsIgnoreCase(env) || ENV_DEV.equalsIgnoreCase(env) || ENV_LIVE.equalsIgnoreCase(env)) ? env
                    .toLowerCase() : ENV_LIVE;
        }
        return ENV_LIVE;
    }

    public static boolean getMetaDataBoolean(Context context, String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing meta-data bundle leaves the default in place. A NameNotFoundException or
            // ClassCastException is logged, and the default is returned.
            if (info.metaData != null) {
                value = info.metaData.getBoolean(key, defaultValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LCMLog.e(TAG, "Get meta-data error: " + e);
        } catch (ClassCastException e) {
            LCMLog.e(TAG, "Get meta-data error: " + e);
        }

        LCMLog.d(TAG, "Read meta-data from application. {\nkey: " + key + ", value: " + value + "}");

        return value;
    }

    public static int getMetaDataInteger(Context context, String key, int defaultValue) {
        int value = defaultValue;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                value = info.metaData.getInt(key, defaultValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LCMLog.e(TAG, "Get meta-data error: " + e);
        } catch (ClassCastException e) {
            LCMLog.e(TAG, "Get meta-data error: " + e);
        }

        LCMLog.d(TAG, "Read meta-data from application. {\nkey: " + key + ", value: " + value + "}");

        return value;
    }

    public static String getMetaDataString(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                context.getPackageName(),
                PackageManager.GET_META_DATA);
            // Bundle.get accepts a value of any type and String.valueOf turns it into text, so a
            // number written in the manifest also comes back; a missing key gives null.
            Object raw = info.metaData == null ? null : info.metaData.get(key);
            value = raw == null ? null : String.valueOf(raw);
        } catch (PackageManager.NameNotFoundException e) {
            LCMLog.e(TAG, "Get meta-data error: " + e);
        } catch (ClassCastException e) {
            LCMLog.e(TAG, "Get meta-data error: " + e);
        }

        LCMLog.d(TAG, "Read meta-data from application. {\nkey: " + key + ", value: " + value + "}");

        return value;
    }

    public static String getProdUrl(Context context) {
        return decrypt(loadAppInfo(context).get("prodURL"));
    }

    public static String getProductId(Context context) {
        return loadAppInfo(context).get("productId");
    }

    public static String getRegion(Context context) {
        String region = loadAppInfo(context).get("region");
        // An absent or empty region defaults to cn; any other value is lower-cased, e.g. "AP"
        // becomes "ap".
        return (region == null || region.length() == 0) ? REGION_CN : region.toLowerCase();
    }

    public static String getSDKVersion(Context context) {
        return loadAppInfo(context).get("sdkVersion");
    }

    private static String getMD5FromSignature(byte[] bytes) {
        String md5 = null;
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(bytes);
            // %032x zero-pads the digest to 32 hex digits, so leading zero bytes are kept, and the
            // result is upper-cased. The loop appends a colon after every second character, and
            // the substring drops the trailing colon. The result is 16 pairs such as
            // "0A:1B:...:FF".
            String md5msg = String.format("%032x", new BigInteger(1, messageDigest))
                .toUpperCase(Locale.US);

            char[] keyChars = md5msg.toCharArray();
            for (int i = 0; i < keyChars.length; i++) {
                sb.append(keyChars[i]);
                if (i % 2 != 0) {
                    sb.append(":");
                }
            }
            md5 = sb.substring(0, sb.length() - 1);

            LCMLog.d(TAG, "Signature SHA1="+ md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }


    public static String getSandUrl(Context context) {
        return decrypt(loadAppInfo(context).get("sandURL"));
    }

    public static boolean getSandbox(Context context) {
        String isSandbox = loadAppInfo(context).get("sandbox");
        String sandbox = "false";
        if (!TextUtils.isEmpty(isSandbox)) {
            // Only "true" in any letter case counts as sandbox; any other text, or no value, gives
            // false.
            sandbox = "true".equalsIgnoreCase(isSandbox) ? "true" : "false";
        }
        return Boolean.parseBoolean(sandbox);
    }

    public static String getSignatureSHA1(Context context) {
        PackageInfo packageInfo = null;
        String sha1 = null;
        try {
            packageInfo = context.getPackageManager().
                getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Only the first certificate in the signatures array is digested. A missing package is
            // logged, and null is returned.
            sha1 = getMD5FromSignature(packageInfo.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    public static boolean getStage(Context context) {
        String isStage = loadAppInfo(context).get("stage");
        String defaultStage = "false";
        if (!TextUtils.isEmpty(isStage)) {
            // Same rule as getSandbox: only "true" in any letter case gives true.
            defaultStage = "true".equalsIgnoreCase(isStage) ? "true" : "false";
        }
        return Boolean.parseBoolean(defaultStage);
    }

    public static String getStoreType(Context context) {
        String storeType = loadAppInfo(context).get("storeType");
        // An absent or empty store type falls back to a fixed default code.
        if (TextUtils.isEmpty(storeType)) {
            storeType = "LCM_A_CN";
        }
        return storeType;
    }

    public static String getTestUrl(Context context) {
        return decrypt(loadAppInfo(context).get("testURL"));
    }

    public static boolean isIsMigration() {
        return isMigration;
    }

    private static HashMap<String, String> jsonString2HashMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator iterator = obj.keys(); iterator.hasNext(); ) {
                String key = String.valueOf(iterator.next());
                // Every value is cast to String, so the resource is expected to hold string values
                // only. A malformed document fails in the JSONObject constructor and yields an
                // empty map.
                map.put(key, (String) obj.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Map<String, String> loadAppInfo(Context context) {
        // An empty map counts as not loaded, so a missing or unparsable resource is tried again on
        // each call.
        if ((appinfo == null) || (appinfo.size() == 0)) {
            appinfo = jsonString2HashMap(getAppInfoFromRaw(context));
            //get env setting by sp
            String env = ChangeEnvSpUtils.getInstance(context).getCommonString("CONFIG_ENV");
            String sandbox = ChangeEnvSpUtils.getInstance(context).getCommonString("CONFIG_SANDBOX");
            // Saved overrides win over the resource, and null means none was saved. Once a
            // non-empty map exists it is never rebuilt in this process, so later saves are not
            // seen through it.
            if (env != null) {
                appinfo.put("env", env);
            }
            if (sandbox != null) {
                appinfo.put("sandbox", sandbox);
            }
            return appinfo;
        } else {
            return appinfo;
        }
    }

    public static void setIsMigration(boolean migration) {
        isMigration = migration;
    }

    /**
     * Holds the environment and sandbox overrides that loadAppInfo reads, plus an app version key,
     * in a preferences file separate from DenaBaseSpUtil's. It is created lazily as a single
     * shared instance.
     */
    public static class ChangeEnvSpUtils {
        public static final String CONFIG_ENV = "CONFIG_ENV";

        public static final String CONFIG_SANDBOX = "CONFIG_SANDBOX";

        public static final String CONFIG_APP_VERSION = "CONFIG_APP_VERSION";

        private String PREFS_NAME;

        private Context context;

        private static ChangeEnvSpUtils instance;

        private ChangeEnvSpUtils(Context context) {
            this.context = context;
            // The file name is the package name followed by a fixed suffix and is fixed at
            // construction.
            PREFS_NAME = context.getPackageName() + "_lcm_sdk_tools" + "." + "conf";
        }

        /**
         * The first caller's context is kept for the lifetime of the process.
         */
        public static ChangeEnvSpUtils getInstance(Context context) {
            if (instance == null) {
                instance = new ChangeEnvSpUtils(context);
            }
            return instance;
        }

        public String getCommonString(String key) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString(key, null);
        }

        public String getCommonString(String key, String defaultValue) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString(key, defaultValue);
        }

        public void setCommonString(String key, String value) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }
}
