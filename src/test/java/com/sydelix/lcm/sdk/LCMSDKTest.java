/*
 * Runs LCMSDK.init from a bare Robolectric activity against the servers started by StubServers and
 * checks what reaches onInitComplete. The handler registered in init() acts only in
 * onInitComplete, where it saves the LCMInitializer and whether the call ran on the main looper;
 * every other callback is empty. The tests poll for that initializer, then read either the store
 * settings in SDKApplication or the error it carries. The @After method clears the server's
 * maintenance setting and calls LCMSDK.onDestroy, so the next test starts from a normal server
 * answer.
 */
package com.sydelix.lcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.sydelix.g13002001.denacn.AppDriver;
import com.sydelix.lcm.sdk.activation.LCMActivation;
import com.sydelix.lcm.sdk.announcement.LCMAnnouncement;
import com.sydelix.lcm.sdk.update.LCMUpdater;
import com.sydelix.lcm.sdk.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.LcmServer;
import stubserver.StubServers;

/**
 * LCMSDK.init against the LCM server stand-in, from a plain activity (the game's activities are
 * not built yet).
 */
@RunWith(RobolectricTestRunner.class)
public class LCMSDKTest {
    /**
     * JUnit makes a new test instance for each test, so initializer and onMainThread start as null
     * and false every time.
     */
    private AppDriver driver;
    private Activity activity;
    private LCMInitializer initializer;
    private boolean onMainThread;

    @Before
    public void start() throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // An empty maintenance value puts the server back to normal answers after the maintenance
        // test.
        LcmServer.set("maintenance", "");
        LCMSDK.onDestroy(activity);
    }

    private void init() throws Exception {
        LCMSDK.init(activity, new LCMSDK.EventHandler() {
            public void onInitComplete(LCMInitializer lcmInitialization) {
                initializer = lcmInitialization;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }

            public void onLoginComplete(String token, User user) {
            }

            public void onSessionUpdate(String token, User user) {
            }

            public void onLogoutComplete(String extra) {
            }

            public void onQuitComplete(String extra) {
            }

            public void onRemoteMessage(String message, String extras) {
            }

            public void onSessionError(LCMError lcmError) {
            }

            public void onActivation(LCMActivation activeCodeObj) {
            }

            public void onUpdate(LCMUpdater updateObj) {
            }

            public void onAnnouncement(LCMAnnouncement announcementObj) {
            }
        });
        // Up to 100 waits of 0.05 s, about 5 seconds; if init never completes, initializer stays
        // null and the getters in the tests throw NullPointerException.
        for (int i = 0; i < 100 && initializer == null; i++) {
            driver.waitSeconds(0.05);
        }
    }

    @Test
    public void initGetsTheStoreSettingsTheServerAnswered() throws Exception {
        init();
        // No error plus the product id and the apiProvider value shows that the server's store
        // settings were stored in SDKApplication.
        assertNull(initializer.getLcmError());
        assertEquals("g13002001", SDKApplication.getProductId());
        assertEquals("LCM_A_CN", SDKApplication.getStoreInfoMap().get("apiProvider"));
    }

    @Test
    public void serverErrorReachesInitCallbackOnMainThread() throws Exception {
        // With a maintenance message set, init is expected to fail with type AUTH_STORE_TYPE_ERROR
        // and code 503, carrying that same message text.
        LcmServer.set("maintenance", "closed for maintenance");
        init();
        // The error must arrive on the main looper, and the handler recorded which thread it ran
        // on.
        assertTrue(onMainThread);
        assertEquals(LCMError.ErrorType.AUTH_STORE_TYPE_ERROR, initializer.getLcmError().getErrorType());
        assertEquals(503, initializer.getLcmError().getErrorCode());
        assertEquals("closed for maintenance", initializer.getLcmError().getErrorMsg());
    }
}
