/*
 * Downloads a patch described by a JSON payload, checks its MD5 when one is given, and passes the
 * file to Tinker's installer through reflection. start downloads only when the URL and tinkerId
 * are present and the version is higher than the one stored in SharedPreferences. Results are
 * posted to <domain>/rest/tinker/<tinkerId>/<code>. onPatchFailed and onPatchSuccess are static
 * and read tinkerId and version from static fields set by the most recent constructor. The stored
 * version advances only in onPatchSuccess, so a patch that was downloaded but not confirmed is
 * fetched again on the next start.
 */
package com.sydelix.lcm.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.MD5;
import com.sydelix.lcm.common.BaseApiConst;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.callback.FileCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class LCMPatchDownloader {

    private static final String TAG = LCMPatchDownloader.class.getSimpleName();
    /**
     * Failure codes appended to the report URL, for example tinkerId "abc" with a bad checksum
     * posts to <domain>/rest/tinker/abc/2.
     */
    private static final int PATCH_FILE_CHECK_ERROR = 2;
    private static final int PATCH_DOWNLOADING_ERROR = 3;
    private static final String PREFS_FILE_NAME = "lcm_patch_file_version";
    private static final String PREFS_KEY_PATCH_VERSION = "patch_version";
    private Context mContext;
    private String mDownloadUrl;
    /**
     * Static and shared by all instances; each new downloader overwrites this value and mVersion
     * for the static report methods.
     */
    private static String mTinkerId;
    private static int mVersion;
    private String mPatchMd5;

    public LCMPatchDownloader(Context context, JSONObject params) {
        mContext = context;
        // A missing key gives "" from optString and 0 from optInt, and a version of 0 never
        // exceeds the stored default of 0, so start then does nothing.
        mDownloadUrl = params.optString("downloadUrl");
        mTinkerId = params.optString("tinkerId");
        mVersion = params.optInt("version");
        mPatchMd5 = params.optString("md5");
        LCMLog.d(TAG, "=========== Patch Download Params ===========");
        LCMLog.d(TAG, "downloadUrl: " + mDownloadUrl);
        LCMLog.d(TAG, "tinkerId: " + mTinkerId);
        LCMLog.d(TAG, "version: " + mVersion);
        LCMLog.d(TAG, "md5: " + mPatchMd5);
        LCMLog.d(TAG, "=========== Patch Download Params ===========");
    }

    private boolean checkPatchFile(String filePath, String md5) {
        String fileDigest = MD5.fileCheckSum(filePath);
        // The case-insensitive comparison accepts upper- or lower-case hex digests; a null digest
        // from fileCheckSum makes the check fail.
        return md5.equalsIgnoreCase(fileDigest);
    }

    private void downloadPatch(String url, final String fileDestPath) {
        LCMLog.d("fileDestPath: " + fileDestPath);
        if (fileDestPath != null) {
            File f = new File(fileDestPath);
            // The file name includes tinkerId and version, so a leftover file from an earlier
            // attempt at the same patch is deleted before downloading.
            if (f.exists()) {
                f.delete();
            }
            HttpHelper.obtain().download(url, fileDestPath, new FileCallBack() {

                @Override
                public void onStart(long max) {
                    LCMLog.d("maxLength: " + max);
                }

                @Override
                public void onSuccess(File file) {
                    LCMLog.d("file -> size: " + file.length());
                    LCMLog.d("file -> path: " + file.getAbsolutePath());
                    if (mContext != null) {
                        // Verification runs only when an md5 was supplied; with an empty md5 the
                        // file is loaded without a check.
                        if (!TextUtils.isEmpty(mPatchMd5) && !checkPatchFile(fileDestPath, mPatchMd5)) {
                            onPatchFailed(PATCH_FILE_CHECK_ERROR);
                            return;
                        }
                        loadPatch(fileDestPath);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    LCMLog.d("progress: " + progress);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e("Error: " + error);
                    // A download failure is reported with code 3 and leaves the stored version
                    // unchanged, so start retries later.
                    onPatchFailed(PATCH_DOWNLOADING_ERROR);
                }
            });
        }
    }

    private static String getDomain() {
        String domain = BaseApiConst.getDomain();
        if (!TextUtils.isEmpty(domain)) {
            return domain + "/rest/tinker/";
        }
        return null;
    }

    private int getLocalVersion() {
        SharedPreferences sp = mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to 0 when no patch was ever confirmed on this install.
        return sp.getInt(PREFS_KEY_PATCH_VERSION, 0);
    }

    private String getPatchDestPath() {
        String fileSuffix = ".apk";
        int index = mDownloadUrl.lastIndexOf('.');
        // The suffix is taken only from a dot after the last slash that is not the final
        // character: "a/b.zip" gives ".zip", while "a.b/c" and "a/b." both fall back to ".apk";
        // "a/b.zip" with tinkerId "x" and version 5 becomes <filesDir>/<package>_patch_x_5.zip.
        if (index > 0 && index > mDownloadUrl.lastIndexOf('/') && index + 1 < mDownloadUrl.length()) {
            fileSuffix = mDownloadUrl.substring(index);
        }
        return mContext.getFilesDir().getAbsolutePath() + File.separator + mContext.getPackageName()
                        + "_patch_" + mTinkerId + "_" + mVersion + fileSuffix;
    }

    private static void setLocalVersion(Context context, int version) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(PREFS_KEY_PATCH_VERSION, version).apply();
    }

    private void loadPatch(String patchFilePath) {
        LCMLog.d(TAG, "begin to load patch");
        try {
            // Tinker is looked up by name at run time; if the class or method is absent, the
            // exception is only printed and nothing is reported to the server.
            Class<?> patchClass = Class.forName("com.tencent.tinker.lib.tinker.TinkerInstaller");
            Method onReceiveUpgradePatch = patchClass.getMethod("onReceiveUpgradePatch", Context.class, String.class);
            onReceiveUpgradePatch.invoke(null, mContext, patchFilePath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void onPatchFailed(int resultCode) {
        String domain = getDomain();
        // With no configured domain, the failure is not reported anywhere.
        if (domain != null) {
            String url = domain + mTinkerId + "/" + resultCode;
            HttpHelper.obtain().post(url, new JSONObject(), new IHttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    LCMLog.i(TAG, "onPatchFailed response:" + response);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "onPatchFailed response error:" + error.getMessage());
                }
            });
        }
    }

    public static void onPatchSuccess(Context context, int resultCode) {
        // Stores the static version from the last constructed downloader before reporting, even
        // when no domain is configured.
        setLocalVersion(context, mVersion);
        String domain = getDomain();
        if (domain != null) {
            String url = domain + mTinkerId + "/" + resultCode;
            HttpHelper.obtain().post(url, new JSONObject(), new IHttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    LCMLog.i(TAG, "onPatchSuccess response:" + response);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "onPatchSuccess response error:" + error.getMessage());
                }
            });
        }
    }

    public void start() {
        // Example: stored version 3 and payload version 4 starts a download; payload version 3
        // does nothing.
        if (!TextUtils.isEmpty(mDownloadUrl) && !TextUtils.isEmpty(mTinkerId) && mVersion > getLocalVersion()) {
            downloadPatch(mDownloadUrl, getPatchDestPath());
        }
    }
}
