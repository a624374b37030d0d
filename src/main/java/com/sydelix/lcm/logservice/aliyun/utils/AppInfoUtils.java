/*
 * Reads app configuration from two places. The first is a raw resource named appinfo, parsed into
 * a static string map that getters such as product id, region and store type read with their own
 * defaults. The second is the manifest's application meta-data, read afresh by each getMetaData
 * call. It also builds a colon-separated hex fingerprint of the app's first signing certificate
 * and holds a process-wide migration flag. Debug lines go through Logz, so they appear only once
 * Logz.init has turned debug logging on.
 */
package com.sydelix.lcm.logservice.aliyun.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.sydelix.lcm.base.utils.LCMResource;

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

public class AppInfoUtils {
    private static final String TAG = "LCMAppInfoUtils";
    public static final String REGION_CN = "cn";
    public static final String ENV_LIVE = "live";
    public static final String ENV_STAGE = "stage";
    public static final String ENV_DEV = "dev";
    private static final String ENCODING = "utf-8";

    /**
     * Process-wide flag, false until setIsMigration is called; within this class only
     * isIsMigration reads it.
     */
    private static boolean isMigration = false; // 是否迁移后的游戏

    /**
     * Lazily filled cache shared by every appinfo getter; loadAppInfo decides when it is rebuilt.
     */
    private static HashMap<String, String> appinfo;

    public static String getProductId(Context context) {
        Map<String, String> appinfo = loadAppInfo(context);
        return appinfo.get("productId");
    }

    public static String getAffCode(Context context){
        Map<String, String> appinfo = loadAppInfo(context);
        String affcode  = appinfo.get("affcode");
        if (affcode == null) {
            affcode = "";
        }

        return affcode;
    }
    /**
     * 获取appinfo.json中的region配置
     */
    public static String getRegion(Context context) {
        Map<String, String> appinfo = loadAppInfo(context);
        // A missing or empty region falls back to "cn", and any value is then lowercased, so "CN"
        // and "cn" both give "cn".
        String region = appinfo.get("region");
        if (region == null || region.length() == 0)
            region = REGION_CN;

        region = region.toLowerCase();
        return region;
    }

