package com.sydelix.lcm.common;

import com.sydelix.lcm.base.utils.LCMBaseApi;

/**
 * The base of the SDK server's API paths.
 */
public class BaseApiConst {

    /**
     * The SDK server's base URL as LCMBaseApi resolves it from appinfo; null before its init.
     */
    public static String getDomain() {
        return LCMBaseApi.getInstance().getSdkBaseApi();
    }
}
