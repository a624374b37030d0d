// Stand-in for the Aliyun log service's Android SDK (not served): the device's IP address. It
// contacts no outside service (the URL it is given is not used): it answers the first address of
// this machine's network interfaces that is not a loopback one, else the loopback address.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPService {
    private static final IPService INSTANCE = new IPService();

    public static IPService getInstance() {
        return INSTANCE;
    }

    /** Sends the address to the handler as message 1530101, its obj the address text. */
    public void asyncGetIp(final String url, final Handler handler) {
        new Thread(new Runnable() {
            public void run() {
                handler.obtainMessage(1530101, syncGetIp(url)).sendToTarget();
            }
        }).start();
    }

    public String syncGetIp(String url) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // no interfaces to read: the loopback address below
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
