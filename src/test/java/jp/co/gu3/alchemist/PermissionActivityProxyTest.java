/*
 * Checks that a permission result given to the foreground activity, after
 * PermissionActivityProxy.setListener, reaches the game as a single JSON argument. The argument
 * holds the request code, the permissions, their grant codes and one rationale flag for each
 * permission, in the same order.
 */
package jp.co.gu3.alchemist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PermissionActivityProxyTest {
    @Test
    public void aPermissionResultReachesTheGamesListener() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity game = driver.foreground();
        // Robolectric then says a rationale should be shown for CAMERA only, which gives the
        // expected m_IsCheckedHideDialog of [1,0]: 1 for CAMERA and 0 for READ_SMS.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        driver.exec("PermissionActivityProxy.setListener game");
        // PERMISSION_DENIED is -1 and PERMISSION_GRANTED is 0, which gives the [-1,0] expected in
        // m_GrantResults.
        game.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_SMS}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(driver.out.toString().contains("game.onRequestPermissionsResult [{\"m_RequestCode\":7,"
                + "\"m_Permissions\":[\"android.permission.CAMERA\",\"android.permission.READ_SMS\"],"
                + "\"m_GrantResults\":[-1,0],\"m_IsCheckedHideDialog\":[1,0]}]"));
    }
}
