/*
 * Called when a store's quit finishes, with an extra string.
 */
package com.sydelix.lcm.base.callback;

public interface OnQuitListener {

    void onQuitComplete(String extra);
}
