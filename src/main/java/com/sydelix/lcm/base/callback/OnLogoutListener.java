/*
 * Receives a store-side logout together with an extra string.
 */
package com.sydelix.lcm.base.callback;

public interface OnLogoutListener {

    void onLogout(String extra);
}
