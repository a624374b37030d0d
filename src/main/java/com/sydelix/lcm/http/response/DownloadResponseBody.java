/*
 * Wraps a download's body so that reading it reports progress. The first call to source posts
 * onStart with the expected length and builds one counting source over the real body. Each read
 * that changes the whole-number percentage posts onProgress. The counting state lives in that
 * single cached source, so repeated calls to source share it. contentType and contentLength pass
 * straight through to the wrapped body.
 */
package com.sydelix.lcm.http.response;

import android.os.Handler;
import android.os.Looper;

import com.sydelix.lcm.http.callback.FileCallBack;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The body of a download: it tells the FileCallBack the total size once and the percentage read
 * each time it grows, on the main thread.
 */
public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody mBody;
    private final FileCallBack mCallBack;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BufferedSource mSource;

    public DownloadResponseBody(Response response, FileCallBack callBack) {
        mBody = response.body();
        mCallBack = callBack;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mSource == null) {
            // contentLength is -1 when the server sends no length. In that case progress stays at
            // 0 until the end of the stream reports 100.
            final long total = contentLength();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onStart(total);
                }
            });
            mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                private long read;
                private int percent = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // n is -1 at the end of the stream, and that must not lower the count.
                    read += n > 0 ? n : 0;
                    // Example: with total 2000, reading 500 bytes gives 25. Integer division
                    // floors, so 1999 of 2000 still gives 99.
                    final int now = total > 0 ? (int) (read * 100 / total) : (n < 0 ? 100 : 0);
                    // Posting only on a change avoids one main-thread message per read. percent
                    // starts at -1, so the first read always posts.
                    if (now != percent) {
                        percent = now;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onProgress(now);
                            }
                        });
                    }
                    return n;
                }
            });
        }
        return mSource;
    }
}
