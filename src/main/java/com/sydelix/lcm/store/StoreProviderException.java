package com.sydelix.lcm.store;

/**
 * No store implementation could be made for the store info the SDK server gave.
 */
public class StoreProviderException extends Exception {

    public StoreProviderException(String message) {
        super(message);
    }
}
