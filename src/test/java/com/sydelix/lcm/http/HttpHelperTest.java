/*
 * Downloads 100000 bytes from a local HTTP server through HttpHelper into the app's cache and
 * checks the order of callbacks and the bytes written. The callbacks write to a shared
 * StringBuilder, and onSuccess fills a one-element array. The test polls that array and idles
 * Robolectric's main looper each round, because callbacks posted to the main thread run only when
 * that looper is idled.
 */
package com.sydelix.lcm.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sydelix.g13002001.denacn.AppDriver;
import com.sydelix.lcm.http.callback.FileCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /** A download (patch, resource zip, word list) writes the file and reports progress to 100 on the main thread. */
    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        final byte[] content = new byte[100000];
        // The cast wraps i modulo 256, so the bytes cycle through every byte value, and a
        // truncated or reordered file fails the final array compare.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        // Port 0 lets the system pick a free port, and the URL below reads that port back from
        // getAddress; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", exchange -> {
            // The fixed length of 100000 is the totalSize that onStart is expected to report.
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.start();
        final StringBuilder events = new StringBuilder();
        // A one-element array because the anonymous callback can only capture effectively final
        // locals.
        final File[] done = new File[1];
        File target = new File(AppDriver.application().getCacheDir(), "download/file.bin");
        String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/file";
        HttpHelper.obtain().download(url, target.getPath(), new FileCallBack() {
            public void onStart(long totalSize) {
                events.append("start ").append(totalSize).append(Looper.myLooper() == Looper.getMainLooper() ? " main;" : ";");
            }

            public void onProgress(int progress) {
                // Only the final 100 is recorded, so the assertion holds however many intermediate
                // progress updates arrive.
                events.append(progress == 100 ? " 100" : "");
            }

            public void onSuccess(File file) {
                done[0] = file;
            }

            public void onFailure(HttpError error) {
                // Any failure puts its error text into events, so the equality check fails and
                // shows it.
                events.append(error);
            }
        });
        // At most 100 rounds of 50 ms, about 5 seconds; if onSuccess never runs, done[0] stays
        // null and the readAllBytes call at the end throws.
        for (int i = 0; i < 100 && done[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        assertEquals("start 100000 main; 100", events.toString());
        assertArrayEquals(content, Files.readAllBytes(done[0].toPath()));
    }
}
