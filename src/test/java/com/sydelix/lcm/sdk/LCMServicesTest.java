/*
 * Launches the app through AppDriver and drives it with script lines passed to exec, which act as
 * the game's calls, then checks what the SDK's background services did. Those services cover log
 * upload, stored and pushed notifications, an ad service, alarms, a resource zip, patch download
 * and a debug tool. Results are read from driver.out, the text log of calls, and from the static
 * collections that the stub server routes fill (LogServer, LcmServiceRoutes). Tests change server
 * answers with LcmServer.set, and @After puts those keys back to empty and turns resource
 * replacement off, so later tests see the default behaviour.
 */
package com.sydelix.lcm.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sydelix.g13002001.denacn.AppActivity;
import com.sydelix.g13002001.denacn.AppDriver;
import com.sydelix.lcm.advertisementprovider.AdvertisementProvider;
import com.sydelix.lcm.base.utils.LCMAppInfoUtils;
import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.common.LCMDBHelper;
import com.sydelix.lcm.localnotification.db.DBFetcher;
import com.sydelix.lcm.sdk.tools.LCMToolsSpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.LcmServer;
import stubserver.LcmServiceRoutes;
import stubserver.LogServer;
import stubserver.StubServers;

/** The SDK's background services, from the app's start and the game's calls as script lines. */
@RunWith(RobolectricTestRunner.class)
public class LCMServicesTest {
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        driver.launch();
        // Registers LCM as the target name of game messages, which is why every expected
        // remoteMessage line names LCM.
        driver.exec("AppActivity.setLcmListener LCM");
    }

    @After
    public void end() {
        LCMSDK.onDestroy(AppActivity.getInstance());
        // These are every key the tests below change on the server.
        for (String key : new String[]{"resourceVersion", "strings", "drawables", "patchVersion", "patchMd5", "advs"}) {
            LcmServer.set(key, "");
        }
        // Turned off so that layouts inflated in later tests show the packaged strings and
        // drawables instead of ones from a resource zip.
        LCMResource.getInstance(AppDriver.application()).getLayoutInflaterFactory().setEnableStringReplacing(false);
        LCMResource.getInstance(AppDriver.application()).getLayoutInflaterFactory().setEnableDrawableReplacing(false);
    }

    private String out() {
        return driver.out.toString();
    }

    private void init() throws Exception {
        driver.exec("AppActivity.SDKinit");
        // Gives init's exchange with the server a second to finish before the test continues.
        driver.exec("wait 1");
    }

    private void signIn() throws Exception {
        init();
        // Completes the sign-in through the channel's login as the user alice.
        driver.channelLogin("alice");
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 100 times at 0.05 s, about 5 seconds, and returns quietly on timeout, so the
        // assertion that follows reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) driver.waitSeconds(0.05);
    }

    @Test
    public void initAndLoginEventsReachTheLogServerWithTheAppsFields() throws Exception {
        // LogServer keeps logs across tests, so it is cleared first so that index 0 belongs to
        // this run.
        LogServer.groups.clear();
        signIn();
        // Waiting for login_success, the later event, ensures that lcm_init is also in by then.
        waitFor(() -> !LogServer.logs("login_success").isEmpty());
        JSONObject init = LogServer.logs("lcm_init").get(0);
        assertEquals("g13002001", init.getString("productId"));
        assertEquals("LCM_A_CN", init.getString("storeType"));
        assertEquals("RC9.6.3", init.getString("sdkVersion"));
        assertEquals("1.0", init.getString("appVersion"));
        // The login log must carry the same lid that the SDK holds for the signed-in player.
        assertEquals(SDKApplication.getLid(), LogServer.logs("login_success").get(0).getString("lid"));
    }

    @Test
    public void storedNotificationReachesTheGameAtLoginAndIsRemoved() throws Exception {
        // The row is stored before sign-in, so it can only reach the game through the check at
        // login; checkPushNotification returning false afterwards shows the row is gone.
        store(7, "Stamina is full", "{\"type\":\"stamina\"}");
        signIn();
        // The extras string is embedded as an escaped JSON string inside the message object, under
        // the keys extra and msg.
        assertTrue(out().contains("UnitySendMessage LCM remoteMessage {\"extra\":\"{\\\"type\\\":\\\"stamina\\\"}\",\"msg\":\"Stamina is full\"}"));
        assertFalse(LCMSDK.checkPushNotification(AppActivity.getInstance()));
    }

    /** Launched from one of several notifications, the game gets that one, else the newest. */
    @Test
    public void launchingNotificationIsTheOneDelivered() throws Exception {
        store(1, "first", "a");
        store(2, "second", "b");
        // The launching intent names notification 1, so the older row is delivered rather than the
        // newest, row 2.
        AppActivity.getInstance().setIntent(new Intent().putExtra("notificationId", 1));
        signIn();
        // The whole output log is passed as the assertion message so that a failure shows it.
        assertTrue(out(), out().contains("UnitySendMessage LCM remoteMessage {\"extra\":\"a\",\"msg\":\"first\"}"));
    }

    /**
     * After sign-in the push token reaches the server and a message reaches the game; after
     * logout a message waits as a notification until the next sign-in.
     */
    @Test
    public void pushTokenIsUploadedAndMessagesReachTheGameOrWaitForSignIn() throws Exception {
        signIn();
        // The push token counts as uploaded once the server's token map has an entry for this
        // player's lid.
        waitFor(() -> LcmServiceRoutes.deviceTokens.containsKey(SDKApplication.getLid()));
        driver.exec("LCMPushProvider.send hello stamina");
        assertTrue(out().contains("UnitySendMessage LCM remoteMessage {\"extra\":\"stamina\",\"msg\":\"hello\"}"));
        // After logout the next push must not reach the game; it stays as one active notification
        // until the next sign-in delivers it and clears it (count 0).
        driver.exec("AppActivity.logout");
        driver.exec("wait 1");
        driver.exec("LCMPushProvider.send later event");
        NotificationManager nm = (NotificationManager) AppDriver.application().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, nm.getActiveNotifications().length);
        assertFalse(out().contains("\"msg\":\"later\""));
        driver.exec("AppActivity.login");
        driver.channelLogin("alice");
        assertTrue(out().contains("UnitySendMessage LCM remoteMessage {\"extra\":\"event\",\"msg\":\"later\"}"));
        assertEquals(0, nm.getActiveNotifications().length);
    }

    /**
     * Inserts one row into the notification table of LCMDBHelper's database, with the same three
     * columns that the sign-in check reads.
     */
    private void store(int notificationId, String message, String extras) {
        ContentValues row = new ContentValues();
        row.put("notification_id", notificationId);
        row.put("message", message);
        row.put("extras", extras);
        new LCMDBHelper(AppDriver.application()).getWritableDatabase().insert("notification", null, row);
    }

    /** TalkingData hears the sign-in, the role's events, pause and resume; a type without an implementation is left out. */
    @Test
    public void adServiceHearsLoginRoleEventsAndPausesAndUnknownTypesAreLeftOut() throws Exception {
        // Two ad types are offered, but only the first has an implementation, so advTypeList keeps
        // just that one and getInstance returns null for the other.
        LcmServer.set("advs", "TalkingData,NoSuchAd");
        signIn();
        // The arguments are role id, name, level, creation time, zone id and zone name; the
        // expected event map holds these along with balance, vip and partyName values that the
        // call did not pass.
        driver.exec("AppActivity.StartPlay r7 Hero 3 1505354113000 1 Zone1");
        // Puts the activity into the background, which produces the expected onPause line.
        driver.exec("home");
        assertEquals("[TalkingData]", LCMSDK.advTypeList.toString());
        assertNull(AdvertisementProvider.getInstance(AppActivity.getInstance(), "NoSuchAd"));
        assertTrue(out().contains("TalkingData init com.sydelix.g13002001.denacn appId=TalkingData-g13002001 channelId=LCM_A_CN\n"));
        assertTrue(out().contains("TalkingData onLogin " + SDKApplication.getLid() + "\n"));
        assertTrue(out().contains("TalkingData onEvent trackLevel {balance=0, createRoleTime=1505354113000, partyName=公会1, roleId=r7, roleLevel=3, roleName=Hero, vip=0, zoneId=1, zoneName=Zone1}\n"));
        assertTrue(out().contains("TalkingData onPause AppActivity\n"));
        assertTrue(out().contains("TalkingData onResume AppActivity\n"));
    }

    /** A due alarm posts its notification; a repeating one is set again, a single one loses its row. */
    @Test
    public void alarmPostsItsNotificationAndRepeatsOrDeletesItsRow() throws Exception {
        Context app = AppDriver.application();
        ContentValues row = new ContentValues();
        // Request code 3 matches the --ei code 3 of both broadcasts below, so the receiver finds
        // this row.
        row.put("request_code", 3);
        row.put("repeat", 0);
        DBFetcher.getInstance(app).getWritableDatabase().insert("local_notification", null, row);
        String alarm = "broadcast AlarmReceiver --ei code 3 --es title Stamina --es text \"Stamina is full\"";
        // With an interval given, the alarm is scheduled again and the row stays.
        driver.exec(alarm + " --el interval 60000");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNotNull(DBFetcher.getInstance(app).getNotificationByRequestCode(3));
        // With repeat false the row is deleted after posting.
        driver.exec(alarm + " --ez repeat false");
        assertNull(DBFetcher.getInstance(app).getNotificationByRequestCode(3));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each of the two broadcasts posted one notification.
        assertEquals(2, nm.getActiveNotifications().length);
        assertEquals("Stamina is full", nm.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void offeredResourceZipReplacesStringsAndDrawables() throws Exception {
        LcmServer.set("resourceVersion", "2");
        // Strings are given as name=value pairs separated by semicolons, and drawables as a list
        // of names; resourceVersion 2 makes the server offer a zip built from them.
        LcmServer.set("strings", "lcm_health_tips_title=Server notice;lcm_agreement_cb=I accept the new terms");
        LcmServer.set("drawables", "lcm_splash_p");
        init();
        LCMResource res = LCMResource.getInstance(AppDriver.application());
        // Waits until both the string and the drawable from the zip are served by LCMResource.
        waitFor(() -> "Server notice".equals(res.getString("lcm_health_tips_title")) && res.getDrawable("lcm_splash_p") != null);
        // Shows the health tips dialog with the message busy; show prints it, and its title must
        // be the replaced string.
        driver.exec("HealthUtils.healthTips activity busy");
        driver.exec("show");
        assertTrue(out().endsWith("  text Server notice\n  text busy\n  button [OK]\n"));
        // Inflating the agreement dialog layout goes through LCMResource, so the check box shows
        // the text from the zip.
        TextView box = (TextView) res.getLayoutForView("lcm_agreement_dialog").findViewById(res.getId("agreement_dialog_cb"));
        assertEquals("I accept the new terms", box.getText().toString());
    }

    /**
     * A patch whose MD5 is right is installed, reported (code 0) and not downloaded again at the
     * next start; a file whose MD5 is not the one offered is reported (code 2).
     */
    @Test
    public void offeredPatchIsInstalledOnceAndABrokenOneIsReported() throws Exception {
        LcmServiceRoutes.patchResults.clear();
        LcmServer.set("patchVersion", "1");
        init();
        // The file name joins the package name, the app version 1.0 and patch version 1.
        File patch = new File(AppDriver.application().getFilesDir(), AppDriver.application().getPackageName() + "_patch_1.0_1.apk");
        waitFor(() -> !LcmServiceRoutes.patchResults.isEmpty());
        // The server's patch body for version 1 and app version 1.0 is the text shown here.
        assertArrayEquals("patch 1 for 1.0".getBytes("UTF-8"), Files.readAllBytes(patch.toPath()));
        assertTrue(out().contains("Tinker patch " + patch.getPath()));
        // Results are recorded as appVersion/code; code 0 means installed.
        assertEquals("[1.0/0]", LcmServiceRoutes.patchResults.toString());
        // The SDK is torn down and the file deleted, so a second init with the same patchVersion
        // must not fetch it again, and the file stays absent.
        LCMSDK.onDestroy(AppActivity.getInstance());
        patch.delete();
        init();
        assertFalse(patch.exists());
        LCMSDK.onDestroy(AppActivity.getInstance());
        // Version 2 comes with an MD5 that the downloaded file does not have, so a second result
        // with code 2 is expected.
        LcmServer.set("patchVersion", "2");
        LcmServer.set("patchMd5", "00000000000000000000000000000000");
        init();
        waitFor(() -> LcmServiceRoutes.patchResults.size() == 2);
        assertEquals("[1.0/0, 1.0/2]", LcmServiceRoutes.patchResults.toString());
    }

    @Test
    public void debugToolOpensInDebugModeAndSwitchesTheEnvironmentOfTheNextStart() throws Exception {
        signIn();
        // While debug mode is off, this clipboard text must not open the tool.
        driver.exec("jp.co.gu3.device.Application.setClipboard \"open lcmsdktools\"");
        assertFalse(out().contains("start com.sydelix.lcm.sdk.tools.LCMTools"));
        driver.exec("LCMSDK.setDebugMode true");
        driver.exec("jp.co.gu3.device.Application.setClipboard \"open lcmsdktools\"");
        assertTrue(out().contains("start com.sydelix.lcm.sdk.tools.LCMTools"));
        // In the tool, picks the stage environment, types AA:BB as the signature and confirms,
        // which saves the choice and closes the tool.
        driver.exec("click stage");
        driver.exec("type AA:BB");
        driver.exec("click OK");
        driver.exec("wait 1");
        assertTrue(out().contains("finish com.sydelix.lcm.sdk.tools.LCMTools"));
        LCMSDK.onDestroy(AppActivity.getInstance());
        // The finally block puts back the live environment, the empty MD5, debug mode off and
        // fresh singletons, so later tests run on the live configuration even if an assertion
        // fails.
        try {
            // Cached singletons are dropped so that the next init reads the settings the tool
            // stored.
            newProcess();
            init();
            assertEquals("http://lcm@127.0.0.1:18080", LCMBaseApi.getInstance().getSdkBaseApi());
            assertEquals("AA:BB", SDKApplication.getSignatureSHA1());
        } finally {
            new LCMToolsSpUtil(AppDriver.application()).setCommonString("CONFIG_ENV", "live");
            new LCMToolsSpUtil(AppDriver.application()).setCommonString("CONFIG_MD5", "");
            LCMSDK.setDebugMode(false);
            newProcess();
        }
    }

    /** Drops what the SDK keeps for the life of the process, as the app's next start has it. */
    private static void newProcess() throws Exception {
        // Sets the static fields mInstance and appinfo to null through reflection, with
        // setAccessible allowing the write whatever their access; if a field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        for (Field f : new Field[]{LCMBaseApi.class.getDeclaredField("mInstance"), LCMAppInfoUtils.class.getDeclaredField("appinfo")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
