package com.sydelix.lcm.base.callback;

/**
 * errCode 6001 done, 6002 cancelled and may be skipped, 6003 cancelled and may not be skipped.
 */
public interface OnRealNameListener {

    void onComplete(String result, int errCode, String errMsg);
}
