package com.sydelix.lcm.sdk.tools;

import android.content.Context;

import com.sydelix.lcm.base.utils.LCMAppInfoUtils;

/**
 * The debug tool's settings (CONFIG_ENV, CONFIG_SANDBOX, CONFIG_APP_VERSION): the same store
 * that LCMAppInfoUtils reads them from.
 */
public class LCMToolsSpUtil {
    private final LCMAppInfoUtils.ChangeEnvSpUtils mSpUtils;

    public LCMToolsSpUtil(Context context) {
        mSpUtils = LCMAppInfoUtils.ChangeEnvSpUtils.getInstance(context);
    }

    public String getCommonString(String key) {
        return mSpUtils.getCommonString(key);
    }

    public void setCommonString(String key, String value) {
        mSpUtils.setCommonString(key, value);
    }
}
