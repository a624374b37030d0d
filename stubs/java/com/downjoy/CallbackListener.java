// Stand-in for the Downjoy (当乐) channel SDK (see Downjoy): the answer of a dialog.
package com.downjoy;

public interface CallbackListener {
    /** status 2000 done, 2001 failed, 2002 cancelled; data is a String. */
    void callback(int status, Object data);
}
