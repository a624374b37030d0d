package com.sydelix.lcm.exception;

/**
 * An SDK request that can not be built, such as an API path without a server domain.
 */
public class LCMException extends Exception {

    public LCMException(String message) {
        super(message);
    }
}
