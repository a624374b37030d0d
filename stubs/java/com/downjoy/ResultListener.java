// Stand-in for the Downjoy (当乐) channel SDK (see Downjoy): the answer of a role-data upload.
package com.downjoy;

public interface ResultListener {
    /** result is the String "true" or "false". */
    void onResult(Object result);
}
