// Stand-in for the Yijie aggregation SDK's table of hidden strings (see helper.SFOnlineHelper).
// The SDK's own hidden data is not in this app: each entry is only a number that tells the entries
// apart, and nothing decodes it.
package com.belsanex.cn.ganga.utils;

public final class EncodedStrings {
    public static final byte[] INIT = {1};
    public static final byte[] LOGIN = {2};
    public static final byte[] LOGOUT = {3};
    public static final byte[] PAUSE = {4};
    public static final byte[] RESUME = {5};
    public static final byte[] STOP = {6};
    public static final byte[] ACTIVITY_RESULT = {7};
    public static final byte[] NEW_INTENT = {8};
    public static final byte[] CONFIGURATION_CHANGED = {9};
    public static final byte[] REQUEST_PERMISSIONS_RESULT = {10};
}
