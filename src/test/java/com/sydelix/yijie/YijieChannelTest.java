/*
 * Tests the channel layer with a bare Robolectric activity as the game: login, payment, logout,
 * quit, role data, the mapping from channel id to utility class, and the splash launcher.
 * Callbacks add to the answers list in call order, so entry 0 is the login parameters, and the
 * result of the action under test comes after it. Dialogs are driven by AppDriver script lines
 * that click labels and type text, and its settle and waitSeconds let pending main-thread work
 * run; calls made into the channel SDK show up as lines in driver.out.
 */
package com.sydelix.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceLogoutCompleteListener;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.g13002001.denacn.AppDriver;
import com.sydelix.lcm.store.alliance.http.Const;
import com.sydelix.yijie.instance.DefaultYijieUtility;
import com.sydelix.yijie.instance.WDJYijieUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The channel layer with a plain Activity as the game activity: YijieUtility over the Yijie core and Downjoy. */
@RunWith(RobolectricTestRunner.class)
public class YijieChannelTest {
    /**
     * JUnit creates a new instance for each test, so these fields, and answers in particular,
     * start fresh every time.
     */
    private final AppDriver driver = new AppDriver();
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final YijieUtility yijie = YijieUtility.getInstance();
    private final List<Object> answers = new ArrayList<>();

    /** onCreate and initial, then the player logs in through the login dialog and Downjoy's. */
    private void login(String account) throws Exception {
        yijie.onCreate(game);
        // The initial callback adds the login parameter map to answers, which makes it entry 0.
        yijie.initial(game, "http://redirect", (status, params) -> answers.add(params));
        driver.settle();
        // Clicks the dialog's buttons by their labels and types the account name in between.
        driver.exec("click 登录");
        driver.exec("type " + account);
        driver.exec("click 确定");
    }

    @Test
    public void loginAnswersWithTheChannelUser() throws Exception {
        login("alice");
        assertEquals("{FB589C6D-EBE9A197}", yijie.getChannelId());
        // The parameters must carry the account as userName, the channel id as sdk, the package
        // name as app, and non-empty uin and sess.
        HashMap<?, ?> params = (HashMap<?, ?>) answers.get(0);
        assertEquals("alice", params.get("userName"));
        assertEquals("{FB589C6D-EBE9A197}", params.get("sdk"));
        assertEquals(game.getPackageName(), params.get("app"));
        assertFalse(params.get("uin").toString().isEmpty() || params.get("sess").toString().isEmpty());
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        login("bob");
        // unitPrice 600 times count 2 gives 1200, the payAmount that the failure answer is
        // expected to report.
        yijie.pay(game, "{\"itemName\":\"60钻石\",\"itemCode\":\"gem60\",\"remain\":\"\",\"unitPrice\":600,\"count\":2,"
                + "\"callBackInfo\":\"tx1\",\"callBackUrl\":\"http://localhost/cb\"}", new MobagePayCallback() {
            public void onSuccess(int code, String message, String errMessage) { answers.add("paid"); }
            public void onFaild(int code, String message, String errMessage) { answers.add(code + " " + message); }
            public void onCancel(int code, String message, String errMessage) { answers.add("cancel"); }
        });
        driver.settle();
        // Entry 1, because entry 0 is the login parameters.
        String answer = (String) answers.get(1);
        assertTrue(answer, answer.startsWith("400 "));
        // substring(4) removes the "400 " prefix, leaving the JSON message.
        JSONObject result = new JSONObject(answer.substring(4));
        assertEquals("1200", result.getString("payAmount"));
        assertFalse(result.getString("orderId").isEmpty());
    }

    @Test
    public void logoutReachesTheAllianceListener() throws Exception {
        login("carol");
        // The listener is set after login, so the only entry it adds is the logout result.
        MobageAlliance.getInstance().setMobageAllianceLogoutListener((status, data) -> answers.add("logout " + status));
        assertTrue(yijie.logout(game));
        // Waits 0.6 s so that the listener call can run before the check.
        driver.waitSeconds(0.6);
        assertEquals("logout true", answers.get(1));
    }

    @Test
    public void quitReachesTheAllianceListener() throws Exception {
        yijie.onCreate(game);
        // quitAlliance returns true and opens a dialog; the script clicks its quit button, then
        // waits 1.2 s for the listener.
        assertTrue(MobageAlliance.getInstance().quitAlliance(game, () -> answers.add("quit")));
        driver.exec("click 退出");
        driver.waitSeconds(1.2);
        // Comparing the whole list shows that the listener ran once and nothing else answered.
        assertEquals("[quit]", answers.toString());
    }

    @Test
    public void createRoleReachesDownjoyOnce() throws Exception {
        yijie.onCreate(game);
        // The _id taken from Const.activeMap for CreateRole marks the data as a role creation,
        // which the expected call reports as type=2.
        yijie.setExtData(game, new JSONObject().put("_id", Const.activeMap.get("CreateRole")).put("roleId", "r7")
                .put("roleName", "方木").put("roleLevel", "3").put("zoneId", "1").put("zoneName", "墨土1区")
                .put("balance", "0").put("vip", "0").put("partyName", "").put("roleCTime", 1505354113000L).toString());
        String out = driver.out.toString();
        String call = "Downjoy submitGameRoleData type=2 zone=1 墨土1区 role=r7 方木 level=3 created=1505354113000";
        assertTrue(out, out.contains(call));
        // Equal first and last positions show that the call appears exactly once in the output.
        assertEquals(out.indexOf(call), out.lastIndexOf(call));
    }

    @Test
    public void channelIdsPickTheirUtility() {
        // Each of the two channel ids resolves to a different utility class.
        assertTrue(ClassMap.getYijieUtility("{F52F35C5-A04A1876}") instanceof WDJYijieUtility);
        assertTrue(ClassMap.getYijieUtility("{FB589C6D-EBE9A197}") instanceof DefaultYijieUtility);
    }

    @Test
    public void splashIsTheLauncherAndOpensTheGameActivity() throws Exception {
        PackageManager pm = game.getPackageManager();
        // The package's launcher intent must point at the splash activity.
        assertEquals(YijieSplashActivity.class.getName(), pm.getLaunchIntentForPackage(game.getPackageName()).getComponent().getClassName());
        // The game_activity metadata names the bare Activity, so that is the activity the splash
        // opens.
        shadowOf(pm).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
                .putString("game_activity", Activity.class.getName());
        YijieSplashActivity splash = Robolectric.setupActivity(YijieSplashActivity.class);
        // Idling the main looper runs the splash's pending work, which includes starting the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After starting the game activity, the splash finishes itself.
        assertTrue(splash.isFinishing());
    }
}
