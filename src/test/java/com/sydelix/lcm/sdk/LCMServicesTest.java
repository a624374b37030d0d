package com.sydelix.lcm.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sydelix.g13002001.denacn.AppDriver;
import com.sydelix.lcm.advertisementprovider.AdvertisementProvider;
import com.sydelix.lcm.base.utils.LCMAppInfoUtils;
import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.common.HealthUtils;
import com.sydelix.lcm.common.LCMDBHelper;
import com.sydelix.lcm.localnotification.db.DBFetcher;
import com.sydelix.lcm.sdk.tools.LCMTools;
import com.sydelix.lcm.sdk.tools.LCMToolsSpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.LcmServer;
import stubserver.LcmServiceRoutes;
import stubserver.LogServer;
import stubserver.StubServers;

/**
 * The SDK's background services, from LCMSDK.init in a plain activity against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LCMServicesTest {
    private AppDriver driver;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        for (String key : new String[]{"resourceVersion", "strings", "drawables", "patchVersion", "patchMd5", "advs"}) {
            LcmServer.set(key, "");
        }
        LCMSDK.onDestroy(activity);
        LCMResource.getInstance(activity).getLayoutInflaterFactory().setEnableStringReplacing(false);
        LCMResource.getInstance(activity).getLayoutInflaterFactory().setEnableDrawableReplacing(false);
    }

    private void init() throws Exception {
        events.clear();
        LCMSDK.init(activity, (LCMSDK.EventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LCMSDK.EventHandler.class}, (proxy, method, args) -> {
                    events.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                }));
        waitFor(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("onInitComplete"));
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) driver.waitSeconds(0.05);
    }

    @Test
    public void initEventReachesTheLogServerWithTheAppsFields() throws Exception {
        LogServer.groups.clear();
        init();
        waitFor(() -> !LogServer.logs("lcm_init").isEmpty());
        JSONObject log = LogServer.logs("lcm_init").get(0);
        assertEquals("g13002001", log.getString("productId"));
        assertEquals("LCM_A_CN", log.getString("storeType"));
        assertEquals("RC9.6.3", log.getString("sdkVersion"));
        assertEquals("1.0", log.getString("appVersion"));
    }

    @Test
    public void storedNotificationReachesTheGameAndIsRemoved() throws Exception {
        init();
        store(7, "Stamina is full", "{\"type\":\"stamina\"}");
        assertTrue(LCMSDK.checkPushNotification(activity));
        assertEquals("onRemoteMessage [Stamina is full, {\"type\":\"stamina\"}]", events.get(events.size() - 1));
        assertFalse(LCMSDK.checkPushNotification(activity));
    }

    /** Launched from one of several notifications, the game gets that one, else the newest. */
    @Test
    public void launchingNotificationIsTheOneDelivered() throws Exception {
        init();
        store(1, "first", "a");
        store(2, "second", "b");
        activity.setIntent(new Intent().putExtra("notificationId", 1));
        LCMSDK.checkPushNotification(activity);
        assertEquals("onRemoteMessage [first, a]", events.get(events.size() - 1));
    }

    private void store(int notificationId, String message, String extras) {
        ContentValues row = new ContentValues();
        row.put("notification_id", notificationId);
        row.put("message", message);
        row.put("extras", extras);
        new LCMDBHelper(activity).getWritableDatabase().insert("notification", null, row);
    }

    @Test
    public void adTypeWithoutImplementationIsLeftOut() throws Exception {
        LcmServer.set("advs", "TalkingData");
        init();
        assertTrue(LCMSDK.advTypeList.isEmpty());
        assertNull(AdvertisementProvider.getInstance(activity, "TalkingData"));
    }

    /** A due alarm posts its notification; a repeating one is set again, a single one loses its row. */
    @Test
    public void alarmPostsItsNotificationAndRepeatsOrDeletesItsRow() throws Exception {
        Context app = AppDriver.application();
        ContentValues row = new ContentValues();
        row.put("request_code", 3);
        row.put("repeat", 0);
        DBFetcher.getInstance(app).getWritableDatabase().insert("local_notification", null, row);
        String alarm = "broadcast AlarmReceiver --ei code 3 --es title Stamina --es text \"Stamina is full\"";
        driver.exec(alarm + " --el interval 60000");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNotNull(DBFetcher.getInstance(app).getNotificationByRequestCode(3));
        driver.exec(alarm + " --ez repeat false");
        assertNull(DBFetcher.getInstance(app).getNotificationByRequestCode(3));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, nm.getActiveNotifications().length);
        assertEquals("Stamina is full", nm.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void offeredResourceZipReplacesStringsAndDrawables() throws Exception {
        LcmServer.set("resourceVersion", "2");
        LcmServer.set("strings", "lcm_health_tips_title=Server notice;lcm_agreement_cb=I accept the new terms");
        LcmServer.set("drawables", "lcm_splash_p");
        init();
        LCMResource res = LCMResource.getInstance(activity);
        waitFor(() -> "Server notice".equals(res.getString("lcm_health_tips_title")) && res.getDrawable("lcm_splash_p") != null);
        HealthUtils.healthTips(activity, "busy");
        driver.settle();
        driver.show();
        assertTrue(driver.out.toString().contains("text Server notice"));
        TextView box = (TextView) res.getLayoutForView("lcm_agreement_dialog").findViewById(res.getId("agreement_dialog_cb"));
        assertEquals("I accept the new terms", box.getText().toString());
    }

    @Test
    public void offeredPatchIsDownloadedAndChecked() throws Exception {
        LcmServer.set("patchVersion", "1");
        init();
        File patch = new File(activity.getFilesDir(), activity.getPackageName() + "_patch_1.0_1.apk");
        byte[] expected = "patch 1 for 1.0".getBytes("UTF-8");
        waitFor(() -> patch.length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(patch.toPath()));
        LCMSDK.onDestroy(activity);
        LcmServiceRoutes.patchResults.clear();
        LcmServer.set("patchMd5", "00000000000000000000000000000000");
        init();
        waitFor(() -> !LcmServiceRoutes.patchResults.isEmpty());
        assertEquals("[1.0/2]", LcmServiceRoutes.patchResults.toString());
    }

    @Test
    public void debugToolOpensInDebugModeAndSwitchesTheEnvironmentOfTheNextStart() throws Exception {
        init();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "open lcmsdktools"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        LCMSDK.setDebugMode(true);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "open lcmsdktools"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LCMTools.class.getName(), started.getComponent().getClassName());
        LCMTools tools = Robolectric.buildActivity(LCMTools.class, started).setup().get();
        tools.getListView().performItemClick(null, 0, 0);
        driver.type("AA:BB");
        driver.click("OK");
        assertTrue(tools.isFinishing());
        LCMSDK.onDestroy(activity);
        try {
            newProcess();
            init();
            assertEquals("http://lcm@127.0.0.1:18080", LCMBaseApi.getInstance().getSdkBaseApi());
            assertEquals("AA:BB", SDKApplication.getSignatureSHA1());
        } finally {
            new LCMToolsSpUtil(activity).setCommonString("CONFIG_ENV", "live");
            new LCMToolsSpUtil(activity).setCommonString("CONFIG_MD5", "");
            LCMSDK.setDebugMode(false);
            newProcess();
        }
    }

    /** Drops what the SDK keeps for the life of the process, as the app's next start has it. */
    private static void newProcess() throws Exception {
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{LCMBaseApi.class.getDeclaredField("mInstance"),
                LCMAppInfoUtils.class.getDeclaredField("appinfo")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
