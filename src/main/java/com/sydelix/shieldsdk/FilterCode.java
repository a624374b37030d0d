/*
 * Defines the integer result codes that are passed to the filter callback's onFinish.
 */
package com.sydelix.shieldsdk;

/**
 * 过滤返回的状态码：
 * -1 没有可过滤的字符，
 *  1 过滤成功，
 *  0 过滤失败
 */
public class FilterCode {
    public static final int NO_FILTER_WORDS = -1;
    public static final int FILTER_WORDS_SUCCESS = 1;
    public static final int FILTER_FAILED = 0;
}
