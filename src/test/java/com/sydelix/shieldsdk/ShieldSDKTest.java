/*
 * Tests the sensitive-word filter of ShieldSDK against the stub servers. Before each test the
 * singleton is reset through reflection and initFilter is started, and the test waits until
 * SensitiveWordUtil.sensitiveWordMap is replaced, which marks the word list as loaded. The tests
 * hand text to filterShieldWords and read the callback as "code text", where 1 means matched words
 * were masked with * and -1 means nothing matched. Every wait goes through waitFor, which sleeps
 * and idles the main looper so that posted callbacks run.
 */
package com.sydelix.shieldsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sydelix.shieldsdk.api.InitApiCallback;
import com.sydelix.shieldsdk.utils.FileUtil;
import com.sydelix.shieldsdk.utils.SensitiveWordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ShieldServer;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ShieldSDKTest {
    private final StringBuilder initResults = new StringBuilder();

    /** Starts the filter as AppActivity.initshieldSDK does, on a new singleton, and waits for its word list. */
    @Before
    public void initFilter() throws Exception {
        StubServers.startAll();
        // Clearing the static singleton makes getInstance build a new one, so initFilter runs its
        // full start-up in every test.
        Field instance = ShieldSDK.class.getDeclaredField("shieldSDK");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wait compares references, so it ends as soon as any new map object is assigned, even
        // one with the same contents.
        final Map<Object, Object> before = SensitiveWordUtil.sensitiveWordMap;
        ShieldSDK.getInstance().initFilter(activity, "YOUR_SHIELD_CONSUMER_KEY", "YOUR_SHIELD_CONSUMER_SECRET", new InitApiCallback() {
            public void onSuccess(String message) {
                initResults.append(message);
            }

            public void onFailure(String message) {
                initResults.append(message);
            }
        });
        waitFor(() -> SensitiveWordUtil.sensitiveWordMap != before);
    }

    /** The text as filterShieldWords hands it to AppActivity's callback: "code text". */
    private static String filter(String text) throws Exception {
        final String[] result = new String[1];
        // The callback builds the same "code text" form that the assertions compare against.
        ShieldSDK.getInstance().filterShieldWords(text, (code, content) -> result[0] = code + " " + content);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 seconds; on timeout it returns quietly and the next
        // assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void masksListedWordsOnceTheServerListIsLoaded() throws Exception {
        assertEquals("ShieldSDK serverShield Success", initResults.toString());
        int records = ShieldServer.records.size();
        // Each listed word becomes one * per character, and the text around them is kept.
        assertEquals("1 我要买**和**, ok?", filter("我要买外挂和代练, ok?"));
        // Filtering also sends a record holding the original text to the server; the test waits
        // for the record count to rise and then checks the newest record.
        waitFor(() -> ShieldServer.records.size() > records);
        assertEquals("我要买外挂和代练, ok?", ShieldServer.records.get(ShieldServer.records.size() - 1).getString("originalContent"));
        assertEquals("-1 今天天气很好", filter("今天天气很好"));
    }

    @Test
    public void newerWordListVersionIsDownloadedCheckedAndUsed() throws Exception {
        String words = ShieldServer.setting("words");
        String version = ShieldServer.setting("version");
        try {
            ShieldServer.set("words", "新词,外挂");
            // Appending "1" always gives a version string different from the stored one, for
            // example "3" becomes "31", so the forced update downloads the new list.
            ShieldServer.set("version", version + "1");
            final Map<Object, Object> before = SensitiveWordUtil.sensitiveWordMap;
            ShieldSDK.getInstance().foreceUpdateSensiveWords();
            waitFor(() -> SensitiveWordUtil.sensitiveWordMap != before);
            assertEquals("1 **和代练", filter("新词和代练"));
        } finally {
            ShieldServer.set("words", words);
            ShieldServer.set("version", version);
        }
    }

    @Test
    public void quickSuccessiveFiltersEachAnswerTheirOwnCallback() throws Exception {
        final String[] first = new String[1];
        final String[] second = new String[1];
        // Both calls are made before either answers, so each callback must receive the result for
        // its own text.
        ShieldSDK.getInstance().filterShieldWords("我要买外挂", (code, content) -> first[0] = code + " " + content);
        ShieldSDK.getInstance().filterShieldWords("今天天气很好", (code, content) -> second[0] = code + " " + content);
        waitFor(() -> first[0] != null && second[0] != null);
        assertEquals("1 我要买**", first[0]);
        assertEquals("-1 今天天气很好", second[0]);
    }

    /** A version answer other than code 1000 keeps the word list in use and finishes the init. */
    @Test
    public void versionAnswerWithAnotherCodeStillLoadsTheWordList() throws Exception {
        // This server answers every path with code 1001 instead of 1000.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":1001,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Pointing the instance's HostConfig_DOMAIN at this server makes the forced update ask
            // it for the version.
            Field domain = ShieldSDK.class.getDeclaredField("HostConfig_DOMAIN");
            domain.setAccessible(true);
            domain.set(ShieldSDK.getInstance(), "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
            // Cleared so that the wait only sees the answer from this update.
            initResults.setLength(0);
            ShieldSDK.getInstance().foreceUpdateSensiveWords();
            waitFor(() -> initResults.length() > 0);
            assertEquals("ShieldSDK serverShield Success", initResults.toString());
        } finally {
            server.stop(0);
        }
    }

    /** The longest listed word at each place is masked, overlapping words all are; full-width input matches. */
    @Test
    public void masksLongestAndOverlappingWordsInHalfWidthText() {
        // With ab, abcd and de listed, in "xabcdef" the longest match at index 1 is abcd, and de
        // starts inside it at index 4, so a through e become 5 stars and "xabx" masks only ab.
        SensitiveWordUtil.init(Arrays.asList("ab", "abcd", "de"));
        assertEquals("x*****f x**x", SensitiveWordUtil.replaceSensitiveWords("xabcdef xabx", "*"));
        // fullAngle2HalfAngle turns the full-width letters, the exclamation mark and the
        // full-width space into "abc! ", and then ab is masked.
        assertEquals("**c! ", SensitiveWordUtil.replaceSensitiveWords(FileUtil.fullAngle2HalfAngle("ａｂｃ！　"), "*"));
    }
}
