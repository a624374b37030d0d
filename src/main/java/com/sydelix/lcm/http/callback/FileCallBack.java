/*
 * Callback base for file downloads that reports the total size at start, integer progress, and the
 * finished File. Its string success hook does nothing.
 */
package com.sydelix.lcm.http.callback;

import com.sydelix.lcm.http.IHttpCallBack;

import java.io.File;

public abstract class FileCallBack implements IHttpCallBack {

    public abstract void onStart(long totalSize);

    public abstract void onProgress(int progress);


    public abstract void onSuccess(File file);

    @Override
    public void onSuccess(String data) {

    }
}
