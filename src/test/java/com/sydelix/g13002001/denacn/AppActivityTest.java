package com.sydelix.g13002001.denacn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sydelix.lcm.base.callback.OnPurchase;
import com.sydelix.lcm.sdk.LCMSDK;
import com.sydelix.lcm.sdk.SDKApplication;
import com.sydelix.lcm.store.StoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.LcmAuthRoutes;
import stubserver.LcmServer;
import stubserver.StubServers;

/** The app's start and sign-in, from its launcher, with the game's calls made as script lines. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** The stand-in's settings that the tests turn on, each with its value when off. */
    private static final String[] SETTINGS = {"maintenance", "", "beforeLoginAnnouncement", "", "announcement", "",
            "announcementCanSkip", "1", "forceUpdate", "", "agreementVersion", "0"};
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        driver.launch();
        driver.exec("AppActivity.setLcmListener LCM");
    }

    @After
    public void end() {
        LCMSDK.onDestroy(AppActivity.getInstance());
        for (int i = 0; i < SETTINGS.length; i += 2) LcmServer.set(SETTINGS[i], SETTINGS[i + 1]);
    }

    private String out() {
        return driver.out.toString();
    }

    private void init() throws Exception {
        driver.exec("AppActivity.SDKinit");
        driver.exec("wait 1");
    }

    /** SDKinit, then the player signs in through the channel's login dialog and Downjoy's. */
    private void signIn(String account) throws Exception {
        init();
        driver.exec("click 登录");
        driver.exec("type " + account);
        driver.exec("click 确定");
        driver.exec("wait 1");
    }

    /** The last message the game got by that method name. */
    private String message(String method) {
        String prefix = "UnitySendMessage LCM " + method + " ";
        String all = out();
        int at = all.lastIndexOf(prefix);
        return at < 0 ? null : all.substring(at + prefix.length(), all.indexOf('\n', at));
    }

    /** What the screen shows (its newest dialog) ends with these lines. */
    private void assertShows(String lines) throws Exception {
        driver.exec("show");
        assertTrue(out(), out().endsWith(lines));
    }

    /** The line (or what it starts) ends the app with System.exit, which the driver traps. */
    private void assertEndsTheApp(String line) throws Exception {
        assertThrows(SecurityException.class, () -> {
            driver.exec(line);
            driver.exec("wait 1");
        });
        assertTrue(out().contains("System.exit(0)"));
    }

    @Test
    public void startAsksForThePermissionsThenOpensTheGameActivity() {
        assertTrue(out().contains("permissions granted ["));
        assertTrue(out().contains("finish " + MainActivity.class.getName()));
        assertTrue(driver.foreground() instanceof AppActivity);
    }

    @Test
    public void signInSendsTheChannelUserToTheServerAndTheSessionToTheGame() throws Exception {
        LcmServer.set("announcement", "今晚维护");
        signIn("alice");
        assertTrue(out().contains("LcmServer session/create alice uin="));
        String[] login = message("LCMLoginComplete").split("#");
        assertEquals(7, login.length);
        JSONObject user = new JSONObject(login[2]);
        assertEquals(user.getLong("userId"), new JSONObject(login[4]).getLong("lid"));
        assertEquals("LCM_A_CN", login[6]);
        assertShows("  button [今晚维护]\n  button [OK]\n");
    }

    @Test
    public void theLoginIsSentAgainOnAskingAndOnSessionUpdates() throws Exception {
        signIn("bob");
        String token = message("LCMLoginComplete").split("#")[0];
        driver.exec("AppActivity.getSDKLoginInfo");
        assertTrue(message("LCMLoginComplete").startsWith(token + "#user#"));
        driver.exec("home");
        driver.exec("wait 1");
        assertTrue(out().contains("LcmServer session/update pause") && out().contains("LcmServer session/update resume"));
        assertEquals(4, out().split("LCMLoginComplete " + token).length - 1);
    }

    @Test
    public void logoutGoesThroughTheChannelAndRestartsTheGame() throws Exception {
        signIn("carol");
        driver.exec("AppActivity.logout");
        driver.exec("wait 1");
        assertEquals("", message("RestartGame"));
    }

    @Test
    public void exitAsksTheChannelThenEndsTheApp() throws Exception {
        init();
        driver.exec("AppActivity.exitSDK");
        assertEndsTheApp("click 退出");
    }

    @Test
    public void roleEventsReachTheServerAndTheChannel() throws Exception {
        signIn("dan");
        int before = LcmAuthRoutes.events.size();
        driver.exec("AppActivity.CreateRole r9 小明 1505354113000 2 墨土2区");
        driver.exec("AppActivity.StartPlay r9 小明 3 1505354113000 2 墨土2区");
        driver.exec("AppActivity.LevelUp 5");
        driver.exec("AppActivity.ExitGame");
        driver.exec("wait 1");
        List<String> events = new ArrayList<>(LcmAuthRoutes.events.subList(before, LcmAuthRoutes.events.size()));
        assertEquals(4, events.size());
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("LevelUp ") && e.contains("\"roleLevel\":\"5\"")));
        for (String call : new String[]{"type=2 zone=2 墨土2区 role=r9 小明 level=24 created=1505354113000",
                "type=1 zone=2 墨土2区 role=r9 小明 level=3", "type=3 zone=2 墨土2区 role=r9 小明 level=5"}) {
            assertTrue(call, out().contains("Downjoy submitGameRoleData " + call));
        }
    }

    @Test
    public void noticeUpdateAndAgreementComeBeforeTheLogin() throws Exception {
        LcmServer.set("beforeLoginAnnouncement", "服务器维护完成");
        LcmServer.set("forceUpdate", "2.0");
        LcmServer.set("agreementVersion", "1");
        init();
        driver.exec("click OK");
        driver.exec("click Later");
        driver.exec("wait 1");
        driver.exec("click Accept");
        assertShows("  text 用户协议 第1版\n  button [I have read and accept the agreement]\n  button [Accept]\n");
        driver.exec("click \"I have read and accept the agreement\"");
        driver.exec("click Accept");
        assertShows("dialog com.sydelix.yijie.LoginDialog\n  button [登录]\n");
    }

    @Test
    public void aNoticeThatCannotBeSkippedEndsTheApp() throws Exception {
        LcmServer.set("beforeLoginAnnouncement", "停服");
        LcmServer.set("announcementCanSkip", "0");
        init();
        assertEndsTheApp("click Exit");
    }

    @Test
    public void aFailedInitIsRetriedOnceThenOfferedToThePlayer() throws Exception {
        LcmServer.set("maintenance", "closed");
        init();
        assertShows("  text 网络连接异常,是否重试?\n  button [否]\n  button [确认]\n");
        LcmServer.set("maintenance", "");
        driver.exec("click 确认");
        driver.exec("wait 1");
        assertShows("  button [登录]\n");
    }

    @Test
    public void aPurchaseThroughTheChannelAnswersUnpaid() throws Exception {
        signIn("erin");
        List<String> answers = new ArrayList<>();
        JSONObject purchase = new JSONObject().put("purchaseInfo", new JSONObject().put("itemName", "60钻石").put("itemCode", "gem60")
                .put("remain", "").put("unitPrice", 600).put("count", 1).put("callBackInfo", "tx1").put("callBackUrl", "http://localhost/cb"));
        StoreProvider.getInstance(driver.foreground(), SDKApplication.getStoreInfoMap(), null).purchase(driver.foreground(), purchase, new OnPurchase() {
            public void onSuccess(JSONObject result) {
                answers.add("paid");
            }

            public void onError(int code, String result) {
                answers.add(code + " " + result);
            }
        });
        driver.settle();
        assertTrue(answers.toString(), answers.get(0).startsWith("1001 "));
        JSONObject result = new JSONObject(answers.get(0).substring(5));
        assertEquals("600", result.getString("payAmount"));
        assertFalse(result.getString("errMsg").isEmpty());
    }
}
