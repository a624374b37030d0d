// Stand-in for the Downjoy (当乐) channel SDK (see Downjoy): the answer of a logout.
package com.downjoy;

public interface LogoutListener {
    void onLogoutError(String message);

    void onLogoutSuccess();
}
