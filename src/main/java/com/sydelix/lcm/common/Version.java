/*
 * Holds the SDK version string as a single compile-time constant.
 */
package com.sydelix.lcm.common;

public class Version {

    /**
     * SDK Version
     */
    public static final String SDK_VERSION = "RC9.5.0";

}
