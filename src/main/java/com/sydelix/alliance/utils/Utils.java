/*
 * Static helpers around the alliance SDK. They invoke the logout and quit listeners registered on
 * MobageAlliance, derive a channel tag from the market affcode and read manifest meta-data. They
 * also load downscaled bitmaps from assets or resources, read asset text files, and show a relogin
 * dialog or a toast. The affcode lookup goes through the shared MobageResource and initializes it
 * with the given activity if it is not yet initialized. None of the methods keep state of their
 * own.
 */
package com.sydelix.alliance.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceLogoutCompleteListener;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Utils {
    private static String TAG = "AllianceUtils";


    /*
     * call Logout listener
     */
    public static void callLogoutListener(boolean flag, HashMap<String, String> userData) {

        // The listener is looked up at call time, so nothing happens when none is registered; the
        // quit listener below works the same way.
        MobageAllianceLogoutCompleteListener logoutCompeletListener = MobageAlliance.getInstance().getMobageAllianceLogoutCompleteListener();
        if (logoutCompeletListener != null) {
            logoutCompeletListener.onLogoutComplete(flag, userData);
        }
    }
    /*
     * call quit listener
     */
    public static void callQuitListener() {
        MobageAllianceQuitCompleteListener quitCompeletListener = MobageAlliance.getInstance().getMobageAllianceQuitCompleteListener();
        if (quitCompeletListener != null) {
            quitCompeletListener.onQuitComplete();
        }
    }
    /*
     * get channel from affcode
     */
    public static String getChannelFromAffCode(Activity activity) {
        // Binds the shared resource instance if that is not yet done; the affcode comes from the
        // fields filled from the market XML and is null until they are set.
        MobageResource.getInstance().initialize(activity);
        String affcode = MobageResource.getInstance().getAffcode();
        String currentchannel = null;
        // The channel key is the first 7 characters when the affcode starts with a and has at
        // least 7 characters, otherwise the first 3; affcodes of 5 characters or fewer give no
        // key. For example, a1016601x gives a101660 and so newduoku, 856123 gives 856, and abcdef
        // gives abc, which matches nothing and returns the empty string.
        if (affcode != null && affcode.length()>5) {
            if (affcode.startsWith("a") && affcode.length() > 6) {
                currentchannel = affcode.substring(0, 7);
            } else {
                currentchannel = affcode.substring(0, 3);
            }
        }

        if (currentchannel == null) {
            return "";
        }

        // Keys are compared exactly and case-sensitively; a missing or unmatched key yields the
        // empty string, never null.
        if (currentchannel.equals("a100580")) {
            return "baiduduoku91";
        } else if (currentchannel.equals("a101660")) {
            return "newduoku";
        } else if (currentchannel.equals("a101650")) {
            return "newnineone";
        } else if (currentchannel.equals("a101670") || currentchannel.equals("a101677")
                || currentchannel.equals("a10167d") || currentchannel.equals("a101671")
                || currentchannel.equals("a101674") || currentchannel.equals("a101675")
                || currentchannel.equals("a10167c") || currentchannel.equals("a10167b")
                || currentchannel.equals("a101678") || currentchannel.equals("a101673")
                || currentchannel.equals("a101672") || currentchannel.equals("a101679")
                || currentchannel.equals("a10167a") || currentchannel.equals("a101676")) {
            return "lengjing";
        } else if (currentchannel.equals("856")) {
            //腾讯应用宝渠道
            return "tencentmyapp";
        } else {
            return "";
        }
    }
    /*
     * get channel name
     */
    public static String getChannelName(Activity activity) {
        String channelName = null;
        try {
            // Reads the application's manifest meta-data. The value must be a string, since
            // Bundle.getString returns null for a value of another type, such as a number.
            ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appinfo.metaData;
            if (metaData != null) {
                channelName = metaData.getString("channel_name");

            }
        } catch (NameNotFoundException e) {
            AllianceMLog.e(TAG, e.toString());
        }
        return channelName;
    }
    /*
     * get channel version
     */
    public static String getChannelVersion(Activity activity) {
        String version = null;

        try {
            ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appinfo.metaData;
            if (metaData != null) {
                // Manifest meta-data numbers arrive as Integer or Float, so both are turned into
                // text: 3 gives "3" and 1.5 gives "1.5". A boolean or any other type leaves the
                // result null.
                Object o = metaData.get("channel_version");
                if (o != null) {
                    if (o instanceof Integer || o instanceof Float) {
                        version = String.valueOf(o);
                    } else if (o instanceof String) {
                        version = (String) o;
                    }
                }
            }
        } catch (NameNotFoundException e) {
            AllianceMLog.e(TAG, e.toString());
        }
        return version;
    }
    /*
     * get sized picture from asset
     */
    public static Bitmap getImageFromAssets(Context context, String filename, int targetWidth) {
        Bitmap bitmap = null;
        InputStream is = null;

        AssetManager am = context.getResources().getAssets();

        try
        {
            is = am.open(filename);
            // The first pass, with inJustDecodeBounds set, only fills outWidth and outHeight and
            // returns no bitmap. The stream is reopened because that pass consumed it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();

            // Integer division: a 1000-pixel-wide image with target 300 gives 3, and the decoder
            // rounds inSampleSize down to a power of two, so the bitmap comes out 500 pixels wide.
            // An image narrower than the target gives 0, which is raised to 1 for full size.
            int scale = options.outWidth / targetWidth;
            scale = scale == 0 ? 1 : scale;//scale must be at least 1

            is = am.open(filename);
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(is, null, options);

            is.close();

        }
        catch (IOException e)
        {
            // An IO error before the second decode leaves the result null, since the bounds pass
            // never returns a bitmap.
            AllianceMLog.e(TAG, e.toString());
        }
        finally
        {
            // Closes the stream on the error path; on success it was already closed above.
            if(is!=null)
            {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }
    /*
     * get sized picture from res
     */
    public static Bitmap getImageFromRes(Context context, int id, int targetWidth)
    {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two-pass sampling as getImageFromAssets, decoding from the resource id instead of
        // an asset stream.
        bitmap = BitmapFactory.decodeResource(context.getResources(),id, options);

        int scale = options.outWidth / targetWidth;
        scale = scale == 0 ? 1 : scale;//scale must be at least 1

        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResource(context.getResources(),id, options);

        return bitmap;
    }
    /*
     * get metadata
     */
    public static String getMetadataKey(Context context, String metaDataName) {
        try {
            // Any meta-data type is turned into text with String.valueOf, so an integer 7 gives
            // "7". A missing key returns null without logging; the log line appears only when the
            // application has no meta-data at all.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData!=null) {
                Object object = metaData.get(metaDataName);
                if (object!=null) {
                    return String.valueOf(object);
                }
            } else {
                AllianceMLog.e(TAG, "cannot get metaData yet");
            }

        }catch (NameNotFoundException e) {
            AllianceMLog.e(TAG, e.toString());
        }
        return null;
    }
    /*
     * read assets file
     */
    public static String readAssets(Context context, String f) {
        String jsonString = null;

        if (context!=null && f!=null){
            AssetManager assem = context.getAssets();
            ByteArrayOutputStream outs = new ByteArrayOutputStream();
            // Copies the asset in 1024-byte chunks; toString then turns the bytes into text with
            // the platform default charset.
            byte[] buffer = new byte[1024];
            try {
                InputStream ins = assem.open(f);
                int len;
                while((len = ins.read(buffer)) != -1){
                    outs.write(buffer, 0, len);
                }

                outs.close();
                ins.close();
                jsonString = outs.toString();
            } catch (IOException e) {
                AllianceMLog.e(TAG, e.toString());
            }
        }
        return jsonString;
    }

    /**
     * Shows a modal dialog at once, so it must be called on the UI thread. setCancelable(false)
     * means the dialog cannot be dismissed with back, and its only button is the way out.
     */
    public static void remindReloginDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("请重新登录");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (MobageAlliance.getInstance().getGameActivity() != null) {
                    AllianceMLog.d(TAG, "game activity: " + MobageAlliance.getInstance().getGameActivity());
                    MobageAlliance.getInstance().getGameActivity().finish();
                }
                if (MobageAlliance.getInstance().getCurrentActivity() != null) {
                    AllianceMLog.d(TAG, "current activity: " + MobageAlliance.getInstance().getCurrentActivity());
                    MobageAlliance.getInstance().getCurrentActivity().finish();
                }
                // Terminates the whole process right after the finish requests, so the finished
                // activities' later lifecycle callbacks may never run.
                System.exit(0);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /*
     * show toast message
     */
    public static void showToast(Activity context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
