package com.sydelix.lcm.base.interfaces;

/**
 * Sharing through a store.
 */
public interface ShareInterface {

    /**
     * What is shared.
     */
    class ShareObject {
    }
}