    public static String getSignatureSHA1(Context context) {
        String sha1 = null;
        try{
            // Only the first certificate in the signatures array is used, and its bytes go through
            // getMD5FromSignature, so the result is that method's colon-separated uppercase hex; a
            // NameNotFoundException leaves it null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] arrSignature = packageInfo.signatures;
            byte[] certificate = arrSignature[0].toByteArray();
            sha1 = getMD5FromSignature(certificate);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    /**
     * The MD5 digest of the certificate, a 16-byte fingerprint.
     */
    private  static String getMD5FromSignature(byte[] sig) {
        String signature = null;
        String hexAlgorithm = "MD5";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(hexAlgorithm);

            byte[] digestedBytes = messageDigest.digest(sig);
            // Reading the digest as an unsigned number and padding to 32 digits keeps leading
            // zeros, so a digest whose first byte is 0x0A starts with "0A" rather than "A".
            BigInteger bigInt = new BigInteger(1,digestedBytes);
            String hexDigest = String.format("%032x", bigInt).toUpperCase(Locale.US);
            char[] arr = hexDigest.toCharArray();

            StringBuilder sb = new StringBuilder();
            // A colon follows each odd index, so the 32 hex digits become 16 pairs like
            // "AB:CD:...:EF:" with a trailing colon.
            for(int i=0;i<arr.length;i++){
                sb.append(arr[i]);
                if(i%2 != 0){
                    sb.append(":");
                }
            }
            // Dropping the last character removes that trailing colon, leaving 47 characters: 32
            // digits and 15 colons.
            signature = sb.substring(0, sb.length()-1);
            Logz.d(TAG, "Signature SHA1="+signature);
        } catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return signature;
    }




    /**
     * 获取appinfo.json中的"storeType"配置
     */
    public static String getStoreType(Context context) {
        Map<String, String> appinfo = loadAppInfo(context);
        String storeType = appinfo.get("storeType");
        // Unlike getAffCode and the version getters, which replace only null, an empty value here
        // also falls back to the default.
        if (TextUtils.isEmpty(storeType)) {
            storeType = "LCM_A_CN";
        }
        return storeType;
    }
    /**
     * 获取appinfo.json中的"sdkVersion"配置
     */
    public static String getSDKVersion(Context context) {
        Map<String, String> appinfo = loadAppInfo(context);
        String versionName  = appinfo.get("sdkVersion");
        if (versionName == null) {
            versionName = "";
        }

        return versionName;
    }

    /**
     * 获取appinfo.json中的"appVersion"配置
     */
    public static String getAppVersion(Context context){
        Map<String, String> appinfo = loadAppInfo(context);
        String versionName  = appinfo.get("appVersion");
        if (versionName == null) {
            versionName = "";
        }

        return versionName;
    }

    public static Map<String, String> loadAppInfo(Context context) {
        // The map is rebuilt whenever it is null or empty, so if the resource is unreadable or its
        // JSON fails to parse, each later call reads and parses the resource again rather than
        // caching the empty result.
        if (null == appinfo || 0 == appinfo.size()) {
            String appinfoStr = getAppInfoFromRaw(context);
            appinfo = jsonString2HashMap(appinfoStr);
        }

        return appinfo;
    }

    /**
     * Malformed JSON is caught and gives an empty map, which the getters treat as every key
     * missing; each present value is cast to String.
     */
    private static HashMap<String, String> jsonString2HashMap(String jsonString) {
        HashMap<String,String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                value = (String) jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private static String getAppInfoFromRaw(Context context) {


        String result = "";
        InputStream in = null;
        try {
            // The resource id is looked up by name through LCMResource, then the stream is read
            // into a buffer sized by available() and decoded as UTF-8. An IOException leaves the
            // result "", which jsonString2HashMap turns into an empty map.
            int resId = LCMResource.getInstance(context).getRaw("appinfo");
            in = context.getResources().openRawResource(resId);
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, ENCODING);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when reading fails.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static boolean getMetaDataBoolean(Context context, String key, boolean defaultValue){
        boolean result = defaultValue;

        try{
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appinfo.metaData != null) {
                // A failed package lookup or an application without meta-data leaves defaultValue
                // as the result.
                result = appinfo.metaData.getBoolean(key, defaultValue);
            }
        }catch(PackageManager.NameNotFoundException e){
            Logz.e(TAG, "Get meta-data error: "+ e);
        }catch(ClassCastException e){
            Logz.e(TAG, "Get meta-data error: "+ e);
        }

        Logz.d(TAG, "Read meta-data from application. {"
                + "\nkey: " + key
                + ", value: " + result
                + "}");
        return result;
    }

    public static int getMetaDataInteger(Context context, String key, int defaultValue){
        int result = defaultValue;

        try{
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // As with the boolean variant, a lookup failure or absent meta-data keeps
                // defaultValue.
                result = appInfo.metaData.getInt(key, defaultValue);
            }
        }catch(PackageManager.NameNotFoundException e){
            Logz.e(TAG, "Get meta-data error: "+ e);
        }catch(ClassCastException e){
            Logz.e(TAG, "Get meta-data error: "+ e);
        }

        Logz.d(TAG, "Read meta-data from application. {"
                + "\nkey: " + key
                + ", value: " + result
                + "}");
        return result;
    }

    public static String getMetaDataString(Context context, String key){
        String result = null;

        try{
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key, a failed lookup or an application without meta-data gives null.
            if (appinfo.metaData != null && appinfo.metaData.get(key) != null) {
                // Whatever type is stored is turned into text, so an integer 5 in the manifest
                // comes back as "5".
                result  = String.valueOf(appinfo.metaData.get(key));
            }
        }catch(PackageManager.NameNotFoundException e){
            Logz.e(TAG, "Get meta-data error: "+ e);
        }catch(ClassCastException e){
            Logz.e(TAG, "Get meta-data error: "+ e);
        }

        Logz.d(TAG, "Read meta-data from application. {"
                + "\nkey: " + key
                + ", value: " + result
                + "}");
        return result;
    }

    public static boolean isIsMigration() {
        return isMigration;
    }

    public static void setIsMigration(boolean isMigration) {
        AppInfoUtils.isMigration = isMigration;
    }
}
