/*
 * Reads the advertising ID by binding to Google Play services' advertising ID service and calling
 * it through a raw Parcel transaction. The calling thread waits on a one-slot queue until
 * onServiceConnected hands over the binder, for at most 10 seconds. Once the bind has succeeded,
 * the finally block unbinds whether the wait or the call succeeds or throws.
 */
package com.sydelix.lcm.logservice.aliyun.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The device's advertising ID, read from Google Play services over its service's binder
 * interface. It waits for the service, so it must not run on the main thread; it throws where
 * Google Play is not installed or its service does not answer.
 */
public class AdvertisingIdClient {

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The binder arrives through onServiceConnected on the main thread, so waiting there would
        // block the very thread that has to deliver it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws PackageManager.NameNotFoundException when the Play Store package is absent, which
        // ends the call before any binding.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        // With capacity 1, offer never blocks the main thread and drops a second binder if the
        // service connects again.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            // null after 10 seconds means that the service did not connect in time.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services did not answer");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token has to match the service's descriptor for the service to
                // accept the call.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows an exception that the service wrote into the reply before the ID string
                // is read.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
