// Stand-in for Tinker's TinkerInstaller. Tinker (served as com.tencent.tinker:tinker-android-lib)
// installs a patch only into an app whose Application is Tinker's own and only from a real dex
// patch, which this app and Robolectric don't have. The stand-in takes the patch file and hands
// the result back as Tinker does once it has installed a patch: to the SDK's patch result,
// LCMPatchDownloader.onPatchSuccess with Tinker's success code (0); a missing or empty file fails
// (Tinker's code for a missing patch, -2) through LCMPatchDownloader.onPatchFailed.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.sydelix.lcm.sdk.tools.LCMPatchDownloader;

import java.io.File;

public class TinkerInstaller {
    private static final int ERROR_PATCH_OK = 0;
    private static final int ERROR_PATCH_NOTEXIST = -2;

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        System.out.println("Tinker patch " + patchLocation);
        if (new File(patchLocation).length() > 0) {
            LCMPatchDownloader.onPatchSuccess(context, ERROR_PATCH_OK);
        } else {
            LCMPatchDownloader.onPatchFailed(ERROR_PATCH_NOTEXIST);
        }
    }
}
