/*
 * Drives the packaged game through AppDriver's script lines against the LcmServer routes, checking
 * what the game receives as UnitySendMessage lines, what the server logs and which dialogs show.
 * Each test launches the app and registers the LCM listener in launch; end destroys the SDK and
 * puts every server setting back to its off value so settings do not carry into the next test.
 * Helpers read the newest message for a method, compare the newest dialog's lines and catch
 * System.exit as a SecurityException.
 */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.LcmAccountRoutes;
import stubserver.LcmAuthRoutes;
import stubserver.LcmServer;
import stubserver.StubServers;

/** The app's start and sign-in, from its launcher, with the game's calls made as script lines. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** The stand-in's settings that the tests turn on, each with its value when off. */
    private static final String[] SETTINGS = {"maintenance", "", "beforeLoginAnnouncement", "", "announcement", "",
            "announcementCanSkip", "1", "forceUpdate", "", "agreementVersion", "0", "sessionError", "", "activationCode", ""};
    /**
     * Made anew for each test; its out buffer collects everything the app printed, in order.
     */
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        StubServers.startAll();
        driver = new AppDriver();
        driver.launch();
        // Registers the game object name LCM, the name message() looks for in "UnitySendMessage
        // LCM <method>".
        driver.exec("AppActivity.setLcmListener LCM");
    }

    @After
    public void end() {
        LCMSDK.onDestroy(AppActivity.getInstance());
        // Walks SETTINGS in name/value pairs, so the array must keep an even length.
        for (int i = 0; i < SETTINGS.length; i += 2) LcmServer.set(SETTINGS[i], SETTINGS[i + 1]);
    }

    private String out() {
        return driver.out.toString();
    }

    private void init() throws Exception {
        driver.exec("AppActivity.SDKinit");
        // Lets the SDK's asynchronous init reach the server and answer before the test goes on.
        driver.exec("wait 1");
    }

    /** SDKinit, then the player signs in through the channel's login dialog and Downjoy's. */
    private void signIn(String account) throws Exception {
        init();
        channelLogin(account);
    }

    private void channelLogin(String account) throws Exception {
        driver.channelLogin(account);
    }

    /** The last message the game got by that method name. */
    private String message(String method) {
        String prefix = "UnitySendMessage LCM " + method + " ";
        String all = out();
        // lastIndexOf picks the newest message, so a repeated call reports its latest value; null
        // means the method was never called.
        int at = all.lastIndexOf(prefix);
        // The value runs to the end of that output line, e.g. "UnitySendMessage LCM LCMLink true"
        // gives "true".
        return at < 0 ? null : all.substring(at + prefix.length(), all.indexOf('\n', at));
    }

    /** What the screen shows (its newest dialog) ends with these lines. */
    private void assertShows(String lines) throws Exception {
        driver.exec("show");
        // out is cumulative, so endsWith only checks what this show printed; the whole output is
        // the failure message.
        assertTrue(out(), out().endsWith(lines));
    }

    /** The line (or what it starts) ends the app with System.exit, which the driver traps. */
    private void assertEndsTheApp(String line) throws Exception {
        // The driver turns System.exit into a SecurityException, so the throw shows the exit
        // happened during the line or the wait after it.
        assertThrows(SecurityException.class, () -> {
            driver.exec(line);
            driver.exec("wait 1");
        });
        // The printed call also pins the exit status to 0.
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
        // The announcement must show only after the login, which the last assertion checks.
        LcmServer.set("announcement", "今晚维护");
        signIn("alice");
        assertTrue(out().contains("LcmServer session/create alice uin="));
        // Field 0 is the token, fields 1 and 5 the labels "user" and "storetype", field 2 the user
        // JSON, field 4 a JSON with lid, and field 6 the store type.
        String[] login = message("LCMLoginComplete").split("#");
        assertEquals(7, login.length);
        JSONObject user = new JSONObject(login[2]);
        // The user's userId and the lid are the same id.
        assertEquals(user.getLong("userId"), new JSONObject(login[4]).getLong("lid"));
        assertEquals("LCM_A_CN", login[6]);
        assertShows("  button [今晚维护]\n  button [OK]\n");
    }

    @Test
    public void theLoginIsSentAgainOnAskingAndOnSessionUpdates() throws Exception {
        signIn("bob");
        String token = message("LCMLoginComplete").split("#")[0];
        driver.exec("AppActivity.getSDKLoginInfo");
        // Asking again repeats the same token.
        assertTrue(message("LCMLoginComplete").startsWith(token + "#user#"));
        // home pauses and resumes the game, and each session update sends the login again.
        driver.exec("home");
        driver.exec("wait 1");
        assertTrue(out().contains("LcmServer session/update pause") && out().contains("LcmServer session/update resume"));
        // Four sends of the same token: the sign-in, the request, and one per session update;
        // split gives the count plus one because text always follows each match.
        assertEquals(4, out().split("LCMLoginComplete " + token).length - 1);
    }

    @Test
    public void logoutGoesThroughTheChannelAndRestartsTheGame() throws Exception {
        signIn("carol");
        driver.exec("AppActivity.logout");
        driver.exec("wait 1");
        // The logout ends with an empty RestartGame message to the game.
        assertEquals("", message("RestartGame"));
    }

    @Test
    public void exitAsksTheChannelThenEndsTheApp() throws Exception {
        init();
        driver.exec("AppActivity.exitSDK");
        // 退出 is the channel exit dialog's confirm button.
        assertEndsTheApp("click 退出");
    }

    @Test
    public void roleEventsReachTheServerAndTheChannel() throws Exception {
        signIn("dan");
        // events is shared across tests, so only entries added from here on are counted.
        int before = LcmAuthRoutes.events.size();
        driver.exec("AppActivity.CreateRole r9 小明 1505354113000 2 墨土2区");
        driver.exec("AppActivity.StartPlay r9 小明 3 1505354113000 2 墨土2区");
        driver.exec("AppActivity.LevelUp 5");
        driver.exec("AppActivity.ExitGame");
        driver.exec("wait 1");
        List<String> events = new ArrayList<>(LcmAuthRoutes.events.subList(before, LcmAuthRoutes.events.size()));
        // One server event per call, ExitGame included.
        assertEquals(4, events.size());
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("LevelUp ") && e.contains("\"roleLevel\":\"5\"")));
        // CreateRole reaches the channel as type 2, StartPlay as type 1 and LevelUp as type 3;
        // ExitGame's channel call is not asserted.
        for (String call : new String[]{"type=2 zone=2 墨土2区 role=r9 小明 level=24 created=1505354113000",
                "type=1 zone=2 墨土2区 role=r9 小明 level=3", "type=3 zone=2 墨土2区 role=r9 小明 level=5"}) {
            assertTrue(call, out().contains("Downjoy submitGameRoleData " + call));
        }
    }

    @Test
    public void noticeUpdateAndAgreementComeBeforeTheLogin() throws Exception {
        // Turns on the three steps before the login dialog: a pre-login notice, an update offer
        // for version 2.0 and agreement version 1.
        LcmServer.set("beforeLoginAnnouncement", "服务器维护完成");
        LcmServer.set("forceUpdate", "2.0");
        LcmServer.set("agreementVersion", "1");
        init();
        // OK closes the notice and Later skips the update.
        driver.exec("click OK");
        driver.exec("click Later");
        driver.exec("wait 1");
        // Accept without the checkbox ticked leaves the agreement dialog on screen, as the next
        // assertion shows.
        driver.exec("click Accept");
        assertShows("  text 用户协议 第1版\n  button [I have read and accept the agreement]\n  button [Accept]\n");
        driver.exec("click \"I have read and accept the agreement\"");
        driver.exec("click Accept");
        // Only once the box is ticked does Accept lead to the channel login dialog.
        assertShows("dialog com.sydelix.yijie.LoginDialog\n  button [登录]\n");
    }

    @Test
    public void aNoticeThatCannotBeSkippedEndsTheApp() throws Exception {
        LcmServer.set("beforeLoginAnnouncement", "停服");
        // announcementCanSkip 0 leaves the notice only an Exit button, which ends the app.
        LcmServer.set("announcementCanSkip", "0");
        init();
        assertEndsTheApp("click Exit");
    }

    @Test
    public void aFailedInitIsRetriedOnceThenOfferedToThePlayer() throws Exception {
        // maintenance closed makes init fail; the retry dialog is expected after the automatic
        // retry fails too.
        LcmServer.set("maintenance", "closed");
        init();
        assertShows("  text 网络连接异常,是否重试?\n  button [否]\n  button [确认]\n");
        // Clearing maintenance before the player confirms lets the manual retry reach the login
        // button.
        LcmServer.set("maintenance", "");
        driver.exec("click 确认");
        driver.exec("wait 1");
        assertShows("  button [登录]\n");
    }

    @Test
    public void aPurchaseThroughTheChannelAnswersUnpaid() throws Exception {
        signIn("erin");
        List<String> answers = new ArrayList<>();
        // unitPrice 600 with count 1 comes back as payAmount "600" in the error result.
        JSONObject purchase = new JSONObject().put("purchaseInfo", new JSONObject().put("itemName", "60钻石").put("itemCode", "gem60")
                .put("remain", "").put("unitPrice", 600).put("count", 1).put("callBackInfo", "tx1").put("callBackUrl", "http://localhost/cb"));
        // Calls the store directly rather than by a script line, with the store info the SDK got
        // at login.
        StoreProvider.getInstance(driver.foreground(), SDKApplication.getStoreInfoMap(), null).purchase(driver.foreground(), purchase, new OnPurchase() {
            public void onSuccess(JSONObject result) {
                answers.add("paid");
            }

            public void onError(int code, String result) {
                answers.add(code + " " + result);
            }
        });
        // Runs pending asynchronous work so the callback has fired.
        driver.settle();
        // Code 1001 is the unpaid answer; substring(5) skips "1001 " to reach the result JSON.
        assertTrue(answers.toString(), answers.get(0).startsWith("1001 "));
        JSONObject result = new JSONObject(answers.get(0).substring(5));
        assertEquals("600", result.getString("payAmount"));
        assertFalse(result.getString("errMsg").isEmpty());
    }

    /** The game's user id in the last LCMLoginComplete. */
    private String lid() throws Exception {
        return new JSONObject(message("LCMLoginComplete").split("#")[2]).getString("userId");
    }

    /** The player signs out, and in again through the channel as another account. */
    private void switchPlayer(String account) throws Exception {
        driver.exec("AppActivity.logout");
        driver.exec("AppActivity.login");
        driver.exec("wait 1");
        // Logout and login leave the channel's login dialog open for the other account.
        channelLogin(account);
    }

    /** The game links Facebook by this call, and the player signs in to Facebook as this account. */
    private void linkFacebook(String call, String account) throws Exception {
        driver.exec(call);
        driver.exec("type " + account);
        driver.exec("click Continue");
        driver.exec("wait 1");
    }

    @Test
    public void aOneTimeCodeMovesAnotherDeviceToThePlayerThatLinkedIt() throws Exception {
        signIn("fay");
        String fay = lid();
        // Issues a one-time code for fay; the server logs the code with the lid that owns it.
        driver.exec("AppActivity.link oneTimeCode");
        driver.exec("wait 1");
        assertEquals("true", message("LCMLink"));
        Matcher issued = Pattern.compile("LcmServer link oneTimeCode (\\d+) lid=" + fay + "\n").matcher(out());
        assertTrue(out(), issued.find());
        switchPlayer("gus");
        String code = issued.group(1);
        // In order: an unknown link type, a code that does not exist (9 put before the real code),
        // the real code, and the real code again, which is spent by then and gives 404.
        String[][] loads = {{"nosuchtype x", "linktype is not exists"}, {"oneTimeCode 9" + code, "404"}, {"oneTimeCode " + code, "true"},
                {"oneTimeCode " + code, "404"}};
        for (String[] load : loads) {
            driver.exec("AppActivity.loadaccount " + load[0]);
            driver.exec("wait 1");
            assertEquals(load[0], load[1], message("LCMLoad"));
        }
        // After the successful load the device belongs to fay again.
        assertEquals(fay, lid());
    }

    @Test
    public void facebookIsLinkedThroughItsSignInThenUnlinked() throws Exception {
        signIn("hal");
        linkFacebook("AppActivity.linkFacebook", "hal.fb");
        assertEquals("true", message("LCMLink"));
        // The server keys Facebook links by the account name's hash with the sign bit masked off.
        assertEquals(lid(), String.valueOf(LcmAccountRoutes.links.get("facebook " + ("hal.fb".hashCode() & 0x7fffffff)).get("userId")));
        driver.exec("AppActivity.unlink");
        driver.exec("wait 1");
        assertEquals("true", message("LCMUnlink"));
        assertFalse(LcmAccountRoutes.links.containsKey("facebook " + ("hal.fb".hashCode() & 0x7fffffff)));
        // A second unlink finds no link and answers 404.
        driver.exec("AppActivity.unlink");
        driver.exec("wait 1");
        assertEquals("404", message("LCMUnlink"));
        driver.exec("AppActivity.link facebook");
        // Cancelling Facebook's sign-in answers the game 103.
        driver.exec("click Cancel");
        assertEquals("103", message("LCMLink"));
    }

    @Test
    public void linkingAnAccountOfAnotherPlayerMovesTheDeviceToThatPlayer() throws Exception {
        signIn("ivy");
        String ivy = lid();
        linkFacebook("AppActivity.link facebook", "ivy.fb");
        switchPlayer("jay");
        // jay links the Facebook account ivy linked already.
        linkFacebook("AppActivity.link facebook", "ivy.fb");
        assertEquals("true", message("LCMLink"));
        // The server logs the move of the device from the current lid to ivy's.
        assertTrue(out().contains("LcmServer load lid=" + lid() + " -> lid=" + ivy + "\n"));
        // The access token's middle dot-separated part is base64url JSON, and its lid must now be
        // ivy's.
        assertEquals(ivy, new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(AppActivity.accessToken.split("\\.")[1]))).getString("lid"));
    }

    @Test
    public void weChatIsLinkedThroughTheWeChatAppsSignIn() throws Exception {
        signIn("kim");
        driver.exec("AppActivity.link weChat");
        // The WeChat consent screen offers 拒绝 (refuse) and 同意 (agree).
        assertShows("  button [拒绝]\n  button [同意]\n");
        driver.exec("click 拒绝");
        // Refusing answers -2.
        assertEquals("-2", message("LCMLink"));
        driver.exec("AppActivity.link weChat");
        driver.exec("type kim_wx");
        driver.exec("click 同意");
        driver.exec("wait 1");
        assertEquals("true", message("LCMLink"));
        // WeChat's answer comes through the app's WXEntryActivity, which finishes after handling
        // it.
        assertTrue(out().contains("finish com.sydelix.g13002001.denacn.wxapi.WXEntryActivity"));
        // The server forms the WeChat id as "o" plus the hex hash of the account name.
        assertTrue(out().contains("LcmServer link weChat o" + Integer.toHexString("kim_wx".hashCode()) + " lid=" + lid() + "\n"));
    }

    @Test
    public void aSignInThatNeedsAnActivationCodeAsksForItUntilItIsRight() throws Exception {
        LcmServer.set("activationCode", "A1B2C3");
        signIn("lea");
        assertShows("dialog com.sydelix.lcm.sdk.activation.LCMActivationDialog\n  button [本游戏正在测试中，请输入激活码。]\n  edit []\n  button [Exit]\n  button [Activate]\n");
        driver.exec("click Activate");
        // Activate with an empty field only shows a toast.
        assertTrue(out().contains("toast Please enter the activation code.\n"));
        driver.exec("type A1B2C4");
        driver.exec("click Activate");
        driver.exec("wait 1");
        assertTrue(out().contains("toast The activation code is not valid.\n"));
        // A wrong code does not create the session.
        assertFalse(out().contains("session/create lea"));
        driver.exec("type A1B2C3");
        driver.exec("click Activate");
        driver.exec("wait 1");
        assertTrue(out().contains("session/create lea"));
        // Once activated, the login completes as usual with the CN store type.
        assertTrue(message("LCMLoginComplete").endsWith("#storetype#LCM_A_CN"));
    }

    @Test
    public void sessionErrorsReachTheirScreens() throws Exception {
        signIn("max");
        // Each sessionError is a status and message the server answers session calls with; resume
        // sends a session update.
        LcmServer.set("sessionError", "503 今日游戏时间已达上限");
        driver.exec("LCMSDK.resume activity");
        driver.exec("wait 1");
        assertShows("  text Notice\n  text 今日游戏时间已达上限\n  button [OK]\n");
        driver.exec("click OK");
        LcmServer.set("sessionError", "403 occupied");
        driver.exec("LCMSDK.resume activity");
        driver.exec("wait 1");
        // A 403 answer shows no dialog.
        assertEquals(null, AppDriver.dialog());
        LcmServer.set("sessionError", "504 已被强制下线");
        driver.exec("LCMSDK.resume activity");
        driver.exec("wait 1");
        driver.exec("click OK");
        driver.exec("wait 1");
        // A 504 notice's OK restarts the game.
        assertEquals("", message("RestartGame"));
        // A 409 answer at login shows the frozen-account dialog, whose close button finishes the
        // game activity.
        LcmServer.set("sessionError", "409 1");
        driver.exec("AppActivity.login");
        driver.exec("wait 1");
        channelLogin("max");
        assertShows("  text 账号已冻结\n  text 您的账号已被冻结：永久冻结。\n  button [关闭]\n");
        driver.exec("click 关闭");
        assertTrue(out().contains("finish " + AppActivity.class.getName() + "\n"));
    }
}
