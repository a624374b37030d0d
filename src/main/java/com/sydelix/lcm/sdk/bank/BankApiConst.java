package com.sydelix.lcm.sdk.bank;

import com.sydelix.lcm.common.BaseApiConst;
import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.exception.LCMException;

/**
 * The bank paths, each under the SDK server's domain; LCMException when there is no domain.
 */
public class BankApiConst extends BaseApiConst {

    private static String api(String path) throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + path;
    }

    public static String getGetAsListApi() throws LCMException {
        return api("/bank/vcbundle/list");
    }

    /**
     * The caller appends the lid, so it ends with "/".
     */
    public static String getGetCurrentBalanceApi() throws LCMException {
        return api("/bank/balance/");
    }

    public static String getBalanceInfoApi() throws LCMException {
        return api("/bank/balance/info");
    }

    public static String getGetCreateOrderApi() throws LCMException {
        return api("/bank/order/create");
    }

    public static String getNotifyApi() throws LCMException {
        return api("/bank/order/notify");
    }

    public static String getRecoveryApi() throws LCMException {
        return api("/bank/order/recovery");
    }

    public static String getRepayApi() throws LCMException {
        return api("/bank/order/repay");
    }

    /**
     * The same path as TrackTask's.
     */
    public static String getTrackApi() throws LCMException {
        return api("/bank/order/track");
    }
}
