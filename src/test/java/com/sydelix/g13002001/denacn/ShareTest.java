/*
 * Runs the game's WeChat and Weibo share calls on a freshly launched app with a generated picture,
 * and checks the result messages and toasts that are printed. The system properties wechat.app,
 * weibo.app and weibo.api choose how the stub apps answer. They are set before run or by a script
 * line between two calls. end clears them, so each test starts from the defaults.
 */
package com.sydelix.g13002001.denacn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServers;

/** Sharing a picture to WeChat and Weibo from the game, with the apps' stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @After
    public void end() {
        System.clearProperty("wechat.app");
        System.clearProperty("weibo.app");
        System.clearProperty("weibo.api");
    }

    /**
     * Starts the app with a picture made for the run and plays the game's lines (%s stands for the
     * picture's path); returns what they printed.
     */
    private static String run(String... lines) throws Exception {
        // Each run makes a new 320 by 240 PNG, so the share calls get a real, readable file.
        File picture = File.createTempFile("share", ".png");
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
        StubServers.startAll();
        AppDriver driver = new AppDriver();
        driver.launch();
        // The output length before the game's lines, so that only their output is returned and the
        // launch's is left out.
        int from = driver.out.length();
        driver.exec("AppActivity.setLcmListener LCM");
        // String.format puts the picture's path where %s stands; a line without %s runs unchanged.
        for (String line : lines) driver.exec(String.format(line, picture));
        return driver.out.substring(from);
    }

    @Test
    public void weChatShareAnswersTrueWhenSharedAndFalseWhenDenied() throws Exception {
        // The output is cut at setProperty: out[0] holds the first share's result, out[1] the
        // result after the property changed.
        String[] out = run("AppActivity.WeChatShare %s", "java.lang.System.setProperty wechat.app denied", "AppActivity.WeChatShare %s").split("setProperty");
        assertTrue(out[0], out[0].contains("UnitySendMessage LCM WeChatShareResult true\n"));
        assertTrue(out[1], out[1].contains("UnitySendMessage LCM WeChatShareResult false\n"));
    }

    @Test
    public void weiBoShareAnswersTrueWithAMultiMessageFromApi10351AndASingleOneBelow() throws Exception {
        // 10350 is one below 10351, so the second share takes the single-message path; both shares
        // must still report true.
        String[] out = run("AppActivity.WeiBoShare %s", "java.lang.System.setProperty weibo.api 10350", "AppActivity.WeiBoShare %s").split("setProperty");
        assertTrue(out[0], out[0].contains("UnitySendMessage LCM WeiBoShareResult true\n"));
        assertTrue(out[1], out[1].contains("UnitySendMessage LCM WeiBoShareResult true\n"));
    }

    /** Shares to both apps, whose stand-ins are set to answer as named. */
    private static String shareToBoth(String answer) throws Exception {
        System.setProperty("wechat.app", answer);
        System.setProperty("weibo.app", answer);
        return run("AppActivity.WeChatShare %s", "AppActivity.WeiBoShare %s");
    }

    @Test
    public void aCancelOnlyToasts() throws Exception {
        String out = shareToBoth("cancel");
        assertTrue(out, out.contains("toast 发送取消") && out.contains("toast 取消分享"));
        // A cancel sends no result message to the game at all.
        assertFalse(out, out.contains("ShareResult"));
    }

    @Test
    public void withoutTheAppsEachShowsItsToast() throws Exception {
        String out = shareToBoth("absent");
        assertTrue(out, out.contains("toast 分享失败,请安装微信") && out.contains("toast 分享失败,请安装新浪微博"));
    }

    @Test
    public void aPathToNoFileSendsNothing() throws Exception {
        // Adding ".none" points at a file that was never written, so neither share may start an
        // activity or build an intent.
        String out = run("AppActivity.WeChatShare %s.none", "AppActivity.WeiBoShare %s.none");
        assertFalse(out, out.contains("start ") || out.contains("new intent"));
    }
}
