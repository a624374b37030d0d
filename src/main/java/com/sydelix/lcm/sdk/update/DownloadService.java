package com.sydelix.lcm.sdk.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Downloads the update (the URL and file of the start intent) with a DownloaderThread while the
 * game runs on, shows its progress in a notification and hands each of the thread's messages
 * (1000 start, 1001/1002 progress, 1003 error) on to the listener, then MSG_FINISHED when the
 * thread has ended. It stops itself at the end.
 */
public class DownloadService extends Service {
    static final String EXTRA_URL = "url";
    static final String EXTRA_PATH = "path";
    static final int MSG_FINISHED = 1004;

    private static Handler sListener;

    private DownloaderThread mThread;

    static void setListener(Handler listener) {
        sListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mThread != null || intent == null) {
            return START_NOT_STICKY;
        }
        final Handler listener = sListener;
        final NotificationHelper notification = NotificationHelper.getIntance(getApplicationContext());
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mThread == null) {
                    return;
                }
                if (msg.what == 1001 || msg.what == 1002) {
                    notification.updateProcess(NotificationHelper.NOTIFICATION_ID, msg.arg1, msg.arg2);
                }
                if (listener != null) {
                    listener.sendMessage(Message.obtain(msg));
                }
                if (msg.what == MSG_FINISHED) {
                    notification.cancel(NotificationHelper.NOTIFICATION_ID);
                    stopSelf();
                }
            }
        };
        notification.showNotification(NotificationHelper.NOTIFICATION_ID);
        final DownloaderThread thread = new DownloaderThread(startId, handler, intent.getStringExtra(EXTRA_URL),
                intent.getStringExtra(EXTRA_PATH));
        mThread = thread;
        thread.start();
        new Thread() {
            @Override
            public void run() {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    return;
                }
                handler.sendEmptyMessage(MSG_FINISHED);
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mThread != null) {
            mThread.stopRequest();
            mThread = null;
        }
        super.onDestroy();
    }
}
