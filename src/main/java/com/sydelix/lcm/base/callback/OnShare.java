package com.sydelix.lcm.base.callback;

/**
 * The answer of a store's share.
 */
public interface OnShare {
}
