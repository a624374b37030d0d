/*
 * Shows short or long toasts from any thread by posting each one to a handler on the main looper,
 * where the toast is built and shown; toast is the short variant.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Created once when the class loads and shared by all calls; it is bound to the main looper,
     * so posted work runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showShortToast(final Context context, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null messages are dropped inside the posted task, so callers need no check of
                // their own.
                if (message != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showLongToast(final Context context, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static void toast(Context pContext, String pInfo) {
        showShortToast(pContext, pInfo);
    }

}
