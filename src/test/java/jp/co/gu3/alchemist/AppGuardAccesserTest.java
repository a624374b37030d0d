/*
 * Checks through the app driver's commands that AppGuardAccesser passes a user id on only while it
 * is set up. The id sent after Init must reach the output, and the one sent after Cleanup must
 * not.
 */
package jp.co.gu3.alchemist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AppGuardAccesserTest {
    @Test
    public void callsReachTheClientOnlyBetweenInitAndCleanup() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.exec("AppGuardAccesser.Init activity");
        driver.exec("AppGuardAccesser.SetUserId u100");
        driver.exec("AppGuardAccesser.Cleanup");
        // Sent after Cleanup, so "AppGuard user u200" has to be missing from the output.
        driver.exec("AppGuardAccesser.SetUserId u200");
        assertTrue(driver.out.toString().contains("AppGuard user u100"));
        assertFalse(driver.out.toString().contains("AppGuard user u200"));
    }
}
