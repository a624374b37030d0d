/*
 * Downloads replacement string or drawable resource packages described by JSON fields
 * (resourceType, version, downloadUrl, effectFlag). Once a file is in place, it turns on the
 * layout inflater factory's replacement for that resource type. start first disables replacement
 * and then acts only when effectFlag is true: it downloads if the remote version is newer, reuses
 * the local file if it exists, or clears the stored version and downloads again. The stored
 * version for each type is written only after a successful download. Resource types other than 0
 * and 1 get no path, no stored version and no toggling.
 */
package com.sydelix.lcm.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.ZipFileUtils;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.callback.FileCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import java.io.File;

import org.json.JSONObject;

public class LCMResourceDownloader {

    private static final int RES_TYPE_STRING = 0;
    private static final int RES_TYPE_DRAWABLE = 1;
    private static final String PREFS_FILE_NAME = "lcm_resource_file_version";
    private static final String PREFS_KEY_STRING_RES_VERSION = "string_res_version";
    private static final String PREFS_KEY_DRAWABLE_RES_VERSION = "drawable_res_version";
    private Context mContext;
    private JSONObject mResourceParams;
    private int mResourceType;

    public LCMResourceDownloader(Context context, JSONObject params) {
        mContext = context;
        mResourceParams = params;
        mResourceType = mResourceParams.optInt("resourceType");
        // ZipFileUtils is initialised here, before start asks it for the string or image path.
        ZipFileUtils.init(context);
    }

    private boolean checkResourceFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // Only existence is checked; the file's contents and version are not verified.
        return file.exists();
    }

    private void downloadResourceFile(String url, final String filePath) {
        LCMLog.d("fileDestPath: " + filePath);
        if (filePath == null) {
            LCMLog.e("download path is null , check if init ZipFileUtils");
            return;
        }
        HttpHelper.obtain().download(url, filePath, new FileCallBack() {

            @Override
            public void onStart(long max) {
                LCMLog.d("maxLength: " + max);
            }

            @Override
            public void onSuccess(File file) {
                LCMLog.d("file -> size: " + file.length());
                LCMLog.d("file -> path: " + file.getAbsolutePath());
                if (mContext != null) {
                    if (mResourceParams != null) {
                        // The version is recorded before replacement is enabled; a payload without
                        // a version stores "".
                        setResourceVersion(mResourceParams.optString("version"));
                    }
                    enableResourceReplacing(true);
                }
            }

            @Override
            public void onProgress(int progress) {
                LCMLog.d("progress: " + progress);
            }

            @Override
            public void onFailure(HttpError error) {
                // Failure is only logged, so replacement stays disabled from start and the stored
                // version is unchanged, which lets a later start retry.
                LCMLog.e("Error: " + error);
            }
        });
    }

    private void enableResourceReplacing(boolean enable) {
        if (mResourceType == RES_TYPE_STRING) {
            if (enable) {
                // String replacement first loads strings from the zip before the flag is set;
                // drawables only flip the flag, and disabling never reloads anything.
                ZipFileUtils.initStringFromZip();
            }
            LCMResource.getInstance(mContext).getLayoutInflaterFactory().setEnableStringReplacing(enable);
        } else if (mResourceType == RES_TYPE_DRAWABLE) {
            LCMResource.getInstance(mContext).getLayoutInflaterFactory().setEnableDrawableReplacing(enable);
        }
    }

    private String getDrawableResourceVersion() {
        SharedPreferences sp = mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(PREFS_KEY_DRAWABLE_RES_VERSION, null);
    }

    private String getFilePath() {
        if (mResourceType == RES_TYPE_STRING) {
            return ZipFileUtils.getStringPath();
        } else if (mResourceType == RES_TYPE_DRAWABLE) {
            return ZipFileUtils.getImagePath();
        }
        return null;
    }

    private String getStringResourceVersion() {
        SharedPreferences sp = mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(PREFS_KEY_STRING_RES_VERSION, null);
    }

    private boolean isNewVersion(String remoteVersion) {
        if (mResourceType == RES_TYPE_STRING) {
            return isNewVersion(getStringResourceVersion(), remoteVersion);
        } else if (mResourceType == RES_TYPE_DRAWABLE) {
            return isNewVersion(getDrawableResourceVersion(), remoteVersion);
        }
        return false;
    }

    private boolean isNewVersion(String localVersion, String remoteVersion) {
        try {
            // Dots are stripped and the results compared as integers: local "1.2.3" and remote
            // "1.3.0" give 123 and 130, so the result is true, while "1.10" and "2.0" give 110 and
            // 20, so the result is false. An empty local version returns true without parsing. An
            // empty remote version with a stored local version returns false, and a parse failure
            // also returns false.
            if (!TextUtils.isEmpty(localVersion)) {
                if (TextUtils.isEmpty(remoteVersion)) {
                    return false;
                }
                localVersion = localVersion.replace(".", "");
                remoteVersion = remoteVersion.replace(".", "");
                LCMLog.d("v0:" + localVersion + "  v1:" + remoteVersion);
                int localVersionNumber = Integer.parseInt(localVersion);
                int remoteVersionNumber = Integer.parseInt(remoteVersion);
                if (remoteVersionNumber <= localVersionNumber) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void setResourceVersion(String version) {
        if (mResourceType == RES_TYPE_STRING) {
            mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_KEY_STRING_RES_VERSION, version).apply();
        } else if (mResourceType == RES_TYPE_DRAWABLE) {
            mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_KEY_DRAWABLE_RES_VERSION, version).apply();
        }
    }

    public void start() {
        // Replacement is switched off first, so it stays off unless this run confirms or downloads
        // a file.
        enableResourceReplacing(false);
        // With effectFlag false or absent, nothing is downloaded and replacement stays off.
        if (mResourceParams.optBoolean("effectFlag")) {
            if (isNewVersion(mResourceParams.optString("version"))) {
                downloadResourceFile(mResourceParams.optString("downloadUrl"), getFilePath());
            } else {
                if (checkResourceFile(getFilePath())) {
                    enableResourceReplacing(true);
                } else {
                    // The stored version is cleared before downloading again, so if this download
                    // fails, the empty local version makes the next start treat any remote version
                    // as new.
                    setResourceVersion("");
                    downloadResourceFile(mResourceParams.optString("downloadUrl"), getFilePath());
                }
            }
        }
    }
}
